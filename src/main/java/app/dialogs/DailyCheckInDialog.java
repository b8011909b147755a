/*
 * Shows a bottom-anchored seven-day check-in dialog. Its cells, title and button reflect a streak
 * value and a today-done flag, both read from AdQuota using the server time in AppSettingModel.
 * createDialog must run first, because it stores the Activity and binds the views that
 * updateCheckInState and showRewardAd use. Pressing the button on a day not yet checked in credits
 * an amount based on the streak, shows a progress dialog and, after a delay from remote config,
 * hands control to DelayedRewardTask. That task tries a full-screen ad and otherwise shows a
 * reward dialog, while the day is marked active and the view is drawn again.
 */
package app.dialogs;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import java.util.Date;

import app.ads.AdQuota;
import kiwi.unblock.proxy.model.AppSettingModel;
import kiwi.unblock.proxy.model.RemoteConfigModel;
import kiwi.unblock.proxy.model.RewardType;

import secure.unblock.unlimited.proxy.snap.hotspot.shield.R;

public class DailyCheckInDialog {

    /**
     * Called from the AlertDialog's dismiss listener, so it fires for close-icon taps, the DONE
     * button and cancellation alike.
     */
    public interface OnDismissCallback {
        void onDismiss();
    }

    /**
     * Set by createDialog and also read by DelayedRewardTask and RewardAdListener as the context
     * for the ad and the reward dialogs.
     */
    Activity activity;
    Button button;
    /**
     * Bound in createDialog from dialog_daily_checkin; tvDay1 to tvDay7 are the seven streak cells
     * that updateCheckInState paints.
     */
    TextView tvTitle, tvDay1, tvDay2, tvDay3, tvDay4, tvDay5, tvDay6, tvDay7;

    /**
     * Requires createDialog to have set this.activity, which supplies the loading text and the
     * progress dialog; the activity argument only goes to the task. The progress dialog is not
     * cancelable, so it stays up until DelayedRewardTask hides it.
     */
    public void showRewardAd(int rewardPoints, Activity activity) {
        showProgress(this.activity.getString(R.string.loading_ad), false);
        // A Handler built with no arguments binds to the calling thread's Looper, so this must run
        // on a Looper thread such as the UI thread; the delay in milliseconds comes from the
        // remote loading-ad setting.
        new Handler().postDelayed(new DelayedRewardTask(this, activity, rewardPoints),
                RemoteConfigModel.getInstance()
                        .getAppSettingRemoteModel()
                        .getTimeLoadingAd());
    }

