/*
 * Shows a bottom-anchored dialog without ads whose disconnect and cancel buttons pass the dialog
 * to a ConnectedListener. The dialog and listener are kept in fields and replaced on each show
 * call. Exceptions during setup are reported to AnalyticsTracker instead of propagating.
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

import secure.unblock.unlimited.proxy.snap.hotspot.shield.R;

public class VpnConnectedDialog {
    AlertDialog dialog;
    ConnectedListener listener;
    Activity activity;

    public VpnConnectedDialog(Activity activity) {
        this.activity = activity;
    }

    public void show(ConnectedListener listener) {
        try {

            this.listener = listener;
            // The dialog is shown first; its window content is then replaced, and the views below
            // are looked up in it.
            AlertDialog.Builder builder = new AlertDialog.Builder(activity, R.style.DialogAnimCommon);
            dialog = builder.create();
            dialog.show();

            Window window = dialog.getWindow();
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setContentView(R.layout.dialogvpn_connected);
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
            layoutParams.gravity = Gravity.BOTTOM;
            window.setAttributes(layoutParams);


            // btnDisconnect holds the tvDisconnect view and triggers onDisconnect. It ends up
            // visible.
            Button btnDisconnect = window.findViewById(R.id.tvDisconnect);
            btnDisconnect.setVisibility(View.INVISIBLE);
            Button btnCancel = window.findViewById(R.id.tvCancel);
            btnDisconnect.setVisibility(View.VISIBLE);
            // Neither button dismisses the dialog; the listener receives it and decides.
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
            // onDismiss is called for every dismissal, including back presses and outside taps,
            // since cancelability is left at the dialog's default.
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    if (listener != null) {

                        listener.onDismiss();
                    }
                }
            });
        } catch (Exception e) {
            AnalyticsTracker.recordException(e);
        }
    }


    /**
     * onDismiss has an empty default, so implementers need only the two button callbacks.
     */
    public interface ConnectedListener {
        void onCancel(AlertDialog dialog);

        void onDisconnect(AlertDialog dialog);

        default void onDismiss() {
        }
    }


}
