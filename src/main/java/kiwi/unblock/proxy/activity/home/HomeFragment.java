/*
 * Drives the VPN home screen: it shows the chosen server, connection state, elapsed time and
 * traffic, and turns taps on the power image into connect or disconnect actions. A connect goes
 * through ServerPresenter.getServerDetail, whose answer lands in showServerDetail; that method
 * either asks the system for VPN consent or hands the server to KiwiSDK. The SDK's state changes
 * come back through onStateChanged into handleConnectionStatus, which sets the connected flag and
 * the UI. A one-second Timer, started in onResume and stopped in onPause, updates the clock and
 * drops stalled attempts. A list of servers from the presenter is kept for the retry dialog, and
 * ad and app-setting requests are interleaved with these steps.
 */
package kiwi.unblock.proxy.activity.home;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.net.VpnService;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.format.Formatter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;

import de.blinkt.openvpn.core.ConnectionStatus;

import app.dialog.DialogHelper;
import app.dialog.DisconnectDialog;
import app.dialog.VpnConnectedDialog;

import ads.AdsConfig;
import ads.AnalyticsTracker;
import ads.AppGate;
import ads.BeeAnimationUtil;
import ads.DebugLog;
import ads.InterstitialAds;
import ads.DeviceUtil;
import ads.NativeAds;
import ads.PrefsHelper;
import ads.RewardedAdManager;
import ads.TimeUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import animation.AnimationEndCallback;

import kiwi.unblock.proxy.activity.fragment.BaseFragment;
import kiwi.unblock.proxy.activity.premium.PurchaseActivity;
import kiwi.unblock.proxy.activity.server.ServerActivity;
import kiwi.unblock.proxy.activity.session.SummaryResultActivity;
import kiwi.unblock.proxy.activity.setting.PrivacyFirstActivity;
import kiwi.unblock.proxy.activity.splash.SplashActivity;
import kiwi.unblock.proxy.ads.AdLargeView;
import kiwi.unblock.proxy.common.KiwiApplication;
import kiwi.unblock.proxy.common.KiwiSDK;
import kiwi.unblock.proxy.common.SessionManager;
import kiwi.unblock.proxy.common.ViewHelper;
import kiwi.unblock.proxy.common.VpnStateListener;
import kiwi.unblock.proxy.data.model.AppSettingRequest;
import kiwi.unblock.proxy.model.AppSettingModel;
import kiwi.unblock.proxy.model.ErrorCode;
import kiwi.unblock.proxy.model.ErrorModel;
import kiwi.unblock.proxy.model.IpLocalModel;
import kiwi.unblock.proxy.model.RemoteConfigModel;
import kiwi.unblock.proxy.model.ServerModel;
import kiwi.unblock.proxy.model.ServerType;
import kiwi.unblock.proxy.model.SessionModel;
import kiwi.unblock.proxy.model.UserSessionModel;
import kiwi.unblock.proxy.util.BaseKiwiEncrypt;
import kiwi.unblock.proxy.util.BaseVoucherEncrypt;

import secure.unblock.unlimited.proxy.snap.hotspot.shield.R;

import app.ui.server.ServerPresenter;
import app.ui.server.ServerView;

/**
 * Plays two roles: ServerView, which ServerPresenter calls back with servers, settings and errors,
 * and VpnStateListener, which KiwiSDK reports to. Both roles rely on the activity field that
 * onAttach sets.
 */
public class HomeFragment extends BaseFragment implements ServerView, VpnStateListener {
    @BindView(R.id.nestedScrollView)
    NestedScrollView scrollView;

    @BindView(R.id.tvConnectState)
    TextView tvConnectState;
    @BindView(R.id.tvCountry)
    TextView tvCountry;
    @BindView(R.id.tvDownloadTraffic)
    TextView tvDownloadTraffic;
    @BindView(R.id.tvUploadTraffic)
    TextView tvUploadTraffic;
    @BindView(R.id.tvTime)
    TextView tvTime;
    @BindView(R.id.progressConnecting)
    ProgressBar progressConnecting;
    @BindView(R.id.ly_bee_fly)
    FrameLayout fmBeeFly;
    @BindView(R.id.img_bee_fly)
    ImageView imgBeFly;
    @BindView(R.id.tvInfo)
    TextView tvInfo;
    @BindView(R.id.imgStateConnection)
    ImageView imgStateConnection;
    @BindView(R.id.imgImage)
    ImageView imgImage;
    @BindView(R.id.adView)
    AdLargeView adView;

