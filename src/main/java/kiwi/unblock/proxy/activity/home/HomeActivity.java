/*
 * Hosts the main screen: a five-page ViewPager2 with swiping turned off, driven by a custom bottom
 * tab bar whose icons and labels are recoloured in the page-change callback. onCreate builds the
 * browser, home, wallet, notification and setting fragments once and adds them to fragments in
 * that order, so the list index is the tab index used everywhere else. It then reacts to launch
 * state: rating and update prompts are counted in preferences, and redeem codes and notification
 * URLs are posted after a delay. Shared and viewed links, activity results and the back gesture
 * are forwarded to the fragment that owns them. When a fragment is left unusable, a
 * session-expired dialog offers to log out and restart from the splash screen.
 */
package kiwi.unblock.proxy.activity.home;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.activity.OnBackPressedCallback;
import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.viewpager2.widget.ViewPager2;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.google.gson.Gson;

import app.dialog.DialogHelper;
import app.dialog.ExitDialog;
import app.dialog.RatingDialogHelper;

import java.util.ArrayList;
import java.util.List;

import ads.AnalyticsTracker;
import ads.AppGate;
import ads.DebugLog;
import ads.PrefsHelper;

import kiwi.unblock.proxy.activity.fragment.SettingFragment;
import kiwi.unblock.proxy.activity.invite.RedeemActivity;
import kiwi.unblock.proxy.activity.notification.NotificationDetailActivity;
import kiwi.unblock.proxy.activity.notification.NotificationFragment;
import kiwi.unblock.proxy.activity.splash.SplashActivity;
import kiwi.unblock.proxy.activity.update.UpdateActivity;
import kiwi.unblock.proxy.common.BaseActivity;
import kiwi.unblock.proxy.data.common.BaseService;
import kiwi.unblock.proxy.model.AppSettingModel;
import kiwi.unblock.proxy.model.PushType;
import kiwi.unblock.proxy.model.ServerModel;
import kiwi.unblock.proxy.model.UserModel;
import kiwi.unblock.proxy.model.UserSessionModel;

import adapter.TabPagerAdapter;

import startup.AppInit;

import app.browser.session.DownloadHelper;
import app.browser.session.SessionBrowserManager;

import secure.unblock.unlimited.proxy.snap.hotspot.shield.R;

import keyboard.KeyboardUtil;
import keyboard.KeyboardVisibilityListener;

/**
 * Implements VpnStatusChecker so the setting fragment can ask for VPN state, which the home
 * fragment answers, and ConfirmListener so the notification fragment can jump to the home tab.
 */
