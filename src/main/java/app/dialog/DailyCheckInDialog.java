/*
 * Shows a bottom-anchored seven-day check-in dialog whose day badges, title and button text are
 * redrawn from AdGate's check-in state, read at the app's server time. Pressing the button on a
 * day not yet checked in credits points through AdGate, saves the check-in, redraws and starts the
 * reward flow. In that flow, scheduleReward shows a non-cancelable loading dialog, and after a
 * remotely configured delay a CheckInRewardTask closes it and shows an interstitial or the reward
 * dialog. showCheckInDialog must run first, since it sets the activity and view fields the other
 * methods read.
 */
package app.dialog;

import android.app.Activity;
import android.app.ProgressDialog;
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

import ads.AdGate;

import kiwi.unblock.proxy.model.AppSettingModel;
import kiwi.unblock.proxy.model.RemoteConfigModel;
import kiwi.unblock.proxy.model.RewardType;

import secure.unblock.unlimited.proxy.snap.hotspot.shield.R;

public class DailyCheckInDialog {
    /**
     * Set by showCheckInDialog; scheduleReward, the loading helpers and CheckInRewardTask all read
     * it, so they depend on showCheckInDialog having run first.
     */
    Activity activity;
    Button checkInButton;
    TextView titleText, day1Text, day2Text, day3Text, day4Text, day5Text, day6Text, day7Text;
    /**
     * Created lazily by showLoading or dismissLoading and reused for every later loading message.
     */
    ProgressDialog progressDialog;
    /**
     * Notified once per dismissal of the check-in dialog, whatever closed it.
     */
    public interface CheckInListener {

