/*
 * Shows the user's point balance and lets them spend or earn points: buying lucky-wheel spins and
 * ad-free time, watching reward videos, checking in, scratching, inviting, redeeming and sharing a
 * promo code. Balance, spins, reward-video chances and ad-free time all live in AdGate; the
 * fragment changes them through its click handler and redraws tvCurrentPoint from AdGate on
 * resume, on refreshWallet and on each ItemReward posted to EventBus while started. Views and
 * clicks are wired by WalletFragment_ViewBinding in onCreateView. refreshWallet creates the
 * Facebook CallbackManager that onActivityResult and the share dialog rely on.
 */
package kiwi.unblock.proxy.activity.home;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareHashtag;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.ShareDialog;
import com.google.gson.Gson;

import app.dialog.DailyCheckInDialog;
import app.dialog.DialogHelper;
import app.dialog.HeaderDialog;
import app.dialog.ListenerUtils;
import app.dialog.LuckyWheelDialog;
import app.dialog.PurchaseDialog;
import app.dialog.RewardDialog;
import app.dialog.RewardHelper;

import ads.AdGate;
import ads.AdsConfig;
import ads.AnalyticsTracker;
import ads.DebugLog;
import ads.InterstitialAds;
import ads.PrefsHelper;
import ads.RewardedAdManager;
import ads.TimeUtils;

import app.ui.server.ServerPresenter;
import app.ui.server.ServerView;

import java.util.List;
import java.util.Random;

import kiwi.unblock.proxy.activity.invite.InviteActivity;
import kiwi.unblock.proxy.activity.invite.RedeemActivity;
import kiwi.unblock.proxy.activity.premium.PurchaseActivity;
import kiwi.unblock.proxy.activity.scratch.ScratchActivity;
import kiwi.unblock.proxy.activity.user.LogInActivity;
import kiwi.unblock.proxy.ads.AdLargeView;
import kiwi.unblock.proxy.common.ViewHelper;
import kiwi.unblock.proxy.model.AppSettingModel;
import kiwi.unblock.proxy.model.ErrorModel;
import kiwi.unblock.proxy.model.ItemReward;
import kiwi.unblock.proxy.model.RemoteConfigModel;
import kiwi.unblock.proxy.model.RewardType;
import kiwi.unblock.proxy.model.ServerModel;
import kiwi.unblock.proxy.model.UserModel;
import kiwi.unblock.proxy.model.UserSessionModel;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import secure.unblock.unlimited.proxy.snap.hotspot.shield.R;

public class WalletFragment extends Fragment {
    @BindView(R.id.tvCurrentPoint)
    TextView tvCurrentPoint;

    @BindView(R.id.tvRewardVideoCountDown)
    TextView tvRewardVideoCountDown;

    @BindView(R.id.adLargeView)
    AdLargeView adLargeView;

    @BindView(R.id.cardShare)
    View cardShare;
    /**
     * Created anew on every refreshWallet call; onActivityResult forwards results to whichever
     * instance is current, and the share dialog registers its callback on it. It is null until
     * refreshWallet has run, and onActivityResult catches the resulting exception.
     */
    CallbackManager callbackManager;
    /**
     * Set in onAttach only when the context is an Activity; every dialog, launch and ad call uses
     * it, and isActivityAlive tests it before any view is touched.
     */
    Activity activity;

    /**
     * Wall-clock milliseconds of the last reward-video grant, held only in memory by this
     * instance; 0 means none yet and hides the countdown. Each grant starts a 15-second cooldown
     * measured from this value.
     */
    long lastRewardTime;

    /**
     * Built on the first refreshWallet that runs while alive and reused afterwards; its ServerView
     * passes only loading state and errors to ViewHelper and ignores server and settings results.
     */
    ServerPresenter presenter;

    /**
     * Used after every successful spin or ad-free purchase, even though its header is the
     * lucky-wheel string; it has one labelled button, its second label is empty, and clicks fall
     * through to the listener's default handling.
     */
    private void showCongratulation(String title, int iconRes) {
        new HeaderDialog().showHeaderDialog(activity,
                getString(R.string.lucky_wheel),
                getString(R.string.lucky_wheel_congratulation_title, "🎉🎉", "🎉🎉"),
                title,
                getString(R.string.got_it),
                "",
                iconRes,
                new HeaderDialog.HeaderDialogListener() {
                    @Override
                    public void onButtonClick(int index) {
                        HeaderDialog.HeaderDialogListener.super.onButtonClick(index);
                    }

                    @Override
                    public void onDismiss() {

                    }
                });
    }

