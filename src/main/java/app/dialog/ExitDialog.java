/*
 * Shows a bottom-anchored exit confirmation with a banner ad, whose confirm and cancel buttons
 * hand the dialog to an ExitListener. Setup mirrors the disconnect dialog, but this dialog is not
 * cancelable, so only a listener action or code calling dismiss closes it. Fields hold the latest
 * dialog, listener and ad view. Setup exceptions are reported to AnalyticsTracker instead of
 * propagating.
 */
package app.dialog;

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

import ads.AnalyticsTracker;

import kiwi.unblock.proxy.ads.AdLargeView;
import kiwi.unblock.proxy.model.AppSettingModel;

import secure.unblock.unlimited.proxy.snap.hotspot.shield.R;

public class ExitDialog {
    AlertDialog dialog;
    ExitListener listener;
    Activity activity;
    AdLargeView adView;



    public ExitDialog(Activity activity) {
        this.activity = activity;
    }


    public void show(ExitListener listener) {
        try {

            this.listener = listener;
            AlertDialog.Builder builder = new AlertDialog.Builder(activity, R.style.DialogAnimCommon);
            dialog = builder.create();
            dialog.show();

            // Set after show(), so from here on back presses and outside taps no longer close the
            // dialog.
            dialog.setCancelable(false);


            Window window = dialog.getWindow();
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setContentView(R.layout.dialog_exit);
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
            layoutParams.gravity = Gravity.BOTTOM;
            window.setAttributes(layoutParams);


            // The confirm button reuses the tvDisconnect id from the layout; it is hidden during
            // loadAd and shown again unless that call throws.
            Button btnConfirm = window.findViewById(R.id.tvDisconnect);
            btnConfirm.setVisibility(View.INVISIBLE);
            Button btnCancel = window.findViewById(R.id.tvCancel);
            adView = window.findViewById(R.id.adView);
            adView.loadAd(activity, AppSettingModel.getInstance().getMapBannerAds("HomeActivityExit", 1));
            btnConfirm.setVisibility(View.VISIBLE);
            btnCancel.setOnClickListener(v -> {
                if (activity != null && !activity.isFinishing()) {
                    if (dialog != null) {
                        dialog.isShowing();
                    }
                }
                if (listener != null) {
                    listener.onCancel(dialog);
                }
            });
            // Confirm passes the open dialog to onConfirm, and closing it is left to the listener.
            btnConfirm.setOnClickListener(v -> {
                if (activity != null && !activity.isFinishing()) {
                    if (dialog != null) {
                        dialog.isShowing();
                    }
                }
                if (listener != null) {

                    listener.onConfirm(dialog);
                }
            });
            // Each dismissal notifies the listener and destroys the banner so the ad view is
            // released with the dialog.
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
            AnalyticsTracker.recordException(e);

        }
    }
    


    public interface ExitListener {
        void onCancel(AlertDialog dialog);

        void onConfirm(AlertDialog dialog);

        void onDismiss();
    }


}
