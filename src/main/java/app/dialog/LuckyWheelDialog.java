/*
 * Shows a bottom-anchored lucky-wheel dialog whose wheel spins to a randomly chosen slot and then
 * pays out that slot's coins. show() builds the window, loads twelve prize items into the wheel
 * and wires the spin, close and target-reached listeners. pickTarget() writes the shared target
 * field, which both the wheel and the payout lookups read. When the wheel stops, one AdGate spin
 * is consumed and a positive prize is recorded. A RewardDialog then appears, and prizes of 60 or
 * more first pass through a loading spinner and an interstitial request. Closing a RewardDialog
 * picks a new target and shuts the wheel once no spins remain.
 */
package app.dialog;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.facebook.ads.AdView;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import ads.AdGate;
import ads.DebugLog;
import ads.InterstitialAds;

import kiwi.unblock.proxy.luckywheel.LuckyWheel;
import kiwi.unblock.proxy.luckywheel.OnTargetReachedListener;
import kiwi.unblock.proxy.luckywheel.PrizeItem;
import kiwi.unblock.proxy.model.AppSettingModel;
import kiwi.unblock.proxy.model.RemoteConfigModel;
import kiwi.unblock.proxy.model.RewardType;

import secure.unblock.unlimited.proxy.snap.hotspot.shield.R;

public class LuckyWheelDialog {

    private LuckyWheel wheel;
    /**
     * Created lazily by showLoading or hideLoading from the activity that show() stores, so
     * neither helper may be called before show().
     */
    ProgressDialog progressDialog;

    /**
     * Twelve PrizeItems in wheel order; item n, counting from 1, shows the same amount that
     * getPrizeValue(n) returns.
     */
    List prizes;

    /**
     * Typed as Object so it can hold either a Facebook or a Google banner; the dismiss listener
     * checks which one it is before destroying it.
     */
    Object adView;

    ImageView wheelImage;

    /**
     * Slot the next spin lands on, in 1..12; pickTarget sets it, and it is read back when the
     * wheel stops to look up the payout and label.
     */
    int target =1;
    AlertDialog dialog;
    TextView remainingText;

    Activity activity;

    /**
     * Creating the dialog when it is null keeps the isShowing check from failing if the loader was
     * never shown.
     */
    public void hideLoading() {
        if (progressDialog == null) progressDialog=new ProgressDialog(activity);

        if(progressDialog.isShowing())progressDialog.dismiss();
    }

    /**
     * Reuses one ProgressDialog and calls show() only when it is not already visible, so repeated
     * calls just update the message and cancelability.
     */
    public void showLoading(String message, boolean cancelable) {
        if (progressDialog == null) progressDialog=new ProgressDialog(activity);

        progressDialog.setMessage(message);
        progressDialog.setCancelable(cancelable);
        if(!progressDialog.isShowing())progressDialog.show();

    }

    public interface DialogHost{

    }