    /**
     * Host screen, set in onAttach. Every UI path checks it through isActivityAlive before
     * touching views.
     */
    HomeActivity activity;
    /**
     * Null until showServerList, updateServer or connectToServer sets it, and connect refuses to
     * run while it is null. showServerDetail copies the detail's id and ip into it.
     */
    ServerModel selectedServer;
    ServerPresenter serverPresenter;
    /**
     * Replaced wholesale by showServerList and showCachedServers. The retry dialog consumes it
     * from the front, one failed server at a time.
     */
    List sameCountryServers = new ArrayList<>();
    /**
     * Created lazily by whichever of onViewCreated, onResume or onPause runs first with it still
     * null.
     */
    KiwiSDK kiwiSdk;
    Timer timer;
    BaseKiwiEncrypt kiwiEncrypt;
    BaseVoucherEncrypt voucherEncrypt;
    /**
     * Zero means no attempt is being timed. showServerDetail sets it when it starts a connection,
     * and LEVEL_CONNECTED, a manual disconnect or the timer's timeout clear it.
     */
    long connectStartTime = 0;
    /**
     * Marks that the next LEVEL_CONNECTED follows a tap on the power image. handleConnectionStatus
     * consumes it once to show the connect ad, dialog and banner.
     */
    public boolean pendingConnect = false;
    /**
     * Starts at 0, so the first tap always passes canActionButtonConnect.
     */
    long lastActionTime;
    boolean online = true;
    /**
     * Decides whether a tap on the power image opens the disconnect dialog or starts a connect. It
     * is set by handleConnectionStatus, the listener callbacks and disconnectVpn.
     */
    private boolean connected = false;

    static {
        // Runs once when the class loads, before any instance exists. System.loadLibrary throws
        // UnsatisfiedLinkError if the library cannot be found.
        System.loadLibrary("native-lib");
    }

    /**
     * True only when a host is attached and not finishing and the fragment is still added. It
     * guards callbacks that arrive after the fragment has left its host.
     */
    private boolean isActivityAlive() {
        return ((activity != null) && !activity.isFinishing()) && isAdded();
    }
    /**
     * Runs only while the VPN is down. The first run, with no stored app setting, always requests
     * one. Later runs request only when AppGate.shouldUpdateAppSetting allows. Both branches build the
     * same request.
     */
    private void requestAppSetting() {
        // The whole method does nothing while KiwiSDK reports the VPN running, so setting requests
        // are only made with the tunnel down.
        if (!isVpnConnected()) {
            if (PrefsHelper.getStringPref("PREF_APP_SETTING", "").isEmpty()) {
                online = UserSessionModel.getInstance().isOnline();
                AppSettingRequest request = new AppSettingRequest();
                request.setAndroidBrand(Build.BRAND);
                request.setAndroidVersion(Build.VERSION.SDK_INT);
                request.setAppVersion(94);
                request.setListErrorDomain(KiwiApplication.getInstance().errorDomains);
                String certificate = BaseKiwiEncrypt.getCertificate(activity);
                request.setCertificate(certificate);

                // The stored local-IP lookup is JSON. Its country code and query field become the
                // request's country and IP, and the raw JSON string is sent as the note.
                String ipLocal = PrefsHelper.getStringPref("PREF_IP_LOCAL", "");
                if (!ipLocal.isEmpty()) {
                    IpLocalModel ipLocalModel = new Gson().fromJson(ipLocal, IpLocalModel.class);
                    request.setCountryCode(ipLocalModel.getCountryCode());
                    request.setIp(ipLocalModel.getQuery());
                    request.setNote(ipLocal);
                }

                // This loading state is cleared by showAppSetting, showAppSettingError or
                // setLoadingState(false), depending on how the presenter answers.
                activity.showLoading();
                serverPresenter.fetchAppSetting(request);
            } else {
                if (AppGate.shouldUpdateAppSetting()) {
                    // The presenter can still be null here if this runs before initData has
                    // created it.
                    if (serverPresenter != null && !isVpnConnected()) {
                        online = UserSessionModel.getInstance().isOnline();
                        AppSettingRequest request = new AppSettingRequest();
                        request.setAndroidBrand(Build.BRAND);
                        request.setAndroidVersion(Build.VERSION.SDK_INT);
                        request.setAppVersion(94);
                        request.setListErrorDomain(KiwiApplication.getInstance().errorDomains);
                        request.setCertificate(BaseKiwiEncrypt.getCertificate(activity));
                        String ipLocal = PrefsHelper.getStringPref("PREF_IP_LOCAL", "");
                        if (!ipLocal.isEmpty()) {
                            IpLocalModel ipLocalModel = new Gson().fromJson(ipLocal, IpLocalModel.class);
                            request.setCountryCode(ipLocalModel.getCountryCode());
                            request.setIp(ipLocalModel.getQuery());
                            request.setNote(ipLocal);
                        }
                        activity.showLoading();
                        serverPresenter.fetchAppSetting(request);
                    }
                }
            }
        }
    }

