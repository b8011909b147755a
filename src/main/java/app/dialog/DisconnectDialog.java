/*
 * Shows a bottom-anchored confirmation dialog with a banner ad and two buttons that hand the
 * dialog to a DisconnectListener, which decides whether to close it. The dialog, listener and ad
 * view live in fields, so each show call replaces the previous ones. Any exception during setup is
 * reported through AnalyticsTracker rather than thrown, which can leave the dialog partly built.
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

public class DisconnectDialog {
    AlertDialog dialog;
    DisconnectListener listener;
    Activity activity;

    AdLargeView adView;


    public DisconnectDialog(Activity activity) {
        this.activity = activity;
    }


    /**
     * The dialog is shown before its window content is replaced, and views are looked up only
     * after setContentView.
     */
    public void show(DisconnectListener listener) {
        try {

            this.listener = listener;
            AlertDialog.Builder builder = new AlertDialog.Builder(activity, R.style.DialogAnimCommon);
            dialog = builder.create();
            dialog.show();


            Window window = dialog.getWindow();
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setContentView(R.layout.dialogvpn_disconnect);
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
            layoutParams.gravity = Gravity.BOTTOM;
            window.setAttributes(layoutParams);


            // btnDisconnect holds the tvDisconnect view and fires onDisconnect.
            Button btnDisconnect = window.findViewById(R.id.tvDisconnect);
            // Hidden while the banner is requested; if loadAd throws, the catch skips the line
            // that shows it again, so the button stays hidden.
            btnDisconnect.setVisibility(View.INVISIBLE);
            Button btnCancel = window.findViewById(R.id.tvCancel);
            adView = window.findViewById(R.id.adView);
            // Banner settings are looked up under this dialog's own key.
            adView.loadAd(activity, AppSettingModel.getInstance().getMapBannerAds("DisconnectVPNDialog", 1));
            btnDisconnect.setVisibility(View.VISIBLE);
            // Neither button closes the dialog itself; the listener receives the dialog and must
            // dismiss it.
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
            btnDisconnect.setOnClickListener(v -> {
                if (activity != null && !activity.isFinishing()) {
                    if (dialog != null) {
                        dialog.isShowing();
                    }
                }
                if (listener != null) {

                    listener.onDisconnect(dialog);
                }
            });
            // Every dismissal notifies the listener and destroys the banner; adView is assigned
            // earlier in this method, before this listener is registered.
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

    public interface DisconnectListener {
        void onCancel(AlertDialog dialog);

        void onDisconnect(AlertDialog dialog);

        void onDismiss();
    }


}