    public WalletFragment() {
        // Required empty public constructor
    }

    /**
     * Stores the two strings under "param1" and "param2" in the arguments bundle, which the
     * framework restores when it recreates the fragment.
     */
    public static WalletFragment newInstance(String param1, String param2) {
        WalletFragment fragment = new WalletFragment();
        Bundle args = new Bundle();
        args.putString("param1", param1);
        args.putString("param2", param2);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Shown whenever a price exceeds the AdGate balance, so nothing is charged; button index 2
     * (buy points) opens PurchaseActivity, while index 1 (get points) only closes the dialog.
     */
    private void showNotEnoughPoints() {
        new HeaderDialog().showHeaderDialog(activity,
                getString(R.string.kiwi_wallet),
                "Oops !!!",
                getString(R.string.wallet_not_enough_point),
                getString(R.string.get_point),
                getString(R.string.buy_points),
                R.mipmap.ic_zero_point,
                new HeaderDialog.HeaderDialogListener() {
                    @Override
                    public void onButtonClick(int index) {
                        if (index == 2) {
                            PurchaseActivity.start(activity);
                        }
                    }

                    @Override
                    public void onDismiss() {

                    }
                });
    }

    /**
     * True only while attached to an activity that is not finishing; view updates check this first
     * so callbacks arriving after detach leave stale views alone.
     */
    public boolean isActivityAlive() {
        return activity != null && !activity.isFinishing() && isAdded();
    }

    /**
     * Redraws the balance and prepares the page: creates the presenter once, sets banner
     * visibility, hides the share card after a recorded Facebook share, makes a new
     * CallbackManager and, for the default user, asks them to sign in. Nothing happens while
     * isActivityAlive is false, so callbackManager stays null until a call succeeds.
     */
    public void refreshWallet() {
        if (!isActivityAlive()) {
            return;
        }
        // The balance is shown as the bare number from AdGate, with no formatting.
        tvCurrentPoint.setText("" + AdGate.getPoints());
        if (presenter == null) {
            presenter = new ServerPresenter(new ServerView() {
                @Override
                public void showAppSetting(AppSettingModel appSettingModel) {

                }

                @Override
                public boolean isAdded() {
                    return WalletFragment.this.isAdded();
                }

                @Override
                public void showServerDetail(ServerModel serverModel) {
                }


                @Override
                public void setLoadingState(boolean isLoading) {
                    ViewHelper.showLoadingState(this, isLoading);
                }

                @Override
                public void onError(ErrorModel error) {
                    ViewHelper.showError(this, error);
                }

                @Override
                public void showServerDetailError(ErrorModel error) {
                }

                @Override
                public void showCachedServers(boolean isPremium, List data) {
                }

                @Override
                public void showServerList(boolean isPremium, List data) {
                }

                @Override
                public void showAppSettingError(ErrorModel error) {
                }
            });
        }
        // With ads disabled the banner keeps whatever visibility it had; with ads enabled it is
        // visible only when showBanner reports success for the placement looked up under
        // "WalletFragment".
        if (AdsConfig.isAdsEnabled()) {
            if (adLargeView.showBanner(activity, AppSettingModel.getInstance().getMapBannerAds("WalletFragment", -1))) {
                adLargeView.setVisibility(View.VISIBLE);
            } else {
                adLargeView.setVisibility(View.GONE);
            }
        }
        // This only hides the card; nothing here shows it again if the preference later becomes
        // false.
        if (PrefsHelper.getBooleanPref("SHARE_FACEBOOK", false)) {
            cardShare.setVisibility(View.GONE);
        }

        // A fresh manager on each refresh; results reach only the manager current when
        // onActivityResult runs.
        callbackManager = CallbackManager.Factory.create();
        // Asked on every refresh while the user is the default one; confirming opens
        // LogInActivity, and onDismiss hands this callback to ListenerUtils.
        if (UserSessionModel.getInstance().isDefaultUser()) {
            DialogHelper.showConfirmDialog(activity, getString(R.string.sign_in), getString(R.string.login_to_sync_point_and_get_free_point), getString(R.string.ok), getString(R.string.cancel), new DialogHelper.DialogCallback() {
                @Override
                public void onCancel() {

                }

                @Override
                public void onConfirm() {
                    Intent intent = new Intent(activity, LogInActivity.class);
                    startActivity(intent);
                }

                @Override
                public void onDismiss() {
                    ListenerUtils.setListener(this);
                }
            });
        }
    }

    /**
     * Shows the time left in the 15-second cooldown after lastRewardTime, or hides the label when
     * no grant has happened or the cooldown has passed. Example: 6,000 ms after a grant, 15,000 −
     * 6,000 = 9,000 ms is passed to TimeUtils.formatMinutesSeconds and shown. The reward-video
     * click calls this first and treats the label's visibility as its cooldown test.
     */
    public void updateRewardCountdown() {
        if (!isActivityAlive()) {
            return;
        }
        if (lastRewardTime == 0) {
            tvRewardVideoCountDown.setVisibility(View.GONE);
            return;
        }
        long elapsed = (System.currentTimeMillis() - lastRewardTime);
        // Strictly greater: at exactly 15,000 ms the label still shows with 0 remaining. A clock
        // moved backwards gives a negative elapsed value and shows more than 15 seconds left.
        if (elapsed > 15 * 1000) {
            tvRewardVideoCountDown.setVisibility(View.GONE);
        } else {
            if (tvRewardVideoCountDown != null) {
                tvRewardVideoCountDown.setVisibility(View.VISIBLE);
                tvRewardVideoCountDown.setText(TimeUtils.formatMinutesSeconds(15 * 1000 - elapsed));
            }
        }
    }

    /**
     * Every result goes to the Facebook CallbackManager so the share dialog's callbacks can fire;
     * any exception, including a null manager before refreshWallet ran, is recorded to analytics
     * instead of propagating.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        try {
            callbackManager.onActivityResult(requestCode, resultCode, data);
            DebugLog.logDebug("onActivityResult WalletFragment");
        } catch (Exception e) {
            AnalyticsTracker.recordException(e);
        }
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // Any other context leaves activity null, so isActivityAlive stays false and refreshWallet
        // does nothing.
        if (context instanceof Activity) {
            this.activity = (Activity) context;
        }
    }

    /**
     * Single handler for all ten clickable views wired in WalletFragment_ViewBinding, chosen by
     * view id. Each point purchase compares AdGate.getPoints with a fixed price, then deducts and
     * grants, or shows showNotEnoughPoints without charging.
     */
    @OnClick
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.cardShare:
                // The stored user is JSON under "PREF_ITEM_USER1"; an empty value makes Gson
                // return null and the share is skipped.
                String userJson = PrefsHelper.getStringPref("PREF_ITEM_USER1", "");
                Gson gson = new Gson();
                UserModel userModel = gson.fromJson(userJson, UserModel.class);
                if (userModel == null) break;
                String shareMessage = RemoteConfigModel.getInstance().getAppSettingRemoteModel().getFacebookShareMsg();
                // Every "#code#" in the remote-config message is replaced with the user's promo
                // code.
                shareMessage = shareMessage.replace("#code#", userModel.getPromoteCode());
                ShareLinkContent content = new ShareLinkContent.Builder().setContentUrl(Uri.parse(RemoteConfigModel.getInstance().getAppSettingRemoteModel().getAndroidShareLink()))
                        .setQuote(shareMessage)
                        .setShareHashtag(new ShareHashtag.Builder()
                                .setHashtag(RemoteConfigModel.getInstance().getAppSettingRemoteModel().getFacebookShareHashtag()).build())
                        .build();

                ShareDialog shareDialog = new ShareDialog(activity);
                // The outcome comes back through callbackManager via onActivityResult under
                // request code 3236; all three outcomes are only logged, so sharing grants no
                // points and does not set SHARE_FACEBOOK.
                shareDialog.registerCallback(callbackManager, new FacebookCallback<Sharer.Result>() {

                    @Override
                    public void onSuccess(Sharer.Result sharerResult) {
                        DebugLog.logDebug("ShareLinkContent onSuccess WalletFragment");
                    }

                    @Override
                    public void onCancel() {
                        DebugLog.logDebug("ShareLinkContent onCancel WalletFragment");
                    }

                    @Override
                    public void onError(FacebookException error) {
                        DebugLog.logDebug("ShareLinkContent onError WalletFragment");

                    }
                }, 3236);
                shareDialog.show(content, ShareDialog.Mode.AUTOMATIC);
                break;
            // Builds the same promo-code message but opens it as a tweet intent in whatever app
            // handles the URL; if starting the activity fails, for example with no handler, the
            // exception is recorded instead.
            case R.id.cardShare1:
                userJson = PrefsHelper.getStringPref("PREF_ITEM_USER1", "");
                gson = new Gson();
                userModel = gson.fromJson(userJson, UserModel.class);
                if (userModel == null) break;
                shareMessage = RemoteConfigModel.getInstance().getAppSettingRemoteModel().getFacebookShareMsg();
                shareMessage = shareMessage.replace("#code#", userModel.getPromoteCode());
                try {
                    String tweetUrl = "https://twitter.com/intent/tweet?url=" + RemoteConfigModel.getInstance().getAppSettingRemoteModel().getAndroidShareLink() + "&text=" + shareMessage;
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(tweetUrl));
                    startActivity(intent);
                } catch (Exception e) {
                    AnalyticsTracker.recordException(e);
                }
                break;
            case R.id.lnlSubscription:
                PurchaseActivity.start(activity);
                break;
            case R.id.fmScratch:
                ScratchActivity.launch(activity);
                break;
            case R.id.fmDailyCheckIn:
                new DailyCheckInDialog().showCheckInDialog(activity, new DailyCheckInDialog.CheckInListener() {
                    @Override
                    public void onDismiss() {
                    }
                });
                break;
            // With no spins left, two bundles are offered: button 1 costs 150 points for 3 spins
            // and button 2 costs 250 for 6. Example: with 200 points, button 1 leaves 50 and adds
            // 3 spins, while button 2 shows showNotEnoughPoints and charges nothing.
            case R.id.fmLuckyWheel:
                if (AdGate.getSpins() <= 0) {
                    new HeaderDialog().showHeaderDialog(activity,
                            getString(R.string.lucky_wheel),
                            "",
                            getString(R.string.lucky_wheel_msg_play_out_luckywheel),
                            getString(R.string.lucky_wheel_get_x_spins, "3", "150 💰"),
                            getString(R.string.lucky_wheel_get_x_spins, "6", "250 💰"),
                            R.mipmap.ic_header_got_coin,
                            new HeaderDialog.HeaderDialogListener() {
                                @Override
                                public void onButtonClick(int index) {
                                    if (index == 1) {
                                        if (AdGate.getPoints() >= 150) {
                                            AdGate.deductPoints(150);
                                            // The congratulation is shown before addSpins runs;
                                            // both happen in this same click callback.
                                            showCongratulation(getString(R.string.you_have_x_spins, "+3"), R.mipmap.ic_congratulation);
                                            AdGate.addSpins(3);
                                        } else {
                                            showNotEnoughPoints();
                                        }
                                    } else if (index == 2) {
                                        if (AdGate.getPoints() >= 250) {
                                            AdGate.deductPoints(250);
                                            showCongratulation(getString(R.string.you_have_x_spins, "+6"), R.mipmap.ic_congratulation);
                                            AdGate.addSpins(6);
                                        } else {
                                            showNotEnoughPoints();
                                        }
                                    }
                                }

                                @Override
                                public void onDismiss() {

                                }
                            });
                } else {
                    // With six or more spins an interstitial may come first: the wheel opens from
                    // the ad callback for any result, provided the activity and fragment are still
                    // alive, or immediately when requestShow returns false. With one to five spins
                    // the wheel opens with no ad.
                    if (AdGate.getSpins() >= 6) {
                        if (!InterstitialAds.getInstance(activity).requestShow(AppSettingModel.getInstance().getMapFullScreeAds("DialogLuckyWheelOpen", -1), new InterstitialAds.InterstitialCallback() {
                            @Override
                            public void notifyResult(int result) {
                                super.notifyResult(result);
                                // The ad can close after the user left; then no wheel is opened on
                                // a finishing activity.
                                if (activity.isFinishing() || !WalletFragment.this.isAdded()) {
                                    return;
                                }
                                new LuckyWheelDialog().show(activity, new LuckyWheelDialog.DialogHost() {

                                });
                            }
                        })) {
                            new LuckyWheelDialog().show(activity, new LuckyWheelDialog.DialogHost() {

                            });
                        }
                    } else {
                        new LuckyWheelDialog().show(activity, new LuckyWheelDialog.DialogHost() {
                        });
                    }

                }