        void onDismiss();

    }
    /**
     * Redraws the week from the count AdGate reports. With N days done, the first N badges get the
     * checked icon and lose their text, and badge N+1 is tinted unless today is already checked
     * in. Example: N = 2 with no check-in today marks days 1 and 2 and tints day 3. Counts outside
     * 0 to 7 leave the badges as they are.
     */
    private void updateDayViews() {
        // Server time from AppSettingModel, not the device clock, decides the day; each check
        // below builds a fresh Date from a new getCurrentServerTime call.
        int checkedDays = AdGate.getCheckedInDays(new Date(AppSettingModel.getInstance().getCurrentServerTime()));
        switch (checkedDays) {
            // No streak yet: day 1 is tinted without consulting isCheckedInToday.
            case 0:
                day1Text.setTextColor(activity.getResources().getColor(R.color.colorAccent));
                break;
            case 1:
                day1Text.setBackgroundResource(R.mipmap.ic_checked_in);
                day1Text.setText("");
                // The unbraced if guards only the following setTextColor, so the badges above are
                // marked regardless of today's state.
                if (!AdGate.isCheckedInToday(new Date(AppSettingModel.getInstance().getCurrentServerTime())))
                day2Text.setTextColor(activity.getResources().getColor(R.color.colorAccent));
                break;
            case 2:
                day1Text.setBackgroundResource(R.mipmap.ic_checked_in);
                day2Text.setBackgroundResource(R.mipmap.ic_checked_in);
                day1Text.setText("");
                day2Text.setText("");
                if (!AdGate.isCheckedInToday(new Date(AppSettingModel.getInstance().getCurrentServerTime())))

                day3Text.setTextColor(activity.getResources().getColor(R.color.colorAccent));
                break;
            case 3:
                day1Text.setBackgroundResource(R.mipmap.ic_checked_in);
                day2Text.setBackgroundResource(R.mipmap.ic_checked_in);
                day3Text.setBackgroundResource(R.mipmap.ic_checked_in);
                day1Text.setText("");
                day2Text.setText("");
                day3Text.setText("");
                if (!AdGate.isCheckedInToday(new Date(AppSettingModel.getInstance().getCurrentServerTime())))

                day4Text.setTextColor(activity.getResources().getColor(R.color.colorAccent));
                break;
            case 4:
                day1Text.setBackgroundResource(R.mipmap.ic_checked_in);
                day2Text.setBackgroundResource(R.mipmap.ic_checked_in);
                day3Text.setBackgroundResource(R.mipmap.ic_checked_in);
                day4Text.setBackgroundResource(R.mipmap.ic_checked_in);
                day1Text.setText("");
                day2Text.setText("");
                day3Text.setText("");
                day4Text.setText("");
                if (!AdGate.isCheckedInToday(new Date(AppSettingModel.getInstance().getCurrentServerTime())))

                day5Text.setTextColor(activity.getResources().getColor(R.color.colorAccent));
                break;
            case 5:
                day1Text.setBackgroundResource(R.mipmap.ic_checked_in);
                day2Text.setBackgroundResource(R.mipmap.ic_checked_in);
                day3Text.setBackgroundResource(R.mipmap.ic_checked_in);
                day4Text.setBackgroundResource(R.mipmap.ic_checked_in);
                day5Text.setBackgroundResource(R.mipmap.ic_checked_in);
                day1Text.setText("");
                day2Text.setText("");
                day3Text.setText("");
                day4Text.setText("");
                day5Text.setText("");
                if (!AdGate.isCheckedInToday(new Date(AppSettingModel.getInstance().getCurrentServerTime())))

                day6Text.setTextColor(activity.getResources().getColor(R.color.colorAccent));
                break;
            case 6:
                day1Text.setBackgroundResource(R.mipmap.ic_checked_in);
                day2Text.setBackgroundResource(R.mipmap.ic_checked_in);
                day3Text.setBackgroundResource(R.mipmap.ic_checked_in);
                day4Text.setBackgroundResource(R.mipmap.ic_checked_in);
                day5Text.setBackgroundResource(R.mipmap.ic_checked_in);
                day6Text.setBackgroundResource(R.mipmap.ic_checked_in);
                day1Text.setText("");
                day2Text.setText("");
                day3Text.setText("");
                day4Text.setText("");
                day5Text.setText("");
                day6Text.setText("");
                if (!AdGate.isCheckedInToday(new Date(AppSettingModel.getInstance().getCurrentServerTime())))

                day7Text.setTextColor(activity.getResources().getColor(R.color.colorAccent));
                break;
            case 7:
                day1Text.setBackgroundResource(R.mipmap.ic_checked_in);
                day2Text.setBackgroundResource(R.mipmap.ic_checked_in);
                day3Text.setBackgroundResource(R.mipmap.ic_checked_in);
                day4Text.setBackgroundResource(R.mipmap.ic_checked_in);
                day5Text.setBackgroundResource(R.mipmap.ic_checked_in);
                day6Text.setBackgroundResource(R.mipmap.ic_checked_in);
                day7Text.setBackgroundResource(R.mipmap.ic_checked_in);
                day1Text.setText("");
                day2Text.setText("");
                day3Text.setText("");
                day4Text.setText("");
                day5Text.setText("");
                day6Text.setText("");
                day7Text.setText("");

                break;
        }

        // Evaluated on every redraw, so the title and button follow whatever AdGate reports after
        // a click.
        if (AdGate.isCheckedInToday(new Date(AppSettingModel.getInstance().getCurrentServerTime()))) {
            titleText.setText(R.string.checked_in_msg);
            checkInButton.setText("DONE");
        } else {
            titleText.setText(R.string.check_in_msg);
            checkInButton.setText("Check-In");
        }
    }

    /**
     * Shows the loading dialog, then posts a CheckInRewardTask on a Handler bound to the calling
     * thread's Looper. The delay, in milliseconds, comes from the remote app settings.
     */
    public void scheduleReward(int amount, Activity activity) {
        // Not cancelable, so back does not close it; CheckInRewardTask dismisses it when it runs.
        this.showLoading(this.activity.getString(R.string.loading_ad), false);
        new Handler().postDelayed(new CheckInRewardTask(this, activity, amount), RemoteConfigModel.getInstance().getAppSettingRemoteModel().getTimeLoadingAd());
    }