    /**
     * A streak value n paints cells 1 to n with the checked-in image and clears their text; if
     * today is not yet active, it gives cell n+1 the accent color as the next day to claim.
     * Example: streak 3 and not active gives days 1 to 3 checked, day 4 accented, title
     * check_in_msg and button Check-In. Values outside 0 to 7 change no cells, and this method
     * only adds backgrounds and colors, never removes them.
     */
    private void updateCheckInState() {
        switch (AdQuota.getStreakDay(new Date(AppSettingModel.getInstance()
                .getCurrentServerTime()))) {
            // With no streak, day 1 is accented whether or not today is already active.
            case 0:
                tvDay1.setTextColor(activity.getResources()
                        .getColor(R.color.colorAccent));
                break;
            case 1:
                tvDay1.setBackgroundResource(R.mipmap.ic_checked_in);
                tvDay1.setText("");
                if (!AdQuota.isDayActive(new Date(AppSettingModel.getInstance()
                        .getCurrentServerTime()))) {
                    tvDay2.setTextColor(activity.getResources()
                            .getColor(R.color.colorAccent));
                }
                break;
            case 2:
                tvDay1.setBackgroundResource(R.mipmap.ic_checked_in);
                tvDay2.setBackgroundResource(R.mipmap.ic_checked_in);
                tvDay1.setText("");
                tvDay2.setText("");
                if (!AdQuota.isDayActive(new Date(AppSettingModel.getInstance()
                        .getCurrentServerTime()))) {
                    tvDay3.setTextColor(activity.getResources()
                            .getColor(R.color.colorAccent));
                }
                break;
            case 3:
                tvDay1.setBackgroundResource(R.mipmap.ic_checked_in);
                tvDay2.setBackgroundResource(R.mipmap.ic_checked_in);
                tvDay3.setBackgroundResource(R.mipmap.ic_checked_in);
                tvDay1.setText("");
                tvDay2.setText("");
                tvDay3.setText("");
                if (!AdQuota.isDayActive(new Date(AppSettingModel.getInstance()
                        .getCurrentServerTime()))) {
                    tvDay4.setTextColor(activity.getResources()
                            .getColor(R.color.colorAccent));
                }
                break;
            case 4:
                tvDay1.setBackgroundResource(R.mipmap.ic_checked_in);
                tvDay2.setBackgroundResource(R.mipmap.ic_checked_in);
                tvDay3.setBackgroundResource(R.mipmap.ic_checked_in);
                tvDay4.setBackgroundResource(R.mipmap.ic_checked_in);
                tvDay1.setText("");
                tvDay2.setText("");
                tvDay3.setText("");
                tvDay4.setText("");
                if (!AdQuota.isDayActive(new Date(AppSettingModel.getInstance()
                        .getCurrentServerTime()))) {
                    tvDay5.setTextColor(activity.getResources()
                            .getColor(R.color.colorAccent));
                }
                break;
            case 5:
                tvDay1.setBackgroundResource(R.mipmap.ic_checked_in);
                tvDay2.setBackgroundResource(R.mipmap.ic_checked_in);
                tvDay3.setBackgroundResource(R.mipmap.ic_checked_in);
                tvDay4.setBackgroundResource(R.mipmap.ic_checked_in);
                tvDay5.setBackgroundResource(R.mipmap.ic_checked_in);
                tvDay1.setText("");
                tvDay2.setText("");
                tvDay3.setText("");
                tvDay4.setText("");
                tvDay5.setText("");
                if (!AdQuota.isDayActive(new Date(AppSettingModel.getInstance()
                        .getCurrentServerTime()))) {
                    tvDay6.setTextColor(activity.getResources()
                            .getColor(R.color.colorAccent));
                }
                break;
            case 6:
                tvDay1.setBackgroundResource(R.mipmap.ic_checked_in);
                tvDay2.setBackgroundResource(R.mipmap.ic_checked_in);
                tvDay3.setBackgroundResource(R.mipmap.ic_checked_in);
                tvDay4.setBackgroundResource(R.mipmap.ic_checked_in);
                tvDay5.setBackgroundResource(R.mipmap.ic_checked_in);
                tvDay6.setBackgroundResource(R.mipmap.ic_checked_in);
                tvDay1.setText("");
                tvDay2.setText("");
                tvDay3.setText("");
                tvDay4.setText("");
                tvDay5.setText("");
                tvDay6.setText("");
                if (!AdQuota.isDayActive(new Date(AppSettingModel.getInstance()
                        .getCurrentServerTime()))) {
                    tvDay7.setTextColor(activity.getResources()
                            .getColor(R.color.colorAccent));
                }
                break;
            // A full seven-day streak checks every cell and accents none.
            case 7:
                tvDay1.setBackgroundResource(R.mipmap.ic_checked_in);
                tvDay2.setBackgroundResource(R.mipmap.ic_checked_in);
                tvDay3.setBackgroundResource(R.mipmap.ic_checked_in);
                tvDay4.setBackgroundResource(R.mipmap.ic_checked_in);
                tvDay5.setBackgroundResource(R.mipmap.ic_checked_in);
                tvDay6.setBackgroundResource(R.mipmap.ic_checked_in);
                tvDay7.setBackgroundResource(R.mipmap.ic_checked_in);
                tvDay1.setText("");
                tvDay2.setText("");
                tvDay3.setText("");
                tvDay4.setText("");
                tvDay5.setText("");
                tvDay6.setText("");
                tvDay7.setText("");
                break;
            default:
                break;
        }
        // Server time is read again here, so the title and button follow the same today-active
        // flag that the click handler tests.
        if (AdQuota.isDayActive(new Date(AppSettingModel.getInstance()
                .getCurrentServerTime()))) {
            tvTitle.setText(R.string.checked_in_msg);
            button.setText("DONE");
        } else {
            tvTitle.setText(R.string.check_in_msg);
            button.setText("Check-In");
        }
    }

    /**
     * Created on first use with the stored activity, then reused by showProgress and hideProgress.
     */
    ProgressDialog progressDialog;