                break;
            case R.id.fmRedeem:
                RedeemActivity.launch(activity);

                break;
            case R.id.fmInvite:
                InviteActivity.launch(activity);
                break;
            // Three fixed options: 600 points for 30 minutes, 1,000 for 60 minutes and 1,800 for
            // 24 hours, passed to addAdFreeTime as 1,800, 3,600 and 86,400 (minutes times 60). Any
            // other option index does nothing.
            case R.id.fmRemoveAds:
                new PurchaseDialog().showPurchaseDialog(activity, new PurchaseDialog.PurchaseListener() {
                    @Override
                    public void onOptionSelected(int optionIndex) {
                        if (optionIndex == 1) {
                            if (AdGate.getPoints() >= 600) {
                                AdGate.deductPoints(600);
                                AdGate.addAdFreeTime(30 * 60);
                                showCongratulation(getString(R.string.remove_ad_with_time_30), R.mipmap.ic_remove_ads_header);
                            } else {
                                showNotEnoughPoints();
                            }
                        } else if (optionIndex == 2) {
                            if (AdGate.getPoints() >= 1000) {
                                AdGate.deductPoints(1000);
                                AdGate.addAdFreeTime(60 * 60);
                                showCongratulation(getString(R.string.remove_ad_with_time_60), R.mipmap.ic_remove_ads_header);
                            } else {
                                showNotEnoughPoints();
                            }
                        } else if (optionIndex == 3) {
                            if (AdGate.getPoints() >= 1800) {
                                AdGate.deductPoints(1800);
                                AdGate.addAdFreeTime(24 * 60 * 60);
                                showCongratulation(getString(R.string.remove_ad_with_time_1d), R.mipmap.ic_remove_ads_header);
                            } else {
                                showNotEnoughPoints();
                            }
                        }
                    }

                    @Override
                    public void onDismiss() {

                    }
                });