    /**
     * Runs once per fragment, from onResume through shouldRunOnce. It must create serverPresenter
     * before the later requestAppSetting in the same onResume and before any connect, since both
     * use it.
     */
    private void initData() {
        tvTime.setText("00:00:00");

        kiwiEncrypt = new BaseKiwiEncrypt();
        voucherEncrypt = new BaseVoucherEncrypt();

        serverPresenter = new ServerPresenter(this);
        // The server list arrives in showServerList, which also dismisses the loading state set
        // just below.
        serverPresenter.loadServerListWithDelay(true, ServerType.VPNGATE.getValues(), false);

        activity.setLoading(true);

        tvTime.setText("00:00:00");
        initBanner();

        // The no-network dialog only informs: both buttons do nothing, and the server load above
        // is already under way.
        if (!DeviceUtil.isNetworkAvailable(activity)) {
            DialogHelper.showMessage(activity, getString(R.string.no_network), getString(R.string.no_network_body), new DialogHelper.DialogCallback() {
                @Override
                public void onPositive() {

                }

                @Override
                public void onNegative() {

                }
            });
        }
        // A Handler built with no arguments posts to the current thread's looper, here the main
        // thread, so the animation starts 300 ms later on the UI thread.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                startIntroAnimation();
            }
        }, 300);

    }

    /**
     * Performs the same static KiwiSDK check as isVpnConnected.
     */
    private boolean isVpnRunning() {
        return KiwiSDK.isVpnRunning();
    }

    /**
     * showBanner returns true when the banner is shown, and then nothing more is scheduled.
     */
    private void initBanner() {
        if (adView.showBanner(activity, AppSettingModel.getInstance().getMapBannerAds("HomeFragment", 1))) {
            return;
        }
        // Retry the banner later if it could not be shown right away
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // The single retry after 8 s runs only if the host is still alive and the app is
                // in the foreground. There is no further retry.
                if (isActivityAlive()) {
                    if (!KiwiApplication.getInstance().inBackground) {
                        if (adView != null) adView.showBanner(activity, AppSettingModel.getInstance().getMapBannerAds("HomeFragment", 1));
                    }
                }
            }
        }, 8000);
    }


    /**
     * Neither button changes the connection; each callback only dismisses the dialog.
     */
    private void showConnectedDialog() {
        if (!isActivityAlive()) {
            return;
        }

        new VpnConnectedDialog(activity).show(new VpnConnectedDialog.ConnectedListener() {
            @Override
            public void onCancel(AlertDialog dialog) {
                dialog.dismiss();
            }

            @Override
            public void onDisconnect(AlertDialog dialog) {

                dialog.dismiss();
            }
        });
    }

    /**
     * Chains two animations: the end animation on the server image starts only once the start
     * animation on the power image reports onEnd.
     */
    private void startIntroAnimation() {
        BeeAnimationUtil.playStartAnimation(activity, imgStateConnection, new AnimationEndCallback() {
            @Override
            public void onStart() {

            }

            @Override
            public void onEnd() {
                BeeAnimationUtil.playEndAnimation(activity, imgImage, new AnimationEndCallback() {
                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onEnd() {
                    }
                });
            }
        });
    }

    /**
     * Cancels any earlier timer first, so only one tick source runs. Ticks start at once and
     * repeat every 1000 ms on the Timer's own thread.
     */
    private void startTimer() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }

        timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                if (isActivityAlive()) {
                    // Views may only be touched on the UI thread, so each tick posts its work
                    // there. Liveness is checked again inside because the fragment can detach
                    // between the post and the run.
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // The wallet countdown advances only while tab index 2 is showing.
                            if (activity != null && activity.walletFragment != null) {
                                if (activity.viewPager.getCurrentItem() == 2) {
                                    activity.walletFragment.updateRewardCountdown();
                                }
                            }
                            if (!isActivityAlive()) {
                                return;
                            }
                            // The clock and the timeout are evaluated only while tab 1 is showing,
                            // so an attempt is not abandoned while the user is on another tab.
                            if (activity.viewPager.getCurrentItem() == 1) {
                                if (isVpnRunning()) {
                                    // Elapsed time is now minus the SDK's connectedSince. For
                                    // example, 3,723,000 ms elapsed is 1 h 2 min 3 s, which
                                    // TimeUtils.formatDuration turns into the label.
                                    tvTime.setText(TimeUtils.formatDuration(System.currentTimeMillis() - kiwiSdk.getConnectedSince()));
                                } else {
                                    tvTime.setText("00:00:00");
                                }

                                // Give up on a connection attempt that has not succeeded within 25 seconds
                                if (!isVpnConnected() && connectStartTime != 0) {
                                    // Example: an attempt started at t; at t+26,000 ms the gap of
                                    // 26,000 exceeds 25,000. connectStartTime is reset to 0 first,
                                    // so this block fires only once per attempt before pausing and
                                    // showing the dialog.
                                    if ((System.currentTimeMillis() - connectStartTime) > 25000) {
                                        connectStartTime = 0;
                                        disconnectVpn();

                                        showRetryServerDialog();
                                    }
                                }
                            }
                        }
                    });
                }
            }
        }, 0L, 1000L);
    }

    /**
     * Resets the UI first, then pauses the SDK and clears the flag. It is shared by the manual
     * disconnect, the timer timeout and connectToServer before it switches servers.
     */
    private void disconnectVpn() {
        showNotConnected();
        kiwiSdk.pauseVpn();
        connected = false;
    }

    private void stopTimer() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_home, container, false);
        ButterKnife.bind(this, rootView);
        DebugLog.logWithMessage("test", "onCreateView  HomeFragment");
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * Stops the clock and unregisters the SDK listeners so no view updates arrive while paused.
     * This pairs with the start and register calls in onResume.
     */
    @Override
    public void onPause() {
        super.onPause();
        DebugLog.logWithMessage("test", "onPause  HomeFragment");
        stopTimer();
        if (kiwiSdk == null) {
            kiwiSdk = new KiwiSDK(activity, this);
        }
        kiwiSdk.unregisterListeners();
    }

    /**
     * Order matters: the first-run init creates the presenter, then the timer and SDK listeners
     * start. The UI is synced to the real VPN state, ads and remote config may reload, and the app
     * setting is requested last.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (shouldRunOnce()) {
            initData();
            DebugLog.logDebug("onResume  HomeFragment init data first time");
        } else {
            DebugLog.logDebug("onResume  HomeFragment init data > 1 timeS");
        }
        DebugLog.logWithMessage("test", "onResume  HomeFragment");
        startTimer();

        if (kiwiSdk == null) {
            kiwiSdk = new KiwiSDK(activity, this);
        }
        kiwiSdk.registerListeners();

        // State events may have been missed while paused, so the UI is set from KiwiSDK's current
        // state rather than from the connected flag.
        if (isVpnConnected()) {
            showConnected();
        } else {
            showNotConnected();
        }
        // Ads and the remote config are reloaded on resume, but only when AppGate.shouldUpdateAds
        // allows it and the setting equals 1.
        if (AppGate.shouldUpdateAds()) {
            if (activity != null) {
                if (AppSettingModel.getInstance().getReloadAdfromForeGround() == 1) {
                    NativeAds.getInstance(activity).reloadFanOnForeground();
                    NativeAds.getInstance(activity).reloadAdmobOnForeground();
                    // The interstitial and rewarded managers are released before loading, so each
                    // loads again from scratch.
                    InterstitialAds.getInstance(activity).release();
                    InterstitialAds.getInstance(activity).loadInterstitial();
                    RewardedAdManager.getInstance(activity).release();
                    RewardedAdManager.getInstance(activity).loadAds();

                    RemoteConfigModel.getInstance().fetchAndActivate();
                }
            }
        }
        updateVersionWarning(tvInfo);

        requestAppSetting();

        // Re-enables the power image, which connect disables while a server-detail request is in
        // flight.
        imgStateConnection.setEnabled(true);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
        stopBeeAnimation();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // onAttach runs before onViewCreated in the fragment lifecycle, so activity is already set
        // when the SDK is built here.
        super.onViewCreated(view, savedInstanceState);
        if (kiwiSdk == null) {
            kiwiSdk = new KiwiSDK(activity, this);
        }
        DebugLog.logWithMessage("test", "onViewCreated  HomeFragment");
    }

    @OnClick({R.id.tvInfo, R.id.lnlCountry, R.id.imgStateConnection, R.id.imgPurchase})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tvInfo:
                // The service warning is shown when either the local or the remote setting flag
                // equals 1. Otherwise the label leads to an update prompt or an offline prompt.
                if (AppSettingModel.getInstance().getAndroidMsgWarringEnable() != 1 && RemoteConfigModel.getInstance().getAppSettingRemoteModel().getAndroidMsgWarringEnable() != 1) {
                    if (UserSessionModel.getInstance().isOnline()) {
                        // The update prompt appears only when the server-reported Android version
                        // exceeds 94, the same value this class sends as app version in setting
                        // requests. Opening the store is wired to onNegative.
                        if (AppSettingModel.getInstance().getAndroidVersion() > 94) {
                            DialogHelper.showTwoButtons(activity, getString(R.string.title_new_version), AppSettingModel.getInstance().getAndroidMsgUpdate(), getString(R.string.update), getString(R.string.cancel), new DialogHelper.DialogCallback() {
                                @Override
                                public void onPositive() {

                                }

                                @Override
                                public void onNegative() {
                                    try {
                                        // The market: URI is tried first. If no installed app
                                        // handles it, startActivity throws
                                        // ActivityNotFoundException and the https Play Store page
                                        // opens instead.
                                        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + AppSettingModel.getInstance().getAndroidMarket())));
                                    } catch (android.content.ActivityNotFoundException anfe) {
                                        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(("https://play.google.com/store/apps/details?id=" + AppSettingModel.getInstance().getAndroidMarket()))));
                                    }
                                }
                            });
                        }
                    } else {
                        // While offline, this dialog's onPositive retries the app-setting request.
                        DialogHelper.showTwoButtons(activity, getString(R.string.lite_version_title), getString(R.string.lite_version_subtitle), getString(R.string.lite_version), getString(R.string.retry), new DialogHelper.DialogCallback() {
                            @Override
                            public void onPositive() {
                                requestAppSetting();
                            }

                            @Override
                            public void onNegative() {
                            }
                        });
                    }
                } else {
                    // The remote message is preferred; the local setting's message is used only
                    // when the remote one is empty.
                    DialogHelper.showMessage(activity, getString(R.string.title_service_alert), RemoteConfigModel.getInstance().getAppSettingRemoteModel().getAndroidMsgWarring().isEmpty() ? AppSettingModel.getInstance().getAndroidMsgWarring() : RemoteConfigModel.getInstance().getAppSettingRemoteModel().getAndroidMsgWarring(), new DialogHelper.DialogCallback() {
                        @Override
                        public void onPositive() {

                        }

                        @Override
                        public void onNegative() {

                        }
                    });
                }
                break;
            case R.id.lnlCountry:
                ServerActivity.start(activity, selectedServer, 3234, ServerType.MYSERVER.getValues());
                break;
            case R.id.imgStateConnection:
                // Taps within a second of the last accepted tap are dropped here before any
                // connect or disconnect logic runs.
                if (!canActionButtonConnect()) {
                    return;
                }
                if (connected) {
                    new DisconnectDialog(activity).show(new DisconnectDialog.DisconnectListener() {
                        @Override
                        public void onCancel(AlertDialog dialog) {
                            dialog.dismiss();
                        }

                        @Override
                        public void onDisconnect(AlertDialog dialog) {
                            // The session is read when the user confirms, before disconnectVpn
                            // below runs.
                            SessionModel session = SessionManager.getInstance().session;

                            // Integer seconds since connect: 12,000 ms gives 12 > 5, so the
                            // summary screen follows. 5,999 ms gives 5, which is not > 5, so the
                            // dialog is only dismissed.
                            if ((System.currentTimeMillis() - kiwiSdk.getConnectedSince()) / 1000 > 5) {
                                // requestShow returning false means no ad is shown, so the summary
                                // opens at once. Otherwise the callback opens it after the ad, if
                                // the host is still alive.
                                if (!InterstitialAds.getInstance(activity).requestShow(AppSettingModel.getInstance().getMapFullScreeAds("HomeFragmentDisconnect", -1), new InterstitialAds.InterstitialCallback() {
                                    @Override
                                    public void notifyResult(int state) {
                                        super.notifyResult(state);
                                        if (!isActivityAlive()) {
                                            return;
                                        }
                                        dialog.dismiss();
                                        SummaryResultActivity.start(activity, session);
                                    }
                                })) {
                                    dialog.dismiss();
                                    SummaryResultActivity.start(activity, session);
                                }
                            } else {
                                dialog.dismiss();
                            }
                            // The VPN is paused right away, without waiting for the ad or the
                            // summary screen.
                            disconnectVpn();
                            connectStartTime = 0;
                        }

                        @Override
                        public void onDismiss() {

                        }
                    });
                } else {
                    // connect starts the attempt; the flag then marks that the LEVEL_CONNECTED
                    // that follows came from this tap.
                    AnalyticsTracker.logTrackedEvent(activity, "SEConnect");
                    connect();
                    pendingConnect = true;

                }

                break;
            case R.id.imgPurchase:
                PurchaseActivity.start(activity);

                break;
        }
    }

    /**
     * Maps SDK statuses to the UI. Only LEVEL_NOTCONNECTED and LEVEL_CONNECTED change the
     * connected flag; paused and unknown only change the views, and statuses not listed are
     * ignored.
     */
    public void handleConnectionStatus(ConnectionStatus connectionStatus) {

        switch (connectionStatus) {
            case LEVEL_START:
                showConnecting();
                break;
            case LEVEL_CONNECTING_NO_SERVER_REPLY_YET:
                showConnecting();
                break;
            case LEVEL_VPNPAUSED:
                showNotConnected();
                break;
            case UNKNOWN_LEVEL:
                showNotConnected();
                break;
            case LEVEL_NOTCONNECTED:
                connected = false;
                showNotConnected();
                break;
            case LEVEL_CONNECTED:
                connected = true;
                showConnected();
                // Stops the timer's 25-second timeout for this attempt.
                connectStartTime = 0;
                if (pendingConnect) {
                    pendingConnect = false;
                    if (AdsConfig.isAdsEnabled()) {
                        if (!isActivityAlive()) {
                            return;
                        }
                        // The ad, the connected dialog and the connected banner only appear while
                        // the VPN tab (index 1) is showing.
                        if (activity.getCurrentTabIndex() == 1) {
                            // Same ad-or-direct pattern as the disconnect path: the connected
                            // dialog shows after the ad, or at once if no ad is shown.
                            if (!InterstitialAds.getInstance(activity).requestShow(AppSettingModel.getInstance().getMapFullScreeAds("HomeFragmentConnect", -1), new InterstitialAds.InterstitialCallback() {
                                @Override
                                public void notifyResult(int state) {
                                    super.notifyResult(state);
                                    showConnectedDialog();
                                }
                            })) {
                                showConnectedDialog();
                            }
                            if (isActivityAlive()) {
                                if (!KiwiApplication.getInstance().inBackground) {
                                    if (adView != null)adView.showBanner(activity, AppSettingModel.getInstance().getMapBannerAds("NativeHomeFragmentConnected", 1));
                                }
                            }
                        }
                    }
                }
        }
    }

    /**
     * Any exception, for example from views or Glide once the host is gone, is recorded instead of
     * crashing.
     */
    void startBeeAnimation() {
        try {
            // Clearing first keeps repeated showConnected calls from stacking rotations.
            fmBeeFly.clearAnimation();
            imgBeFly.setVisibility(View.VISIBLE);
            Glide.with(activity).asGif().load(R.drawable.bee_fly).placeholder(R.drawable.ic_place_holder_clear).into(imgBeFly);
            Animation rotate = AnimationUtils.loadAnimation(activity, R.anim.bee_rorate);
            fmBeeFly.startAnimation(rotate);
            DebugLog.logDebug("Kiwi VPN START startBeeAnimation");
        } catch (Exception e) {
            AnalyticsTracker.recordException(e);
        }
    }

    void stopBeeAnimation() {
        try {
            fmBeeFly.clearAnimation();
            imgBeFly.setVisibility(View.INVISIBLE);
            DebugLog.logDebug("Kiwi VPN STOP stopBeeAnimation");
        } catch (Exception e) {
            AnalyticsTracker.recordException(e);
        }
    }

    void showConnected() {
        if (!isActivityAlive()) {
            return;
        }
        tvConnectState.setText(getString(R.string.home_connected));
        progressConnecting.setVisibility(View.INVISIBLE);
        imgStateConnection.setImageResource(R.drawable.ic_turn_on);
        tvConnectState.setTextColor(ContextCompat.getColor(activity, R.color.color4));
        tvTime.setTextColor(ContextCompat.getColor(activity, R.color.color4));
        startBeeAnimation();
    }

    /**
     * Uses the same views as showConnected, but with the connecting text, color5 and a visible
     * spinner, and it stops the bee.
     */
    void showConnecting() {
        tvConnectState.setText(getString(R.string.home_connecting));
        progressConnecting.setVisibility(View.VISIBLE);
        imgStateConnection.setImageResource(R.drawable.ic_turn_off);
        tvConnectState.setTextColor(ContextCompat.getColor(activity, R.color.color5));
        tvTime.setTextColor(ContextCompat.getColor(activity, R.color.color5));
        stopBeeAnimation();
    }

    void showNotConnected() {
        if (!isActivityAlive()) {
            return;
        }
        tvConnectState.setText(getString(R.string.home_not_connected));
        progressConnecting.setVisibility(View.INVISIBLE);
        imgStateConnection.setImageResource(R.drawable.ic_turn_off);
        tvConnectState.setTextColor(ContextCompat.getColor(activity, R.color.color5));
        tvTime.setTextColor(ContextCompat.getColor(activity, R.color.color5));
        // Traffic labels are reset here because onByteCount only updates them while the SDK
        // reports traffic.
        tvDownloadTraffic.setText("00:00");
        tvUploadTraffic.setText("00:00");
        stopBeeAnimation();
    }

    // Debounces the connect button to at most one action per second
    public boolean canActionButtonConnect() {
        // Example: last accepted at 10,000 ms, tap at 10,800 gives 800, which is not > 1000, so it
        // is rejected. lastActionTime changes only on acceptance, so the window counts from the
        // last accepted tap.
        if ((System.currentTimeMillis() - lastActionTime) > 1000) {
            lastActionTime = System.currentTimeMillis();
            DebugLog.logDebug("canActionButtonConnect TRUE");
            return true;
        } else {
            DebugLog.logDebug("canActionButtonConnect FALSE");
            return false;
        }
    }

    @Override
    public void onDisconnected() {
        // These listener callbacks only update the flag; the views follow onStateChanged.
        connected = false;
    }

    @Override
    public void onConnecting() {
        connected = true;
    }

    @Override
    public void onByteCount(long diffOut, long diffIn, long byteOut, long byteIn) {
        DebugLog.logDebug("trafficUpdated = " + diffIn + " - " + diffOut);
        tvDownloadTraffic.setText("" + (Formatter.formatFileSize(activity, byteIn)));
        tvUploadTraffic.setText("" + (Formatter.formatFileSize(activity, byteOut)));
    }

    /**
     * Needs a live host and a selected server. It attaches the current certificate, disables the
     * power image and asks the presenter for details. The answer arrives in showServerDetail or
     * showServerDetailError, and both re-enable the image.
     */
    private void connect() {
        if (!isActivityAlive()) {
            return;
        }

        if (selectedServer == null) {
            Toast.makeText(activity, getString(R.string.server_not_selected), Toast.LENGTH_SHORT).show();
            return;
        }
        showConnecting();
        String certificate = BaseKiwiEncrypt.getCertificate(activity);
        selectedServer.setCertificate(certificate);
        imgStateConnection.setEnabled(false);
        serverPresenter.getServerDetail(selectedServer);
    }

    public boolean isVpnConnected() {
        return KiwiSDK.isVpnRunning();
    }

    public void retryConnect() {
        connect();
    }

    /**
     * Cancels the SDK attempt, resets the UI, logs the event and shows a cancelable notice whose
     * buttons do nothing further.
     */
    public void onPermissionCancelled() {
        kiwiSdk.cancelConnection();
        showNotConnected();
        AnalyticsTracker.logTrackedEvent(activity, "onCancelByUser");
        DialogHelper.showCancelableMessage(activity, true, getString(R.string.user_cancel_permission_title), getString(R.string.user_cancel_permission), new DialogHelper.DialogCallback() {
            @Override
            public void onPositive() {

            }

            @Override
            public void onNegative() {

            }
        });
    }

    /**
     * onPositive opens the server picker. onNegative drops the list's head and connects to the
     * next server. Example: [A, B, C] with A failed gives B, then C, and when the list empties the
     * picker opens.
     */
    public void showRetryServerDialog() {
        // A null selection shows an empty country name in the message.
        DialogHelper.showThreeButtons(activity, getString(R.string.title_service_alert), getString(R.string.str_msg_dialog, selectedServer == null ? "" : selectedServer.getCountryName()), getString(R.string.retry), getString(R.string.premium_server), getString(R.string.cancel), new DialogHelper.DialogCallback() {
            @Override
            public void onPositive() {
                ServerActivity.startForResult(activity, selectedServer, 3234, false, ServerType.MYSERVER.getValues());
            }

            @Override
            public void onNegative() {
                if (sameCountryServers.size() > 0) {
                    sameCountryServers.remove(0);
                }

                if (sameCountryServers.size() > 0) {
                    connectToServer((ServerModel) sameCountryServers.get(0));
                } else {
                    ServerActivity.startForResult(activity, selectedServer, 3234, false, ServerType.MYSERVER.getValues());
                }
            }

            @Override
            public void onDismiss() {

            }
        });
    }

    /**
     * Both calls are made; scrollTo(0, 0) sets the final position after fullScroll.
     */
    public void scrollToTop() {
        scrollView.fullScroll(NestedScrollView.FOCUS_UP);
        scrollView.scrollTo(0, 0);
    }

    /**
     * Switches servers: it updates the selection and its views, tears down any current tunnel and
     * shows connecting. connect runs 2000 ms later, and any exception from it is recorded instead
     * of thrown.
     */
    public void connectToServer(ServerModel serverModel) {
        if (!isActivityAlive()) {
            return;
        }
        selectedServer = serverModel;
        Glide.with(activity).load(serverModel.getImage()).centerCrop().placeholder(R.drawable.ic_place_holder).into(imgImage);
        tvCountry.setText(serverModel.getCountryName().trim());
        disconnectVpn();
        showConnecting();
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    connect();
                } catch (Exception e) {
                    AnalyticsTracker.recordException(e);
                }
            }
        }, 2000);
    }

    @Override
    public void showServerList(boolean isForCache, List servers) {
        if (isActivityAlive()) {
            imgStateConnection.setEnabled(true);

            activity.dismissLoading();

            sameCountryServers.clear();
            sameCountryServers.addAll(servers);

            if (sameCountryServers.size() > 0) {
                updateServer((ServerModel) sameCountryServers.get(0));
            }
            // The retry dialog walks the servers of the selected one's country.
            if (selectedServer != null) loadCachedServer(selectedServer);
        }
    }

    /**
     * Servers without an image are ignored, so the previous selection and views stay.
     */
    public void updateServer(ServerModel serverModel) {
        if (isActivityAlive()) {
            if (serverModel.getImage() != null) {
                selectedServer = serverModel;
                Glide.with(activity).load(serverModel.getImage()).centerCrop().placeholder(R.drawable.ic_place_holder).into(imgImage);
                tvCountry.setText(serverModel.getCountryName().trim());
            }
        }
    }

    /**
     * Merges the two models: id and ip flow from the detail into the selection, and country and
     * certificate flow back into the detail, which is the object handed to the SDK.
     */
    @Override
    public void showServerDetail(ServerModel server) {
        try {
            if (isActivityAlive()) imgStateConnection.setEnabled(true);
            if (selectedServer != null) {
                selectedServer.setId(server.getId());
                selectedServer.setIp(server.getIp());
                server.setCountryName(selectedServer.getCountryName());
                server.setCertificate(selectedServer.getCertificate());
            }

            if (activity == null) {
                return;
            }

            // VpnService.prepare returns an Intent when user consent is still needed and null when
            // it has already been granted.
            Intent intent = VpnService.prepare(activity);
            if (intent != null) {
                try {
                    // Until privacy is accepted, the privacy screen opens and the method returns.
                    // Because that return is inside the outer try, connectStartTime is not set and
                    // the timer does not time this out.
                    if (PrefsHelper.getIntPref("ACCEPT_PRIVACY", 0) == 0) {
                        PrivacyFirstActivity.start(activity);
                        return;
                    }
                } catch (Exception e) {
                    AnalyticsTracker.recordException(e);
                }

                de.blinkt.openvpn.core.VpnStatus.updateStateString("USER_VPN_PERMISSION", "", R.string.state_user_vpn_permission, ConnectionStatus.LEVEL_WAITING_FOR_USER_INPUT);
                try {
                    // The consent screen's result comes back to the host activity under request
                    // code 123.
                    activity.startActivityForResult(intent, 123);
                } catch (ActivityNotFoundException ane) {
                    de.blinkt.openvpn.core.VpnStatus.logError(R.string.no_vpn_support_image);
                }
            } else {
                // Consent already granted, so the SDK connects directly and the spinner stays
                // visible.
                kiwiSdk.connect(server);
                progressConnecting.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(activity, getString(R.string.get_server_detail_error), Toast.LENGTH_SHORT).show();
            showNotConnected();
            AnalyticsTracker.recordException(e);
            AnalyticsTracker.logTrackedEvent(activity, "ErrorDecryptServer");
            return;
        }
        // Timing starts when the consent screen is launched or the SDK connect begins, so time
        // spent on the consent screen counts toward the 25 s.
        connectStartTime = System.currentTimeMillis();
    }

    @Override
    public void showAppSettingError(ErrorModel error) {
        // Loading is dismissed only while the host is resumed and not finishing; otherwise the
        // error is dropped.
        if (activity != null && activity.resumed && !activity.isFinishing()) {
            activity.dismissLoading();
        }
    }

    @Override
    public void showAppSetting(AppSettingModel appSettingModel) {
        activity.dismissLoading();
        updateVersionWarning(tvInfo);
        online = true;
    }

    @Override
    public void showServerDetailError(ErrorModel error) {

        showNotConnected();
        if (isActivityAlive()) imgStateConnection.setEnabled(true);
        // An expired token leads to a non-cancelable dialog where both buttons restart the app.
        if (error.getCode() == ErrorCode.INVALID_TOKEN.getValues()) {
            DialogHelper.showCancelableMessage(activity, false, getString(R.string.session_expired_title), getString(R.string.session_expired_msg), new DialogHelper.DialogCallback() {
                @Override
                public void onPositive() {
                    activity.restartApp();
                }

                @Override
                public void onNegative() {
                    activity.restartApp();
                }
            });
        } else {
            if (isActivityAlive()) {
                DialogHelper.showThreeButtons(activity, getString(R.string.retry_),
                        error.getMsg().isEmpty() ? getString(R.string.can_not_connect_to_the_vpn_server) : error.getMsg(),
                        getString(R.string.retry), getString(R.string.cancel), getString(R.string.restart), new DialogHelper.DialogCallback() {
                            @Override
                            public void onPositive() {
                            }

                            @Override
                            public void onNegative() {
                                // Retry reruns connect with the same selected server.
                                connect();
                            }

                            @Override
                            public void onDismiss() {
                                try {
                                    // finishAffinity closes this task's activities; if it throws,
                                    // only the host is finished before the splash screen starts.
                                    ActivityCompat.finishAffinity(activity);
                                } catch (Exception e) {
                                    activity.finish();
                                }
                                Intent intent = new Intent(activity, SplashActivity.class);
                                // CLEAR_TOP with NEW_TASK starts the splash screen as a fresh
                                // entry point.
                                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                startActivity(intent);
                            }
                        });
                activity.dismissLoading();
            }
        }
    }

    @Override
    public void showCachedServers(boolean isForCache, List serverModels) {
        if (!isActivityAlive()) {
            return;
        }
        sameCountryServers.clear();
        sameCountryServers.addAll(serverModels);
        DebugLog.logWithMessage("Logger", "----------------------getListSameCountry -----------------------");
    }

    @Override
    public void setLoadingState(boolean status) {
        if (!status) {
            if (isActivityAlive()) activity.dismissLoading();
        }
    }

    @Override
    public void onError(ErrorModel error) {
        ViewHelper.showError(this, error);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof Activity) {
            activity = (HomeActivity) context;
        }
    }

    /**
     * Asks the presenter for servers like the given one, passing its premium flag. The result
     * arrives in showCachedServers.
     */
    public void loadCachedServer(ServerModel connectedServer) {
        serverPresenter.loadCachedServers(connectedServer, connectedServer.isPremium());
    }

    @Override
    public void onStateChanged(ConnectionStatus connectionStatus, String msg) {
        handleConnectionStatus(connectionStatus);
    }


}
