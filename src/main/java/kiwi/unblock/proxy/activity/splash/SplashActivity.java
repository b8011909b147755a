/*
 * Runs at app start: it starts ad loading, resets stored network and user state, and then opens
 * HomeActivity after a delay. onCreate saves the messaging token when it arrives and sets the API
 * domain. It clears the saved location and runs a local IP lookup when no VPN is active. It then
 * either seeds the stored user from remote config or refreshes the existing one through
 * ItemPresenter. A Handler finally calls navigateHome, which either restarts the task into
 * HomeActivity with the push extras or simply replaces this screen with HomeActivity.
 */
package kiwi.unblock.proxy.activity.splash;

import network.IpLocalFetcher;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;

import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.gson.Gson;

import de.blinkt.openvpn.core.VpnStatus;

import ads.AnalyticsTracker;
import ads.AppGate;
import ads.DebugLog;
import ads.InterstitialAds;
import ads.NativeAds;
import ads.PrefsHelper;
import ads.RewardedAdManager;

import kiwi.unblock.proxy.activity.home.HomeActivity;
import kiwi.unblock.proxy.common.KiwiApplication;
import kiwi.unblock.proxy.common.KyWiEncrypt;
import kiwi.unblock.proxy.common.ViewHelper;
import kiwi.unblock.proxy.common.BaseEntryActivity;
import kiwi.unblock.proxy.data.common.BaseService;
import kiwi.unblock.proxy.model.AppSettingModel;
import kiwi.unblock.proxy.model.ErrorModel;
import kiwi.unblock.proxy.model.IpLocalModel;
import kiwi.unblock.proxy.model.ItemReceipt;
import kiwi.unblock.proxy.model.ItemReward;
import kiwi.unblock.proxy.model.RemoteConfigModel;
import kiwi.unblock.proxy.model.UserGroup;
import kiwi.unblock.proxy.model.UserModel;
import kiwi.unblock.proxy.model.UserSessionModel;

import secure.unblock.unlimited.proxy.snap.hotspot.shield.R;

import presenter.ItemView;
import presenter.ItemPresenter;
import presenter.ItemViewAdapter;

public class SplashActivity extends BaseEntryActivity {
    boolean initialized = false;
    KyWiEncrypt encrypt;