    /**
     * Must run before any other method, because it stores the activity and finds the wheel and
     * remaining-spins views that pickTarget, updateRemainingText and the loading helpers use.
     */
    public AlertDialog show(final Activity activity, final DialogHost dialogHost) {
        this.activity = activity;
        dialog = new AlertDialog.Builder(activity, R.style.DialogAnimCommon).create();
        dialog.setCancelable(true);
        dialog.show();
        final Window window = dialog.getWindow();
        // Clearing these flags lets the dialog window take focus and interact with the soft
        // keyboard.
        window.clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));


        // The layout is set on the window after show(), so it replaces the alert's default content
        // instead of being overwritten when the dialog is created.
        window.setContentView(R.layout.dialog_lucky_wheel);

        WindowManager.LayoutParams wlp = window.getAttributes();
        wlp.width = WindowManager.LayoutParams.MATCH_PARENT;
        // Full width and bottom gravity make the dialog sit along the bottom edge of the screen.
        wlp.gravity = Gravity.BOTTOM;

        window.setAttributes(wlp);
        final Button spinButton = window.findViewById(R.id.btnSpin);
        View spinImage = window.findViewById(R.id.imgSpin1);
        final ImageView close = window.findViewById(R.id.imgClose);

        FrameLayout adPlaceholder = window.findViewById(R.id.adView);
        adPlaceholder.setVisibility(View.GONE);

        remainingText = window.findViewById(R.id.tvSpinRemain);
        // Shows the current AdGate spin count before the first spin.
        updateRemainingText();

        wheel = window.findViewById(R.id.luckyWheel);
        wheelImage = window.findViewById(R.id.imageView);
        // prizes must be filled before setPrizes, and the wheel must be found before pickTarget
        // calls wheel.setTarget.
        loadPrizes(activity);
        wheel.setPrizes(prizes);





        // Pre-selects a target so the wheel holds one before the first tap; the spin button draws
        // again anyway.
        pickTarget();



        wheel.setLuckyWheelReachTheTarget(new OnTargetReachedListener() {
            @Override
            public void onTargetReached() {

                // The wheel can stop after the activity has begun finishing, and in that case no
                // dialogs are opened on it and the payout is dropped.
                if (activity.isFinishing()) return;
                // A spin is counted only when the wheel stops, and the label is refreshed right
                // after so it shows the reduced count.
                AdGate.consumeSpin();
                updateRemainingText();
                // Example: target 2 gives 150, target 8 gives 0, and target 12 gives whatever
                // AdGate.getMaxPrize() returns at this moment.
                long point = getPrizeValue(target);
                //Show interstitials ads
                if (point>=60 && dialog!=null && dialog.isShowing()) {

                    // Prizes of 60 or more take the ad path: targets 2, 4, 5, 7, 9 and 10, plus 12
                    // when the max prize is at least 60. A non-cancelable spinner covers the delay
                    // taken from remote config.
                    showLoading(activity.getString(R.string.loading_ad), false);
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (activity.isFinishing()) return;
                            hideLoading();
                            // When requestShow reports false, the reward dialog is shown directly
                            // below; otherwise it is shown from notifyResult once the ad flow
                            // reports back.
                            if (!InterstitialAds.getInstance(activity).requestShow(
                                    AppSettingModel.getInstance().getMapFullScreeAds(
                                            "DialogLuckyWheelHighPoint",-1),
                                    new InterstitialAds.InterstitialCallback() {
                                        @Override
                                        public void notifyResult(int actionEvent) {
                                            super.notifyResult(actionEvent);
                                            if (activity.isFinishing()) return;

                                            // Amount and label reach the reward dialog only after
                                            // the ad finishes; the onDismiss handler matches the
                                            // other two reward paths.
                                            new RewardDialog().showRewardDialog(activity, point, "+ " + getPrizeLabel(target), new RewardDialog.RewardCallback() {
                                                @Override
                                                public void onReward(long point) {

                                                }

                                                @Override
                                                public void onDismiss() {

                                                    pickTarget();
                                                    if (AdGate.getRemainingSpins() <= 0) {
                                                        close.performClick();
                                                    }
                                                }
                                            });


                                        }

                                    })) {

                                new RewardDialog().showRewardDialog(activity, point, "+ " + getPrizeLabel(target), new RewardDialog.RewardCallback() {
                                    @Override
                                    public void onReward(long point) {

                                    }

                                    @Override
                                    public void onDismiss() {

                                        pickTarget();
                                        if (AdGate.getRemainingSpins() <= 0) {
                                            close.performClick();
                                        }
                                    }
                                });



                            }

                        }
                    }, RemoteConfigModel.getInstance().getAppSettingRemoteModel().getTimeLoadingAd());
                }else{
                    // Prizes under 60 open the reward dialog at once, with no ad.
                    new RewardDialog().showRewardDialog(activity, point, "+ " + getPrizeLabel(target), new RewardDialog.RewardCallback() {
                        @Override
                        public void onReward(long point) {

                        }

                        @Override
                        public void onDismiss() {

                            // Each reward dismissal draws a fresh target, and once AdGate reports
                            // no spins left, the close button is clicked to dismiss the wheel
                            // dialog too.
                            pickTarget();
                            if (AdGate.getRemainingSpins() <= 0) {
                                close.performClick();
                            }
                        }
                    });
                }

                // Runs synchronously right after the reward dialog is opened or the loader is
                // posted, so the prize is recorded before the user sees or closes anything; zero
                // prizes are not recorded.
                if (point > 0) {
                    AdGate.recordReward(point, RewardType.LUCKY_WHEEL.getValues());
                }

            }
        });


        spinButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Taps during a spin are ignored. spinImage routes here, so both controls share
                // this guard.
                if (wheel.isSpinning()) return;
                // A new target is drawn on every tap, replacing the one chosen earlier, and spinTo
                // then animates the wheel to it.
                pickTarget();

                wheel.spinTo(target);

            }
        });

        spinImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                spinButton.performClick();
            }
        });

        // Clicking close is also how the reward handlers shut the wheel after the last spin.
        close.setOnClickListener(view -> dialog.dismiss());

        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {

                // Releases whichever banner SDK view adView holds; when it is null, dismissal does
                // nothing more.
                if (adView != null) {
                    if (adView instanceof AdView) {
                        ((AdView) adView).destroy();
                        DebugLog.logWithMessage("ADS","FAN BANNER DESTROY");
                    } else if (adView instanceof com.google.android.gms.ads.AdView) {
                        ((com.google.android.gms.ads.AdView) adView).destroy();
                        DebugLog.logWithMessage("ADS","ADMOB BANNER DESTROY");
                    }
                }

            }
        });
        return dialog;
    }

    /**
     * Each item pairs a slice colour, the same coin icon and a display label. The order defines
     * the slot numbers, so reordering also requires changing getPrizeValue and getPrizeLabel.
     */
    private void loadPrizes(Context context) {
        prizes = new ArrayList();
        prizes.add(new PrizeItem(
                Color.parseColor("#485865"), BitmapFactory.decodeResource( context.getResources(), R.mipmap.ic_coin_small2), "0"));
        prizes.add(new PrizeItem(
                Color.parseColor("#61BF41"), BitmapFactory.decodeResource( context.getResources(), R.mipmap.ic_coin_small2), "150"));
        prizes.add(new PrizeItem(
                Color.parseColor("#00ACC1"), BitmapFactory.decodeResource( context.getResources(), R.mipmap.ic_coin_small2), "20"));
        prizes.add(new PrizeItem(
                Color.parseColor("#FAD740"), BitmapFactory.decodeResource( context.getResources(), R.mipmap.ic_coin_small2), "60"));
        prizes.add(new PrizeItem(
                Color.parseColor("#F20028"), BitmapFactory.decodeResource( context.getResources(), R.mipmap.ic_coin_small2), "100"));
        prizes.add(new PrizeItem(
                Color.parseColor("#F78A00"), BitmapFactory.decodeResource( context.getResources(), R.mipmap.ic_coin_small2), "10"));
        prizes.add(new PrizeItem(
                Color.parseColor("#485865"), BitmapFactory.decodeResource( context.getResources(), R.mipmap.ic_coin_small2), "140"));
        prizes.add(new PrizeItem(
                Color.parseColor("#00ACC1"), BitmapFactory.decodeResource( context.getResources(), R.mipmap.ic_coin_small2), "0"));
        prizes.add(new PrizeItem(
                Color.parseColor("#FAD740"), BitmapFactory.decodeResource( context.getResources(), R.mipmap.ic_coin_small2), "80"));
        prizes.add(new PrizeItem(
                Color.parseColor("#F20028"), BitmapFactory.decodeResource( context.getResources(), R.mipmap.ic_coin_small2), "120"));
        prizes.add(new PrizeItem(
                Color.parseColor("#F78A00"), BitmapFactory.decodeResource( context.getResources(), R.mipmap.ic_coin_small2), "40"));
        prizes.add(new PrizeItem(
                Color.parseColor("#61BF41"), BitmapFactory.decodeResource( context.getResources(), R.mipmap.ic_coin_small2), "X2"));
    }

    /**
     * Maps a 1-based slot to its coin amount, and any value outside 1..12 returns 0. Slot 12 is
     * the only amount not fixed in code.
     */
    final long getPrizeValue(int target) {
        switch (target){
            case 1: return 0;
            case 2: return 150;
            case 3: return 20;
            case 4: return 60;
            case 5: return 100;
            case 6: return 10;
            case 7: return 140;
            case 8: return 0;
            case 9: return 80;
            case 10: return 120;
            case 11: return 40;
            case 12: return AdGate.getMaxPrize();
        }
        return 0;
    }

    /**
     * Builds the text that follows the plus sign in the reward dialog; slot 12 embeds the current
     * max prize, and unknown slots fall back to a zero label.
     */
    final String getPrizeLabel(int target) {
        switch (target){
            case 1: return "0 \uD83D\uDE02";
            case 2: return "150 \uD83C\uDFE6";
            case 3: return "20 \uD83D\uDCB0";
            case 4: return "60 \uD83D\uDCB0 ";
            case 5: return "100 \u2B50";
            case 6: return "10 \uD83D\uDCB0";
            case 7: return "140 \uD83D\uDCB8";
            case 8: return "0 \uD83D\uDE02";
            case 9: return "80 \uD83C\uDFC6";
            case 10: return "120 \uD83E\uDD47";
            case 11: return "40 \uD83D\uDCB0";
            case 12: return "X2 - " +AdGate.getMaxPrize() + "\uD83D\uDC51";

        }
        return "\uD83D\uDE02 0";
    }


    /**
     * roll is uniform over 1..1234, and only 51..54 pick slot 12. That gives a 4/1234 chance, about
     * 0.32%. Otherwise targets 1..11 are equally likely, at about 9.06% each.
     */
    final void pickTarget() {
        final int NUMS = 1234;
        int roll = new Random().nextInt(NUMS) + 1;
        // Only a small slice of the range lands on the X2 slot
        if (roll > 50 && roll < 55) {
            target = 12;
        } else {
            // A second, independent draw picks 1..11 uniformly, so slot 12 can only come from the
            // narrow roll window above.
            target = new Random().nextInt(11) + 1;
        }
        // Pushes the choice to the wheel so that its stopping point and the target field agree.
        wheel.setTarget(target);
    }



    /**
     * Requires show() to have set remainingText and activity; the AdGate count is passed to the
     * spin_remain format as text.
     */
    final void updateRemainingText() {
        remainingText.setText(activity.getString(R.string.spin_remain, "" + AdGate.getRemainingSpins()));
    }


}