                break;
            // Checks run in order: cooldown (toast with time left), remaining chances in AdGate,
            // then ad availability. Every path that grants points also uses one chance and
            // restarts the 15-second cooldown.
            case R.id.lnlRewardVideo:
                // Refreshes the label first so its visibility reflects the current cooldown; the
                // check below depends on that.
                updateRewardCountdown();
                if (tvRewardVideoCountDown.getVisibility() == View.VISIBLE) {
                    // Recomputed here; example: 4,000 ms after a grant the toast shows 11,000 ms
                    // formatted.
                    long elapsed = (System.currentTimeMillis() - lastRewardTime);
                    Toast.makeText(activity, getString(R.string.reward_video_available_after_x_time, TimeUtils.formatMinutesSeconds(15 * 1000 - elapsed)), Toast.LENGTH_SHORT).show();
                    return;
                }
                // At zero or fewer chances only an informational dialog appears, with no points
                // and no cooldown change.
                if (AdGate.getRewardVideoCount() <= 0) {
                    new HeaderDialog().showHeaderDialog(activity,
                            getString(R.string.reward_video),
                            "",
                            getString(R.string.lucky_wheel_msg_play_out_reward_video),
                            "Done",
                            "",
                            R.mipmap.ic_header_got_coin,
                            new HeaderDialog.HeaderDialogListener() {
                                @Override
                                public void onButtonClick(int index) {

                                }

                                @Override
                                public void onDismiss() {

                                }
                            });
                    return;
                }