    /**
     * Creating the ProgressDialog when none exists keeps the isShowing check off null; a fresh one
     * is not showing, so nothing is dismissed then.
     */
    public void dismissLoading() {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(activity);
        }
        if (progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /**
     * Builds and shows the dialog, binds the views, wires the close, dismiss and check-in
     * handlers, and draws the current week before returning. The listener must be non-null because
     * the dismiss handler calls it unchecked.
     */
    public AlertDialog showCheckInDialog(Activity activity, CheckInListener listener) {
        this.activity = activity;
        final AlertDialog dialog = new AlertDialog.Builder(activity, R.style.DialogAnimCommon).create();
        dialog.setCancelable(true);
        // The dialog is shown before its window is customised; every findViewById below depends on
        // the later setContentView having installed the check-in layout.
        dialog.show();
        final Window window = dialog.getWindow();
        // Clearing these flags lets the window take focus and work with the soft keyboard.
        window.clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        // A transparent window background leaves only the layout's own drawing visible; full width
        // plus bottom gravity pins the dialog to the bottom edge.
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setContentView(R.layout.dialog_daily_checkin);
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.gravity = Gravity.BOTTOM;
        window.setAttributes(layoutParams);

        checkInButton = window.findViewById(R.id.btnSubmit);
        titleText = window.findViewById(R.id.tvTitle);
        day1Text = window.findViewById(R.id.tvDay1);
        day2Text = window.findViewById(R.id.tvDay2);
        day3Text = window.findViewById(R.id.tvDay3);
        day4Text = window.findViewById(R.id.tvDay4);
        day5Text = window.findViewById(R.id.tvDay5);
        day6Text = window.findViewById(R.id.tvDay6);
        day7Text = window.findViewById(R.id.tvDay7);

        ImageView imgClose = window.findViewById(R.id.imgClose);
        imgClose.setOnClickListener(v -> {
            dialog.dismiss();
        });
        // Fires for every dismissal: the close icon, the DONE button, and back or outside taps
        // since the dialog is cancelable.
        dialog.setOnDismissListener(dialogInterface -> {
            listener.onDismiss();
        });

        checkInButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Already checked in today: the button acts as DONE and only closes the dialog,
                // though updateDayViews still runs below.
                if (AdGate.isCheckedInToday(new Date(AppSettingModel.getInstance().getCurrentServerTime()))) {
                    dialog.dismiss();

                } else {
                    // The reward depends on days done before today: 0 to 6 pay 100, 200, 300, 600,
                    // 700, 800 and 1000. Example: three days done credits 600 points under the
                    // daily check-in type and passes 600 to scheduleReward. Any other count
                    // credits nothing but still saves the check-in.
                    int checkedDays = AdGate.getCheckedInDays(new Date(AppSettingModel.getInstance().getCurrentServerTime()));
                    switch (checkedDays) {
                        case 0:
                            // The points are credited here, before any loading, ad or reward
                            // dialog appears.
                            AdGate.addPoints(100L, RewardType.DAILY_CHECK_IN.getValues());
                            scheduleReward(100, activity);
                            break;
                        case 1:
                            AdGate.addPoints(200L, RewardType.DAILY_CHECK_IN.getValues());
                            scheduleReward(200, activity);
                            break;
                        case 2:
                            AdGate.addPoints(300L, RewardType.DAILY_CHECK_IN.getValues());
                            scheduleReward(300, activity);
                            break;
                        case 3:
                            AdGate.addPoints(600L, RewardType.DAILY_CHECK_IN.getValues());
                            scheduleReward(600, activity);
                            break;
                        case 4:
                            AdGate.addPoints(700L, RewardType.DAILY_CHECK_IN.getValues());
                            scheduleReward(700, activity);
                            break;
                        case 5:
                            AdGate.addPoints(800L, RewardType.DAILY_CHECK_IN.getValues());
                            scheduleReward(800, activity);
                            break;
                        case 6:
                            AdGate.addPoints(1000L, RewardType.DAILY_CHECK_IN.getValues());
                            scheduleReward(1000, activity);
                            break;
                    }
                    // Saved after the points are added and the reward scheduled, using the same
                    // server-time source as the checks.
                    AdGate.saveCheckIn(new Date(AppSettingModel.getInstance().getCurrentServerTime()));

                }
                // Redraws badges, title and button from AdGate after either branch.
                updateDayViews();
            }
        });

        // Initial draw so the dialog opens on the stored streak.
        updateDayViews();


        return dialog;
    }

    /**
     * Each call updates the message and cancelability on the single ProgressDialog, and show()
     * runs only when it is not already visible, so repeated calls change the text instead of
     * stacking dialogs.
     */
    public void showLoading(String message, boolean cancelable) {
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