    /**
     * Dismisses only when showing; a null field is first filled with a new dialog that has never
     * been shown, so the isShowing check has an object to ask.
     */
    public void hideProgress() {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(activity);
        }
        if (progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /**
     * Builds and shows the dialog, binds views and listeners, draws the current state and returns
     * the already visible dialog. callback must be non-null because the dismiss listener calls it
     * without a check.
     */
    public AlertDialog createDialog(Activity activity, OnDismissCallback callback) {
        this.activity = activity;
        final AlertDialog dialog = new AlertDialog.Builder(activity,
                R.style.DialogAnimCommon).create();
        dialog.setCancelable(true);
        // show() comes before getWindow and setContentView so that the window exists and the
        // custom layout replaces the default AlertDialog content; every findViewById below depends
        // on that layout.
        dialog.show();
        Window window = dialog.getWindow();
        // Clearing these flags lets the window take focus and the soft keyboard, in line with the
        // visible soft-input mode set next.
        window.clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setContentView(R.layout.dialog_daily_checkin);
        // Full width plus gravity BOTTOM places the dialog as a sheet along the bottom of the
        // screen, over a transparent background.
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.gravity = Gravity.BOTTOM;
        window.setAttributes(lp);
        button = window.findViewById(R.id.btnSubmit);
        tvTitle = window.findViewById(R.id.tvTitle);
        tvDay1 = window.findViewById(R.id.tvDay1);
        tvDay2 = window.findViewById(R.id.tvDay2);
        tvDay3 = window.findViewById(R.id.tvDay3);
        tvDay4 = window.findViewById(R.id.tvDay4);
        tvDay5 = window.findViewById(R.id.tvDay5);
        tvDay6 = window.findViewById(R.id.tvDay6);
        tvDay7 = window.findViewById(R.id.tvDay7);

        ImageView close = window.findViewById(R.id.imgClose);
        close.setOnClickListener(v -> dismissDialog(dialog, v));
        dialog.setOnDismissListener(dialog1 -> notifyDismissed(callback, dialog1));
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // When today is already active the button acts as DONE and only dismisses; the
                // dismiss listener then notifies the callback.
                if (AdQuota.isDayActive(new Date(AppSettingModel.getInstance()
                        .getCurrentServerTime()))) {
                    dialog.dismiss();
                } else {
                    // Reward for each streak value: 0 gives 100, 1 gives 200, 2 gives 300, 3 gives
                    // 600, 4 gives 700, 5 gives 800 and 6 gives 1000. The amount is credited
                    // through AdQuota before any ad appears, and the same number is passed on for
                    // display.
                    switch (AdQuota.getStreakDay(new Date(AppSettingModel.getInstance()
                            .getCurrentServerTime()))) {
                        case 0:
                            AdQuota.addReward(100L,
                                    RewardType.DAILY_CHECK_IN.getValues());
                            showRewardAd(100, activity);
                            break;
                        case 1:
                            AdQuota.addReward(200L,
                                    RewardType.DAILY_CHECK_IN.getValues());
                            showRewardAd(200, activity);
                            break;
                        case 2:
                            AdQuota.addReward(300L,
                                    RewardType.DAILY_CHECK_IN.getValues());
                            showRewardAd(300, activity);
                            break;
                        case 3:
                            AdQuota.addReward(600L,
                                    RewardType.DAILY_CHECK_IN.getValues());
                            showRewardAd(600, activity);
                            break;
                        case 4:
                            AdQuota.addReward(700L,
                                    RewardType.DAILY_CHECK_IN.getValues());
                            showRewardAd(700, activity);
                            break;
                        case 5:
                            AdQuota.addReward(800L,
                                    RewardType.DAILY_CHECK_IN.getValues());
                            showRewardAd(800, activity);
                            break;
                        case 6:
                            AdQuota.addReward(1000L,
                                    RewardType.DAILY_CHECK_IN.getValues());
                            showRewardAd(1000, activity);
                            break;
                        // A streak of 7 or any other value credits nothing and starts no ad, yet
                        // the day is still marked active below.
                        default:
                            break;
                    }

                    // Runs after the reward switch, so the streak read above is the value from
                    // before today's check-in.
                    AdQuota.markDayActive(new Date(AppSettingModel.getInstance()
                            .getCurrentServerTime()));
                }
                // Draws the cells, title and button again from AdQuota state after either branch.
                updateCheckInState();
            }
        });
        // First render, done before the dialog is returned.
        updateCheckInState();
        return dialog;
    }

    /**
     * The close icon only dismisses; the callback is told through the dismiss listener.
     */
    private static void dismissDialog(AlertDialog dialog, View view) {
        dialog.dismiss();
    }

    private static void notifyDismissed(OnDismissCallback callback,
                                        DialogInterface dialog1) {
        callback.onDismiss();
    }

    /**
     * Updates the message and the cancelable flag even when already showing, so a second call
     * changes the text instead of stacking dialogs.
     */
    public void showProgress(String message, boolean cancelable) {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(activity);
        }
        progressDialog.setMessage(message);
        progressDialog.setCancelable(cancelable);
        if (!progressDialog.isShowing()) {
            progressDialog.show();
        }
    }
}