                // With an ad ready for the "WalletFragmentMineCoin" placement the user is asked to
                // watch; otherwise a smaller award is granted at once.
                if (RewardedAdManager.getInstance(activity).isRewardAvailable("WalletFragmentMineCoin")) {
                    new HeaderDialog().showHeaderDialog(activity,
                            getString(R.string.reward_video),
                            "",
                            getString(R.string.what_to_earn_reward),
                            getString(R.string.watch_vide),
                            "",
                            R.mipmap.ic_reward,
                            new HeaderDialog.HeaderDialogListener() {
                                @Override
                                public void onButtonClick(int index) {
                                    RewardedAdManager.getInstance(activity).showReward(activity, "WalletFragmentMineCoin", new RewardedAdManager.RewardCallback() {
                                        @Override
                                        public void onRewardResult(boolean isEarnedReward, ItemReward item) {
                                            // If the user left while the ad played, nothing is
                                            // granted and no chance is used.
                                            if (activity.isFinishing() || !WalletFragment.this.isAdded()) {
                                                return;
                                            }
                                            if (isEarnedReward) {
                                                Random random = new Random();
                                                // nextInt(130) yields 0 to 129, so an earned reward
                                                // is 140 to 269 points; a draw of 60 gives 200.
                                                int pointEarn = random.nextInt(130) + 140;
                                                new RewardDialog().showRewardDialog(activity, pointEarn, "+ " + pointEarn + " 💰", new RewardDialog.RewardCallback() {
                                                    @Override
                                                    public void onReward(long reward) {

                                                    }

                                                    @Override
                                                    public void onDismiss() {
                                                        RewardHelper.registerCallback(this);
                                                    }
                                                });
                                                // The dialog only displays the amount; the balance
                                                // changes here, tagged with the ad item's reward
                                                // type, and RewardDialog's onReward does nothing.
                                                AdGate.addPoints(pointEarn, item.getRewardType());
                                                AdGate.useRewardVideoChance();
                                                // Starts the cooldown that updateRewardCountdown
                                                // measures.
                                                lastRewardTime = System.currentTimeMillis();
                                            } else {
                                                // A failed or uncredited ad still gives 10 to 19
                                                // points (nextInt(10) + 10), and the chance and
                                                // cooldown are spent just as for an earned reward.
                                                DebugLog.logWithMessage("decreaseImpression", "Failed to show or not enough admob impression");
                                                Random random = new Random();
                                                int pointEarn = random.nextInt(10) + 10;
                                                new RewardDialog().showRewardDialog(activity, pointEarn, "+ " + pointEarn + " 💰", new RewardDialog.RewardCallback() {
                                                    @Override
                                                    public void onReward(long reward) {

                                                    }

                                                    @Override
                                                    public void onDismiss() {
                                                        RewardHelper.registerCallback(this);
                                                    }
                                                });
                                                AdGate.addPoints(pointEarn, item.getRewardType());
                                                AdGate.useRewardVideoChance();
                                                lastRewardTime = System.currentTimeMillis();
                                            }
                                        }
                                    });
                                }

                                @Override
                                public void onDismiss() {

                                }
                            });
                } else {
                    // No ad ready: 50 to 149 points (nextInt(100) + 50), tagged
                    // CANNOT_GET_REWARD_ADS, and a chance is still consumed.
                    Random random = new Random();
                    int pointEarn = random.nextInt(100) + 50;
                    new RewardDialog().showRewardDialog(activity, pointEarn, "+ " + pointEarn + " 💰", new RewardDialog.RewardCallback() {
                        @Override
                        public void onReward(long reward) {

                        }

                        @Override
                        public void onDismiss() {
                            RewardHelper.registerCallback(this);
                        }
                    });
                    AdGate.addPoints(pointEarn, RewardType.CANNOT_GET_REWARD_ADS.getValues());
                    AdGate.useRewardVideoChance();
                    lastRewardTime = System.currentTimeMillis();
                }
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getArguments();
        DebugLog.logWithMessage("test", "onCreate  WalletFragment");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        DebugLog.logWithMessage("test", "onCreateView  WalletFragment");
        View view = inflater.inflate(R.layout.fragment_wallet, container, false);
        // Binding creates WalletFragment_ViewBinding, which fills the view fields and wires every
        // click; before this the view fields are null.
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }


    /**
     * Any posted ItemReward triggers a balance redraw from AdGate; the item itself is not read.
     * Delivered on the main thread and only while registered between onStart and onStop.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(ItemReward item) {
        if (isActivityAlive()) {
            tvCurrentPoint.setText("" + AdGate.getPoints());
        }
        DebugLog.logDebug("onMessageEvent Reward");
    }

    @Override
    public void onPause() {
        super.onPause();
        DebugLog.logWithMessage("test", "onPause  WalletFragment");

    }

    @Override
    public void onResume() {
        super.onResume();
        DebugLog.logWithMessage("test", "onResume  WalletFragment");
        // Redraws from AdGate on each resume, so point changes made while this fragment was
        // stopped and missing events still show up.
        if (isActivityAlive() && tvCurrentPoint != null) {
            tvCurrentPoint.setText("" + AdGate.getPoints());
        }

    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        DebugLog.logWithMessage("Kiwi", "WalletFragment onSaveInstanceState");
    }

    @Override
    public void onStart() {
        super.onStart();

        // EventBus throws if the same subscriber registers twice, so registration is guarded.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Paired with onStart; events posted while stopped are not delivered, and onResume redraws
        // the balance instead.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        DebugLog.logWithMessage("test", "onViewCreated  WalletFragment");
        // The countdown starts hidden; it appears only after a grant, through
        // updateRewardCountdown.
        tvRewardVideoCountDown.setVisibility(View.GONE);
    }
}
