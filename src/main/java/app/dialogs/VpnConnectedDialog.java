/*
 * Shows the connected notice as a full-width dialog at the bottom of the screen, using the
 * dialogvpn_connected layout, with two buttons and no ad. tvCancel reports onFirst and
 * tvDisconnect reports onSecond, each passing the dialog, which stays open until the listener or
 * the user dismisses it. Closing the dialog reports onDismiss, and setup errors are logged through
 * AnalyticsHelper rather than propagated.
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

import secure.unblock.unlimited.proxy.snap.hotspot.shield.R;

/**
 * Simple connected dialog
 */
public class VpnConnectedDialog {
    /**
     * Stores the listener and the most recent dialog; each showDialog call overwrites both.
     */
    ActionListener listener;
    Activity activity;
    AlertDialog dialog;

    public VpnConnectedDialog(Activity activity) {
        this.activity = activity;
    }

    public interface ActionListener {
        public void onFirst(AlertDialog dialog);

        public void onSecond(AlertDialog dialog);

        public void onDismiss();
    }

    /**
     * Forwards to onFirst only when a listener exists; the dialog is passed so the listener can
     * dismiss it.
     */
    private void onFirstButton(final ActionListener listener, View v) {
        if (activity != null && !activity.isFinishing() && dialog != null && dialog.isShowing()) {
        }
        if (listener != null) {
            listener.onFirst(dialog);
        }
    }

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
            // Shown before the layout is set because showing installs the alert's default content,
            // which would otherwise replace R.layout.dialogvpn_connected.
            dialog.show();
            Window window = dialog.getWindow();
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setContentView(R.layout.dialogvpn_connected);
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = WindowManager.LayoutParams.FILL_PARENT;
            lp.gravity = Gravity.BOTTOM;
            window.setAttributes(lp);
            Button btnDisconnect = window.findViewById(R.id.tvDisconnect);
            btnDisconnect.setVisibility(View.INVISIBLE);
            Button btnCancel = window.findViewById(R.id.tvCancel);
            btnDisconnect.setVisibility(View.VISIBLE);
            btnCancel.setOnClickListener(v -> onFirstButton(listener, v));
            btnDisconnect.setOnClickListener(v -> onSecondButton(listener, v));
            // Uses the listener parameter rather than the field, so it reports to the listener
            // passed to this call.
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    if (listener != null) {
                        listener.onDismiss();
                    }
                }
            });
        } catch (Exception e) {
            AnalyticsHelper.logException(e);
        }
    }
}