public class HomeActivity extends BaseActivity implements SettingFragment.VpnStatusChecker,
        NotificationFragment.ConfirmListener {
    /**
     * Container of the bottom tab bar; hidden while the soft keyboard is open and faded back in
     * when it closes.
     */
    @BindView(R.id.cardTabbar)
    View cardTabbar;

    @BindView(R.id.imgTabBrowser)
    ImageView imgTabBrowser;

    @BindView(R.id.imgTabHome)
    ImageView imgTabHome;

    @BindView(R.id.imgTabIdea)
    ImageView imgTabIdea;

    @BindView(R.id.imgTabUser)
    ImageView imgTabUser;

    @BindView(R.id.imgTabWallet)
    ImageView imgTabWallet;

    /**
     * Serves the fragments list to viewPager; created once in onCreate.
     */
    TabPagerAdapter pagerAdapter;

    /**
     * Tab index 1; answers isVpnConnected and receives the permission and server-pick results
     * handled in onActivityResult.
     */
    HomeFragment homeFragment;

    /**
     * Tab index 4; given this activity as its VpnStatusChecker and told to set up its VPN mode on
     * every resume.
     */
    SettingFragment settingFragment;

    /**
     * Tab index 3; built through createNotificationFragment so its confirm listener is this
     * activity.
     */
    NotificationFragment notificationFragment;

    /**
     * Shown at start when AppGate.shouldShowBadge() is true, and hidden once the notification tab
     * (index 3) is selected.
     */
    @BindView(R.id.tvBadge)
    TextView tvBadge;

    @BindView(R.id.tvTabBrowser)
    TextView tvTabBrowser;

    @BindView(R.id.tvTabHome)
    TextView tvTabHome;

    @BindView(R.id.tvTabIdea)
    TextView tvTabIdea;

    @BindView(R.id.tvTabUser)
    TextView tvTabUser;

    @BindView(R.id.tvTabWallet)
    TextView tvTabWallet;

    /**
     * Tab index 2; refreshed each time its tab is selected and sent results for request code 3236.
     */
    WalletFragment walletFragment;

    /**
     * Tab index 0; target of shared and viewed links, of the back gesture and of results for
     * request code 3238.
     */
    BrowserFragment browserFragment;

    /**
     * Holds the five fragments; user swiping is turned off in onCreate, so pages change only
     * through the tab bar or code.
     */
    @BindView(R.id.viewPager)
    ViewPager2 viewPager;

    /**
     * Insertion order in onCreate fixes each fragment's page index: 0 browser, 1 home, 2 wallet, 3
     * notification, 4 setting. Tab clicks, onPageSelected, onConfirm and onActivityResult all
     * hard-code these indexes, so reordering the list means updating every one of them.
     */
    List fragments = new ArrayList<>();

    /**
     * Loads a shared or viewed link into the browser tab. The work runs 1500 ms later, and browser
     * readiness is checked only at that moment. If browserFragment, its browserView or its session
     * is still null then, the intent is dropped with no retry.
     */
    private void handleIncomingIntent(Intent intent) {
        if (intent == null) {
            return;
        }

        // Đợi UI và Fragment sẵn sàng
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                String action = intent.getAction();
                String type = intent.getType();

                if (Intent.ACTION_SEND.equals(action) && type != null) {
                    // Kiểm tra xem browserFragment đã sẵn sàng chưa
                    if (browserFragment != null && browserFragment.browserView != null && browserFragment.browserView.getSession() != null) {
                        DebugLog.logDebug("ACTION_SEND");
                        // Only text/plain shares are used, and only when the text is non-empty;
                        // other MIME types reach this branch and do nothing.
                        if ("text/plain".equals(type)) {
                            String sharedText = intent.getStringExtra(Intent.EXTRA_TEXT);

                            if (!TextUtils.isEmpty(sharedText)) {
                                // Xử lý text đã được chia sẻ (URL, etc.)
                                browserFragment.loadInput(sharedText);
                            }
                        }
                    }
                } else if (Intent.ACTION_VIEW.equals(action)) {
                    // Kiểm tra xem browserFragment đã sẵn sàng chưa
                    if (browserFragment != null && browserFragment.browserView != null && browserFragment.browserView.getSession() != null) {
                        DebugLog.logDebug("ACTION_VIEW");
                        Uri data = intent.getData();
                        if (data != null) {
                            String url = data.toString();
                            // The full URI string goes through DownloadHelper.extractUrl first, so
                            // the browser receives that helper's output rather than the raw data
                            // URI.
                            browserFragment.loadInput(DownloadHelper.getInstance().extractUrl(url));
                        }
                    }
                }
            }
        }, 1500); // Đợi 1500ms để UI sẵn sàng
    }

    /**
     * Replaces default back handling for the activity's lifetime. On any tab other than the
     * browser (index 0), back always asks to exit. On the browser tab it asks to exit only when
     * the browser has no history, and otherwise steps back one page. For example, on tab 2 back
     * shows the dialog and never makes a browser step.
     */
    private void registerBackCallback() {
        OnBackPressedCallback callback = new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                if (viewPager != null && viewPager.getCurrentItem() != 0) {
                    new ExitDialog(activity).show(new ExitDialog.ExitListener() {
                        @Override
                        public void onDismiss() {

                        }

                        @Override
                        public void onConfirm(AlertDialog dialog) {
                            dialog.dismiss();
                            // The callback is disabled before finish so it no longer intercepts
                            // back while the activity closes.
                            setEnabled(false);
                            finish();
                        }

                        @Override
                        public void onCancel(AlertDialog dialog) {
                            dialog.dismiss();
                        }
                    });
                    return;
                }
                if (browserFragment != null && !browserFragment.canGoBack()) {
                    new ExitDialog(activity).show(new ExitDialog.ExitListener() {
                        @Override
                        public void onDismiss() {

                        }

                        @Override
                        public void onConfirm(AlertDialog dialog) {
                            dialog.dismiss();
                            setEnabled(false);
                            finish();
                        }

                        @Override
                        public void onCancel(AlertDialog dialog) {
                            dialog.dismiss();
                        }
                    });
                    return;
                }
                if(browserFragment != null){
                    browserFragment.goBackIfPossible();
                }
            }
        };

        // Đăng ký callback
        getOnBackPressedDispatcher().addCallback(this, callback);
    }
    /**
     * Registering this activity as confirm listener routes the fragment's confirm to onConfirm and
     * so to tab 1.
     */
    private NotificationFragment createNotificationFragment() {
        NotificationFragment notificationFragment = NotificationFragment.newInstance("", "");
        notificationFragment.setConfirmListener(this);
        return notificationFragment;
    }

    private WalletFragment createWalletFragment() {
        return WalletFragment.newInstance("", "");
    }

    /**
     * Hides the tab bar while the keyboard is up and fades it in over 300 ms once it closes.
     * Events that arrive while the activity is not resumed or is finishing are ignored. Any
     * exception in the handler is swallowed, so a late callback cannot crash the screen.
     */
    private void observeKeyboardVisibility() {
        KeyboardUtil.addVisibilityListener(activity, new KeyboardVisibilityListener() {
            @Override
            public void onVisibilityChanged(boolean isOpen) {
                try {
                    DebugLog.logDebug("keyboardEvent isOpen: " + isOpen);
                    if (activity == null || !resumed || activity.isFinishing()) {
                        return;
                    }
                    DebugLog.logDebug("keyboardEvent Update UI");

                    if (isOpen) {
                        // Ẩn tab bar
                        cardTabbar.setVisibility(View.GONE);
                    } else {
                        // Hiện tab bar
                        cardTabbar.setAlpha(0f);
                        // Alpha was reset to 0 just before, so the fade always starts from
                        // transparent; setListener(null) clears any listener left on the view's
                        // animator.
                        cardTabbar.setVisibility(View.VISIBLE);
                        cardTabbar.animate()
                                .alpha(1f)
                                .setDuration(300)
                                .setListener(null);
                    }

                } catch (Exception e) {
                }
            }
        });
    }

    /**
     * Called only from onCreate when NOTIFICATION_TYPE matches PushType.REDEEM_CODE; a null or
     * empty REEDEM_CODE extra does nothing, otherwise RedeemRunnable runs one second later.
     */
    private void handleRedeemCode() {
        String redeemCode = getIntent().getStringExtra("REEDEM_CODE");
        if (redeemCode != null && !redeemCode.isEmpty()) {
            new Handler().postDelayed(new RedeemRunnable(this, redeemCode), 1000);
        }
    }

    /**
     * Same one-second delay pattern for the URL extra, used when NOTIFICATION_TYPE matches
     * OPEN_WEBSITE_IN_APP; a null or empty URL is ignored.
     */
    private void handleNotificationUrl() {
        String url = getIntent().getStringExtra("URL");
        if (url != null && !url.isEmpty()) {
            new Handler().postDelayed(new NotificationOpenRunnable(this, url), 1000);
        }
    }

    /**
     * POST_NOTIFICATIONS is a runtime permission only from API 33 (TIRAMISU), so older devices
     * skip the request. It is asked for only when not already granted, with request code 3237.
     */
    private void requestNotificationPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            if (ContextCompat.checkSelfPermission(activity, Manifest.permission.POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(activity,
                        new String[]{Manifest.permission.POST_NOTIFICATIONS},
                        3237);
            }
        }
    }

    /**
     * Logs SessionExpired, then shows a dialog in which only the positive button acts, by calling
     * logoutAndRestart; the negative button just closes it.
     */
    private void showSessionExpired() {
        AnalyticsTracker.logTrackedEvent(activity, "SessionExpired");
        DialogHelper.showDialog(activity, true, getString(R.string.session_expired_title), getString(R.string.session_expired_msg), new DialogHelper.DialogCallback() {
            @Override
            public void onNegative() {

            }

            @Override
            public void onPositive() {
                logoutAndRestart();
            }
        });
    }

    /**
     * Returns -1 when viewPager is not bound, otherwise the 0-based page index listed at
     * fragments.
     */
    public int getCurrentTabIndex(){
        if(viewPager != null){
            return viewPager.getCurrentItem();
        }
        return -1;
    }


    /**
     * Called by NotificationFragment; switches to the home tab (index 1) with no scroll animation.
     */
    @Override
    public void onConfirm() {
        viewPager.setCurrentItem(1, false);
    }


    /**
     * Clears the stored app settings and rebuilds BaseService, then closes the task's activities
     * and opens SplashActivity in a new task. finishAffinity closes this activity and those below
     * it with the same affinity; if that throws, only this one is finished. The launch happens in
     * the same call, before the finishing activity is torn down.
     */
    public void logoutAndRestart() {
        AppSettingModel.getInstance().resetValues();
        BaseService.recreate();
        try {
            ActivityCompat.finishAffinity(this);
        } catch (Exception e) {
            finish();
        }

        // restart app
        Intent intent = new Intent(activity, SplashActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    /**
     * Delegates to the home fragment and reports false when that fragment has not been created.
     */
    @Override
    public boolean isVpnConnected() {
        if (homeFragment != null) {
            return homeFragment.isVpnConnected();
        }
        return false;
    }

    /**
     * Routes results by request code. 3238 goes to the browser fragment and 3236 to the wallet
     * fragment, and each returns at once. 123, 124 and 3234 are handled here for the home
     * fragment. Any exception in that last group, such as a null data intent or an unset
     * homeFragment, ends in the session-expired dialog logged as onResultNullData.
     */
    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 3238) {
            if (browserFragment != null) {
                browserFragment.onActivityResult(requestCode, resultCode, data);
            }
            return;
        } else if (requestCode == 3236) {
            if (walletFragment != null) {
                walletFragment.onActivityResult(requestCode, resultCode, data);
            }
            return;
        } else {
            try {
                // For 123 a non-OK result tells the home fragment the permission was cancelled;
                // for 124 a non-OK result is ignored.
                if (requestCode == 123) {
                    if (resultCode == Activity.RESULT_OK) {
                        homeFragment.retryConnect();
                    } else {
                        homeFragment.onPermissionCancelled();
                    }
                } else if (requestCode == 124) {
                    if (resultCode == Activity.RESULT_OK) {
                        homeFragment.retryConnect();
                    }
                } else if (requestCode == 3234) {
                    // With RESULT_OK the picked ServerModel is loaded into the home fragment first
                    // and then connected to. A missing ITEM_SERVER extra shows the session-expired
                    // dialog, logged as onActivityResultNullData.
                    if (resultCode == RESULT_OK) {
                        if (data.getSerializableExtra("ITEM_SERVER") != null) {
                            ServerModel serverModel = (ServerModel) data.getSerializableExtra("ITEM_SERVER");
                            homeFragment.loadCachedServer(serverModel);
                            homeFragment.connectToServer(serverModel);
                        } else {
                            DialogHelper.showDialog(activity, true, getString(R.string.session_expired_title), getString(R.string.session_expired_msg), new DialogHelper.DialogCallback() {
                                @Override
                                public void onNegative() {

                                }

                                @Override
                                public void onPositive() {
                                    logoutAndRestart();
                                }
                            });
                            AnalyticsTracker.logTrackedEvent(activity, "onActivityResultNullData");
                        }

                    } else if (resultCode == 3235) {
                        // Result code 3235 for the same request switches to the wallet tab (index
                        // 2) with animation.
                        if (viewPager != null) {
                            viewPager.setCurrentItem(2, true);
                        }
                    }
                }
            } catch (Exception ex) {
                DialogHelper.showDialog(activity, true, getString(R.string.session_expired_title), getString(R.string.session_expired_msg), new DialogHelper.DialogCallback() {
                    @Override
                    public void onNegative() {

                    }

                    @Override
                    public void onPositive() {
                        logoutAndRestart();
                    }
                });
                AnalyticsTracker.logTrackedEvent(activity, "onResultNullData");
            }
        }
    }

    /**
     * Maps each tab button to its page: browser 0, home 1, wallet 2, idea 3, user 4. Each switch
     * has no animation and plays a 500 ms BounceIn on the tab icon. Icon and label colours are not
     * set here; they follow from onPageSelected.
     */
    @OnClick({R.id.lnlTabBrowser, R.id.lnlTabHome, R.id.lnlTabIdea, R.id.lnlTabUser, R.id.lnlTabWallet})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.lnlTabBrowser:
                viewPager.setCurrentItem(0, false);
                YoYo.with(Techniques.BounceIn).duration(500).repeat(0).playOn(imgTabBrowser);
                break;
            case R.id.lnlTabHome:
                YoYo.with(Techniques.BounceIn).duration(500).repeat(0).playOn(imgTabHome);
                viewPager.setCurrentItem(1, false);
                break;
            case R.id.lnlTabIdea:
                YoYo.with(Techniques.BounceIn).duration(500).repeat(0).playOn(imgTabIdea);
                viewPager.setCurrentItem(3, false);
                break;
            case R.id.lnlTabUser:
                YoYo.with(Techniques.BounceIn).duration(500).repeat(0).playOn(imgTabUser);
                viewPager.setCurrentItem(4, false);
                break;
            case R.id.lnlTabWallet:
                YoYo.with(Techniques.BounceIn).duration(500).repeat(0).playOn(imgTabWallet);
                viewPager.setCurrentItem(2, false);
                break;
            default:
                break;
        }
    }

    /**
     * Order matters: views are bound after the layout is set, and fragments are created before the
     * list and adapter. Intent handling, keyboard observing and the back callback come last, so
     * the fragments and views they touch already exist.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        updateEdge(findViewById(R.id.drawer_layout));
        ButterKnife.bind(HomeActivity.this);
        browserFragment = new BrowserFragment();
        homeFragment = new HomeFragment();
        settingFragment = new SettingFragment();
        settingFragment.setVpnStatusChecker(this);
        notificationFragment = createNotificationFragment();
        walletFragment = createWalletFragment();


        // Until PREF_RATEME is true, a launch counter starting at 1 shows the rating dialog when
        // it reads 2 or a multiple of 5, then increments. Trace: the first launch reads 1 and
        // stores 2 with no dialog, the second reads 2 and shows it, the fifth reads 5 and shows
        // it, then 10, 15 and so on.
        if (!PrefsHelper.getBooleanPref("PREF_RATEME", false)) {
            if (PrefsHelper.getIntPref("PREF_RATINGBAR_COUNT", 1) == 2 || PrefsHelper.getIntPref("PREF_RATINGBAR_COUNT", 1) % 5 == 0) {
                RatingDialogHelper.showRatingDialog(activity);
            }
            PrefsHelper.putIntPref("PREF_RATINGBAR_COUNT", PrefsHelper.getIntPref("PREF_RATINGBAR_COUNT", 1) + 1);
        }

        // 94 là version code của bản build này
        if (94 < AppSettingModel.getInstance().getAndroidVersion()) {
            // While the remote version is newer, the update screen opens whenever the counter is a
            // multiple of 5, then the counter increments. With the default of 1, the first prompt
            // comes on the fifth such launch and then on every fifth after.
            if (PrefsHelper.getIntPref("PREF_COUNT_UPDATE", 1) % 5 == 0) {
                Intent intent = new Intent(activity, UpdateActivity.class);
                startActivity(intent);
            }
            PrefsHelper.putIntPref("PREF_COUNT_UPDATE", PrefsHelper.getIntPref("PREF_COUNT_UPDATE", 1) + 1);
        }
        checkForceUpdate();
        fragments.add(browserFragment);
        fragments.add(homeFragment);
        fragments.add(walletFragment);
        fragments.add(notificationFragment);
        fragments.add(settingFragment);
        pagerAdapter = new TabPagerAdapter(this, fragments);

        viewPager.setUserInputEnabled(false);
        // onPageSelected redraws all five icons and labels so exactly one tab looks selected;
        // pages 2 and 3 also reload their fragment's data each time they are shown.
        viewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageScrollStateChanged(int state) {
                super.onPageScrollStateChanged(state);
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                super.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }

            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                if (position == 0) {
                    imgTabUser.setImageResource(R.mipmap.ic_tab_user_normal);
                    imgTabBrowser.setImageResource(R.mipmap.ic_tab_home_selected);
                    imgTabWallet.setImageResource(R.mipmap.ic_tab_wallet_normal);
                    imgTabIdea.setImageResource(R.mipmap.ic_tab_idea_normal);
                    imgTabHome.setImageResource(R.mipmap.ic_tab_vpn_normal);

                    tvTabBrowser.setTextColor(ContextCompat.getColor(activity, R.color.color_tab_selected));
                    tvTabWallet.setTextColor(ContextCompat.getColor(activity, R.color.color_tab_normal));
                    tvTabIdea.setTextColor(ContextCompat.getColor(activity, R.color.color_tab_normal));
                    tvTabUser.setTextColor(ContextCompat.getColor(activity, R.color.color_tab_normal));
                    tvTabHome.setTextColor(ContextCompat.getColor(activity, R.color.color_tab_normal));
                } else if (position == 1) {
                    imgTabUser.setImageResource(R.mipmap.ic_tab_user_normal);
                    imgTabHome.setImageResource(R.mipmap.ic_tab_vpn_selected);
                    imgTabWallet.setImageResource(R.mipmap.ic_tab_wallet_normal);
                    imgTabIdea.setImageResource(R.mipmap.ic_tab_idea_normal);
                    imgTabBrowser.setImageResource(R.mipmap.ic_tab_home_normal);
                    tvTabHome.setTextColor(ContextCompat.getColor(activity, R.color.color_tab_selected));
                    tvTabWallet.setTextColor(ContextCompat.getColor(activity, R.color.color_tab_normal));
                    tvTabIdea.setTextColor(ContextCompat.getColor(activity, R.color.color_tab_normal));
                    tvTabUser.setTextColor(ContextCompat.getColor(activity, R.color.color_tab_normal));
                    tvTabBrowser.setTextColor(ContextCompat.getColor(activity, R.color.color_tab_normal));
                } else if(position == 2){
                    imgTabUser.setImageResource(R.mipmap.ic_tab_user_normal);
                    imgTabHome.setImageResource(R.mipmap.ic_tab_vpn_normal);
                    imgTabWallet.setImageResource(R.mipmap.ic_tab_wallet_selected);
                    imgTabIdea.setImageResource(R.mipmap.ic_tab_idea_normal);
                    imgTabBrowser.setImageResource(R.mipmap.ic_tab_home_normal);

                    tvTabHome.setTextColor(ContextCompat.getColor(activity, R.color.color_tab_normal));
                    tvTabWallet.setTextColor(ContextCompat.getColor(activity, R.color.color_tab_selected));
                    tvTabIdea.setTextColor(ContextCompat.getColor(activity, R.color.color_tab_normal));
                    tvTabUser.setTextColor(ContextCompat.getColor(activity, R.color.color_tab_normal));
                    tvTabBrowser.setTextColor(ContextCompat.getColor(activity, R.color.color_tab_normal));

                    // A null wallet fragment, or one whose activity is still null after
                    // refreshWallet, is treated as a lost session and shows the session-expired
                    // dialog.
                    if(walletFragment == null){
                        showSessionExpired();
                    } else {
                        walletFragment.refreshWallet();
                        if(walletFragment.activity == null){
                            showSessionExpired();
                        }
                    }
                }
                else if(position == 3){
                    imgTabUser.setImageResource(R.mipmap.ic_tab_user_normal);
                    imgTabHome.setImageResource(R.mipmap.ic_tab_vpn_normal);
                    imgTabWallet.setImageResource(R.mipmap.ic_tab_wallet_normal);
                    imgTabIdea.setImageResource(R.mipmap.ic_tab_idea_selected);
                    imgTabBrowser.setImageResource(R.mipmap.ic_tab_home_normal);

                    tvTabHome.setTextColor(ContextCompat.getColor(activity, R.color.color_tab_normal));
                    tvTabWallet.setTextColor(ContextCompat.getColor(activity, R.color.color_tab_normal));
                    tvTabIdea.setTextColor(ContextCompat.getColor(activity, R.color.color_tab_selected));
                    tvTabUser.setTextColor(ContextCompat.getColor(activity, R.color.color_tab_normal));
                    tvTabBrowser.setTextColor(ContextCompat.getColor(activity, R.color.color_tab_normal));

                    // Selecting the notification tab clears the badge set in onCreate.
                    tvBadge.setVisibility(View.GONE);

                    // Same rule as the wallet tab: a null fragment, or a null activity after
                    // initData, shows the session-expired dialog.
                    if(notificationFragment == null){
                        showSessionExpired();
                    } else {
                        notificationFragment.initData();
                        if(notificationFragment.activity == null){
                            showSessionExpired();
                        }
                    }
                }
                else {
                    // Any index other than 0 to 3, in practice 4, selects the user tab.
                    imgTabUser.setImageResource(R.mipmap.ic_tab_user_selected);
                    imgTabHome.setImageResource(R.mipmap.ic_tab_vpn_normal);
                    imgTabWallet.setImageResource(R.mipmap.ic_tab_wallet_normal);
                    imgTabIdea.setImageResource(R.mipmap.ic_tab_idea_normal);
                    imgTabBrowser.setImageResource(R.mipmap.ic_tab_home_normal);


                    tvTabHome.setTextColor(ContextCompat.getColor(activity, R.color.color_tab_normal));
                    tvTabWallet.setTextColor(ContextCompat.getColor(activity, R.color.color_tab_normal));
                    tvTabIdea.setTextColor(ContextCompat.getColor(activity, R.color.color_tab_normal));
                    tvTabUser.setTextColor(ContextCompat.getColor(activity, R.color.color_tab_selected));
                    tvTabBrowser.setTextColor(ContextCompat.getColor(activity, R.color.color_tab_normal));
                }
            }
        });
        viewPager.setAdapter(pagerAdapter);
        // A limit of 7 exceeds the five pages, so once built all fragments stay created and keep
        // their state between tab switches.
        viewPager.setOffscreenPageLimit(7);
        settingFragment.loadUserProfile();

        // The push type arrives as a string and is compared, ignoring case, with each PushType
        // value turned into text. The two checks are independent, so a type that matches neither
        // does nothing.
        String type = getIntent().getStringExtra("NOTIFICATION_TYPE");
        if (type != null) {
            if (type.equalsIgnoreCase("" + PushType.REDEEM_CODE.getValues())) {
                handleRedeemCode();
            }
            if (type.equalsIgnoreCase("" + PushType.OPEN_WEBSITE_IN_APP.getValues())) {
                handleNotificationUrl();
            }
        }

        if(AppGate.shouldShowBadge()){
            tvBadge.setVisibility(View.VISIBLE);
        }

        // An offline session is only logged here; the screen still loads.
        if (!UserSessionModel.getInstance().isOnline()) {
            AnalyticsTracker.logTrackedEvent(activity, "SessionOffline");
        }

        AppInit.initialize();
        requestNotificationPermission();
        observeKeyboardVisibility();
        // The launching intent is handled here; later ones arrive through onNewIntent.
        handleIncomingIntent(getIntent());
        registerBackCallback();
    }

    /**
     * The session browser manager is shut down only when activity is set and not finishing. Errors
     * during shutdown are logged rather than thrown.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        try{
            if(activity != null && !activity.isFinishing()){
                SessionBrowserManager.getInstance(activity).shutdown();
            }
            DebugLog.logDebug("HomeActivity onDestroy");
        } catch (Exception ex){
            DebugLog.logDebug("HomeActivity onDestroy " +ex.toString());
        }
    }

    /**
     * Gives a link delivered to an already-running instance the same delayed browser load as the
     * launching intent.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        handleIncomingIntent(intent);
    }

    /**
     * Adds nothing beyond super; no tab or fragment state is restored here.
     */
    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
    }

    /**
     * Reapplies the setting fragment's VPN mode each time the screen returns to the foreground.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (settingFragment != null) {
            settingFragment.setupAppVpnMode();
        }
    }

    /**
     * Adds nothing beyond super; the current tab index is not saved here.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

}