    /**
     * finishAffinity closes every activity in this task; if it throws, only this one finishes.
     * CLEAR_TOP with NEW_TASK then starts HomeActivity. The redeem code, URL and notification type
     * are copied from the launch intent and are null when absent.
     */
    private void startHomeFromPush() {
        AnalyticsTracker.logTrackedEvent(activity,
                "StartHomeActivityPush");
        try {
            ActivityCompat.finishAffinity(activity);
        } catch (Exception e) {
            finish();
        }
        Intent intent = new Intent(activity, HomeActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("REEDEM_CODE", getIntent().getStringExtra("REEDEM_CODE"));
        intent.putExtra("URL", getIntent().getStringExtra("URL"));
        intent.putExtra("NOTIFICATION_TYPE", getIntent().getStringExtra("NOTIFICATION_TYPE"));
        intent.putExtra("FROM_PUSH", true);
        startActivity(intent);
    }


    private void fetchIpLocal() {
        // The local IP lookup runs only when no VPN is active.
        if (!VpnStatus.isVPNActive()) {
            DebugLog.logWithMessage("Kiwi", "getIpLocal Cloudflare---------------------- ");
            // Errors are only logged, so any previously saved PREF_IP values stay as they were.
            IpLocalFetcher.getInstance().fetch(new IpLocalFetcher.IpLocalCallback() {
                @Override
                public void onError() {
                    DebugLog.logWithMessage("Kiwi", "getIpLocal Cloudflare error---------------------- ");
                }

                @Override
                public void onSuccess(String strResponse) {
                    try {
                        DebugLog.logWithMessage("Kiwi", "getIpLocal Cloudflare success---------------------- ");
                        IpLocalModel ipLocalModel = AppGate.parseIpLocal(strResponse);
                        // An empty country code in the reply stops here and nothing is saved. A
                        // null model or code throws instead and is caught below.
                        if (ipLocalModel.getCountryCode().isEmpty())
                            return;
                        String ipAddress = ipLocalModel.getQuery();
                        // Only the IP comes from the reply. The country code is read from
                        // AppGate, not from the parsed reply.
                        String countryCode = AppGate.getCountryCode();
                        // PREF_IP and PREF_LOCATION hold the two values separately. PREF_IP_LOCAL
                        // holds them again as JSON of an IpLocalModel with only query and
                        // countryCode set.
                        PrefsHelper.putStringPref("PREF_IP", ipAddress);
                        PrefsHelper.putStringPref("PREF_LOCATION", countryCode);
                        IpLocalModel ipModel = new IpLocalModel();
                        ipModel.setQuery(ipAddress);
                        ipModel.setCountryCode(countryCode);
                        PrefsHelper.putStringPref("PREF_IP_LOCAL", new Gson().toJson(ipModel));
                        // The reset runs only after all three prefs are written. It is skipped
                        // whenever parsing or the empty-code check stops earlier.
                        BaseService.reset();
                    } catch (Exception e) {
                        DebugLog.logWithMessage("Kiwi", "getIpLocal Cloudflare success---------------------- " + e.toString());
                    }
                }
            });

        }
    }

    /**
     * Returns false when the extra is absent.
     */
    public boolean isFromPush() {
        return getIntent().getBooleanExtra("FROM_PUSH", false);
    }

    /**
     * The settings argument is not read. Both branches log the same event first. On the normal
     * path, startActivity still takes effect after finish, because finish only schedules this
     * activity to close.
     */
    public void navigateHome(AppSettingModel appSettingModel) {
        AnalyticsTracker.logTrackedEvent(activity,
                "StartHomeActivity");
        if (isFromPush()) {
            startHomeFromPush();
        } else {
            finish();
            startActivity(new Intent(this, HomeActivity.class));
        }
    }

    /**
     * Does nothing when AppSettingModel holds no user. Otherwise it sends that user to updateUser,
     * reporting to an inline view, and sets the analytics user id to the user's id.
     */
    void loadUserDetail() {
        if (AppSettingModel.getInstance().getUserModel() != null) {
            DebugLog.logDebug("getUserDetail");
            ItemPresenter itemPresenter = new ItemPresenter(new ItemView() {
                @Override
                public void setLoadingState(boolean loading) {
                    // Loading and error callbacks go through ViewHelper and the rest through
                    // ItemViewAdapter. Results of the user update are ignored.
                    ViewHelper.showLoadingState(this, loading);
                }

                @Override
                public void onError(ErrorModel errorModel) {
                    ViewHelper.showError(this, errorModel);
                }

                // Always reports itself as attached, whatever this activity's state.
                @Override
                public boolean isAdded() {
                    return true;
                }

                @Override
                public void onUserUpdated(UserModel userModel) {

                }

                @Override
                public void onUserUpdateFailed(ErrorModel errorModel) {

                }

                @Override
                public void onVerifySuccess() {
                    ItemViewAdapter.ignoreVerifySuccess(this);
                }

                @Override
                public void onReceiptVerified(ItemReceipt itemReceipt) {
                    ItemViewAdapter.ignoreReceiptVerified(this, itemReceipt);
                }

                @Override
                public void onReceiptVerifyFailed(ErrorModel itemError) {
                    ItemViewAdapter.ignoreReceiptVerifyFailed(this, itemError);
                }

                @Override
                public void onRewardSuccess(ItemReward itemReward) {
                    ItemViewAdapter.ignoreRewardSuccess(this, itemReward);
                }

                @Override
                public void onRewardFailed(ErrorModel itemError) {
                    ItemViewAdapter.ignoreRewardFailed(this, itemError);
                }

                @Override
                public void onLoginFailed(ErrorModel errorModel) {
                    ItemViewAdapter.ignoreLoginFailed(this, errorModel);
                }

                @Override
                public void onPurchaseSuccess(ItemReceipt itemReceipt) {
                    ItemViewAdapter.ignorePurchaseSuccess(this, itemReceipt);
                }

                @Override
                public void onPurchaseFailed(ErrorModel itemError) {
                    ItemViewAdapter.ignorePurchaseFailed(this, itemError);
                }

                @Override
                public void onRegisterFailed(ErrorModel errorModel) {
                    ItemViewAdapter.ignoreRegisterFailed(this, errorModel);
                }

                @Override
                public void onUserRegistered(UserModel userModel) {
                    ItemViewAdapter.ignoreUserRegistered(this, userModel);
                }
            });
            itemPresenter.updateUser(AppSettingModel.getInstance().getUserModel());
            // Concatenating with an empty string turns the id into the String that setUserId
            // takes.
            FirebaseAnalytics.getInstance(activity).setUserId("" + AppSettingModel.getInstance()
                    .getUserModel().getId());
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        updateEdge(findViewById(R.id.root));
        encrypt = new KyWiEncrypt();
        // The completion callback does nothing, and the ad loads below start without waiting for
        // it.
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {

            }
        });
        InterstitialAds.getInstance(activity).loadInterstitial();
        NativeAds.getInstance(activity).loadAdmobAd();
        NativeAds.getInstance(activity).loadFanAd();
        RewardedAdManager.getInstance(activity).loadAds();
        // Marked online first; this is cleared again below when no app settings are cached.
        UserSessionModel.getInstance().setOnline(true);
        // A stored user of the default group is removed here, so the empty check further down
        // replaces it with the remote-config user. A parse failure is recorded and leaves the
        // stored value as it is.
        if (!PrefsHelper.getStringPref("PREF_ITEM_USER1", "").isEmpty()) {
            try {
                UserModel userModel = new Gson().fromJson(PrefsHelper.getStringPref("PREF_ITEM_USER1",
                        ""), UserModel.class);
                if (userModel.getGroupId() == UserGroup.DEFAULT_USER.getValues()) {
                    PrefsHelper.removePref("PREF_ITEM_USER1");
                }
            } catch (Exception e) {
                AnalyticsTracker.recordException(e);
            }

        }

        // The token arrives asynchronously and is saved only when the task succeeds. On failure
        // the earlier value stays stored.
        FirebaseMessaging.getInstance().getToken()
                .addOnCompleteListener((task) -> {
                    if (!task.isSuccessful()) {
                        return;
                    }
                    PrefsHelper.putStringPref("PREF_DEVICE_TOKEN", task.getResult());
                });

        RemoteConfigModel.getInstance().fetchAndActivate();
        // The API domain comes from the kiwi.api.url system property, with a fixed default when
        // the property is unset.
        PrefsHelper.putStringPref("PREF_DOMAIN", System.getProperty("kiwi.api.url", "https://api.vendor.example"));
        AppGate.clearSavedLocation();
        AppGate.resetAppSettingThrottle();
        // The application's errorDomains list is emptied on every start.
        KiwiApplication.getInstance().errorDomains.clear();
        fetchIpLocal();
        // With no cached app settings, the session is marked offline, undoing the setOnline(true)
        // above.
        if (PrefsHelper.getStringPref("PREF_APP_SETTING", "").isEmpty()) {
            UserSessionModel.getInstance().setOnline(false);
        }
        // This branch runs on first start or after the default-group removal above: the
        // remote-config user is stored as JSON, settings are reset and the service is rebuilt. A
        // stored non-default user goes through loadUserDetail instead.
        if (PrefsHelper.getStringPref("PREF_ITEM_USER1", "").isEmpty()) {
            UserModel serverUserModel = RemoteConfigModel.getInstance().getUserModel();
            PrefsHelper.putStringPref("PREF_ITEM_USER1", new Gson().toJson(serverUserModel));
            AppSettingModel.getInstance().resetValues();
            BaseService.recreate();
        } else {
            DebugLog.logDebug("updateUserData");
            loadUserDetail();
        }
        // Overwrites any earlier timeout with 20 on every start.
        PrefsHelper.putIntPref("PREF_CONNECTION_TIMEOUT", 20);
        // The Handler uses this thread's looper. Navigation waits 3000 ms when the country code
        // equals "unknown" and 500 ms otherwise.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                navigateHome(AppSettingModel.getInstance());
            }
        }, AppGate.getCountryCode().equals("unknown") ? 3000 : 500);
    }


    /**
     * The new intent is only logged and never stored with setIntent, so isFromPush keeps reading
     * the intent this activity was started with.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        DebugLog.logWithMessage("Kiwi", "onNewIntent");
    }
}
