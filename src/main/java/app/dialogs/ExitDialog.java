/*
 * Builds the exit prompt: a full-width dialog pinned to the bottom of the screen, filled from the
 * dialog_exit layout, with two buttons and a banner ad requested for the HomeActivityExit
 * placement. Clicks on tvCancel and tvDisconnect call onFirst and onSecond with the dialog and
 * leave it open, so the listener must dismiss it. Dismissal by any route reports onDismiss and
 * then destroys the ad view; errors during setup are caught and logged with AnalyticsHelper.
 */
package app.dialogs;

import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

import androidx.appcompat.app.AlertDialog;

import app.ads.AnalyticsHelper;

import kiwi.unblock.proxy.ads.AdLargeView;
import kiwi.unblock.proxy.model.AppSettingModel;

import secure.unblock.unlimited.proxy.snap.hotspot.shield.R;

/**
 * Exit app
 */
public class ExitDialog {
    ActionListener listener;
    Activity activity;
    AlertDialog dialog;
    AdLargeView adView;

    public ExitDialog(Activity activity) {
        this.activity = activity;
    }

    public interface ActionListener {
        public void onFirst(AlertDialog dialog);

        public void onSecond(AlertDialog dialog);

        public void onDismiss();
    }

    /**
     * Cancel path: forwards the dialog to onFirst when a listener was given; with a null listener
     * the click does nothing.
     */
    private void onFirstButton(final ActionListener listener, View v) {
        if (activity != null && !activity.isFinishing() && dialog != null && dialog.isShowing()) {
        }
        if (listener != null) {
            listener.onFirst(dialog);
        }
    }

    /**
     * Confirm path through the button with id tvDisconnect: forwards the dialog to onSecond.
     */
    private void onSecondButton(final ActionListener listener, View v) {
        if (activity != null && !activity.isFinishing() && dialog != null && dialog.isShowing()) {
        }
        if (listener != null) {
            listener.onSecond(dialog);
        }
    }

    public void showDialog(final ActionListener listener) {
        try {
            this.listener = listener;
            AlertDialog.Builder builder = new AlertDialog.Builder(activity, R.style.DialogAnimCommon);
            dialog = builder.create();
            // Showing first matters: the alert installs its content view on first show, so the
            // layout must be set afterwards to stay in place.
            dialog.show();
            Window window = dialog.getWindow();
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setContentView(R.layout.dialog_exit);
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = WindowManager.LayoutParams.FILL_PARENT;
            lp.gravity = Gravity.BOTTOM;
            window.setAttributes(lp);
            Button btnDisconnect = window.findViewById(R.id.tvDisconnect);
            btnDisconnect.setVisibility(View.INVISIBLE);
            Button btnCancel = window.findViewById(R.id.tvCancel);
            adView = window.findViewById(R.id.adView);
            adView.loadAd(activity, AppSettingModel.getInstance().getMapBannerAds("HomeActivityExit", 1));
            btnDisconnect.setVisibility(View.VISIBLE);
            btnCancel.setOnClickListener(v -> onFirstButton(listener, v));
            btnDisconnect.setOnClickListener(v -> onSecondButton(listener, v));
            // The ad view is destroyed only here, so it is released whenever the dialog goes away,
            // after the listener has been told.
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    if (listener != null) {
                        listener.onDismiss();
                    }
                    adView.destroy();
                }
            });
        } catch (Exception e) {
            AnalyticsHelper.logException(e);
        }
    }
}
