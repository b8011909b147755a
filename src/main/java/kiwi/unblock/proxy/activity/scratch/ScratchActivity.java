/*
 * Runs a scratch-card reward screen. `launch` opens it only while `AdGate` reports scratches left.
 * Otherwise it shows a header dialog and the screen never opens. Once open, the card shows a
 * random point value. The first 2% of scratching uses up one scratch, and scratching past 85%
 * shows the result and the "got it" card. Tapping that card waits a remotely configured delay and
 * may show an interstitial ad. It then shows a reward dialog, and closing that dialog credits the
 * points through `AdGate` and closes the screen.
 */
package kiwi.unblock.proxy.activity.scratch;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import app.dialog.HeaderDialog;
import app.dialog.RewardDialog;

import ads.AdGate;
import ads.DebugLog;
import ads.InterstitialAds;

import java.util.Random;

import kiwi.unblock.proxy.common.BaseActivity;
import kiwi.unblock.proxy.model.AppSettingModel;
import kiwi.unblock.proxy.model.RemoteConfigModel;
import kiwi.unblock.proxy.model.RewardType;
import kiwi.unblock.proxy.view.scratch.ScratchImageView;

import secure.unblock.unlimited.proxy.snap.hotspot.shield.R;

public class ScratchActivity extends BaseActivity {
    @BindView(R.id.scratchView)
    ScratchImageView scratchView;
    @BindView(R.id.tvTitleScratch)
    TextView tvTitleScratch;
    @BindView(R.id.tvSubTitleScratch)
    TextView tvSubTitleScratch;
    @BindView(R.id.imgBack)
    ImageView imgBack;
    @BindView(R.id.tvPoint)
    TextView tvPoint;
    @BindView(R.id.cardGotIt)
    View cardGotIt;
    /**
     * Set the first time scratching passes 2%, so AdGate.useScratch runs at most once per screen
     * instance.
     */
    boolean rewarded = false;
    /**
     * Points won on this card. The value is set in `initScratchCard` and reused by the card text,
     * both reward dialogs and `AdGate.addReward`, so all of them show and credit the same amount.
     */
    int point ;

    /**
     * Touches the bound views, so it must run after `ButterKnife.bind`. It resets the "got it"
     * card to hidden so it only appears once scratching passes 85%.
     */
    private void initScratchCard() {
        tvTitleScratch.setText(getString(R.string.earnupxpoint,"1000 \uD83D\uDCB0"));
        tvSubTitleScratch.setText(R.string.point_help);
        cardGotIt.setVisibility(View.GONE);
        
        // `nextInt(60)` yields 0..59, so the reward ranges from 10 to 69. For example, a draw of 0
        // gives 10 and a draw of 59 gives 69.
        point = new Random().nextInt(60) + 10;
        tvPoint.setText("+"+point);
        scratchView.setRevealListener(new ScratchImageView.RevealListener() {

            @Override
            public void onRevealed(ScratchImageView scratchImageView) {

            }

            @Override
            public void onRevealProgress(ScratchImageView scratchImageView, float progress) {
                // `progress` is a fraction of the card revealed, so 0.02 means 2%. The `rewarded`
                // flag stops later progress callbacks from using up a second scratch.
                if (progress > 0.02 && !rewarded) {
                    rewarded = true;
                    AdGate.useScratch();
                    DebugLog.logDebug("decreaseRewardScratch");
                }
                // No flag guards this branch. Every progress update above 85% sets the same texts
                // and visibility again. This branch is the only place the "got it" card becomes
                // visible.
                if (progress > 0.85) {
                    tvTitleScratch.setText(getString(R.string.lucky_wheel_congratulation_title,"\uD83C\uDF89\uD83C\uDF89","\uD83C\uDF89\uD83C\uDF89"));
                    tvSubTitleScratch.setText(activity.getString(R.string.x_detail_point_short, point + "\uD83D\uDCB0"));
                    cardGotIt.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * Entry point for other screens. A remaining count of zero or below shows an information
     * dialog whose listener does nothing, and the activity is not started.
     */
    public static void launch(Activity activity) {
        if (AdGate.getRemainingScratches() <= 0) {
            HeaderDialog headerDialog = new HeaderDialog();
            headerDialog.showHeaderDialog(activity, activity.getString(R.string.scratch_game), "", activity.getString(R.string.lucky_wheel_msg_play_out_reward_scratch), "Done", "", R.mipmap.ic_header_got_coin, new HeaderDialog.HeaderDialogListener() {
                @Override
                public void onButtonClick(int index) {

                }

                @Override
                public void onDismiss() {

                }
            });
        } else {
            activity.startActivity(new Intent(activity, ScratchActivity.class));
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before `ButterKnife.bind` can find the views. `initScratchCard`
        // in turn needs the bound fields.
        setContentView(R.layout.activity_scratch);
        updateEdge(findViewById(R.id.root));
        ButterKnife.bind(this);
        initScratchCard();
    }

    /**
     * The annotation names no ids. The binding class attaches this method to `imgBack` and
     * `cardGotIt` directly.
     */
    @OnClick
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.imgBack:
                finish();
                break;
            case R.id.cardGotIt:
                // The loading message stays up for the delay read from remote config. After that,
                // `setLoading(false)` clears it before any ad or dialog appears.
                showLoadingMessage(getString(R.string.loading_ad), false);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        setLoading(false);
                        // `requestShow` returns whether an ad was shown. If it was, the reward
                        // dialog waits for the ad's callback. If not, the same dialog is shown
                        // straight away below, so one of the two paths runs on each tap.
                        boolean adShown = InterstitialAds.getInstance(activity).requestShow(AppSettingModel.getInstance().getMapFullScreeAds(ScratchActivity.class.getSimpleName(), -1), new InterstitialAds.InterstitialCallback() {
                            @Override
                            public void notifyResult(int result) {
                                super.notifyResult(result);
                                // Skips the dialog if the screen is already closing by the time
                                // the ad reports back.
                                if (activity.isFinishing()) {
                                    return;
                                }
                                RewardDialog rewardDialog = new RewardDialog();
                                rewardDialog.showRewardDialog(activity, point, "+ " + point + " \uD83D\uDCB0", new RewardDialog.RewardCallback() {
                                    @Override
                                    public void onReward(long reward) {

                                    }

                                    @Override
                                    public void onDismiss() {
                                        // Points are credited when the dialog is dismissed, not in
                                        // `onReward`. The screen closes right after, so a second
                                        // dismissal cannot happen on this instance.
                                        AdGate.addReward(point, RewardType.SCRATCH.getValues());
                                        finish();
                                    }
                                });
                            }
                        });
                        if (!adShown) {
                            RewardDialog rewardDialog = new RewardDialog();
                            rewardDialog.showRewardDialog(activity, point, "+ " + point + " \uD83D\uDCB0", new RewardDialog.RewardCallback() {
                                @Override
                                public void onReward(long reward) {

                                }

                                @Override
                                public void onDismiss() {
                                    AdGate.addReward(point, RewardType.SCRATCH.getValues());
                                    finish();
                                }
                            });
                        }
                    }
                }, RemoteConfigModel.getInstance().getAppSettingRemoteModel().getTimeLoadingAd());
                break;
        }
    }
}
