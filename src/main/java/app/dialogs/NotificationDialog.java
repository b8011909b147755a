/*
 * Shows a bottom-anchored notice with a title, a justified hint and a disconnect button, and
 * reports the user's choices to a NotificationCallback. The Activity is fixed at construction, and
 * showNotification creates a new dialog into the shared dialog field, so the click handlers act on
 * the most recent one. Close and disconnect dismiss the dialog only while the activity is not
 * finishing and the dialog is showing, then call onClose or onDisconnect. The dismiss listener
 * separately calls onDismiss, and setup exceptions are logged to AnalyticsHelper and not rethrown.
 */
package app.dialogs;

import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.text.Layout;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import app.ads.AnalyticsHelper;

import secure.unblock.unlimited.proxy.snap.hotspot.shield.R;

public class NotificationDialog {
    public NotificationDialog(Activity activity) {
        this.activity = activity;
    }

    public interface NotificationCallback {
        void onDisconnect();

        void onClose();

        void onDismiss();
    }

    Activity activity;
    /**
     * Stored by showNotification; the click and dismiss handlers use the callback parameter
     * directly.
     */
    NotificationCallback listener;
    AlertDialog dialog;

    /**
     * Skips the dismissal when the activity is finishing, but still calls onDisconnect if a
     * callback was given.
     */
    private void dismissAndNotify(NotificationCallback callback, View view) {
        if (activity != null && !activity.isFinishing()) {
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
        }
        if (callback != null) {
            callback.onDisconnect();
        }
    }

    public void showNotification(NotificationCallback callback, String title, String hint) {
        try {
            this.listener = callback;
            dialog = new AlertDialog.Builder(activity,
                    R.style.DialogAnimCommon).create();
            dialog.show();
            Window window = dialog.getWindow();
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setContentView(R.layout.dialog_notification);
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.gravity = Gravity.BOTTOM;
            window.setAttributes(lp);
            Button btnDisconnect = window.findViewById(R.id.tvDisconnect);
            // Net effect of these lines: the disconnect button ends up visible.
            btnDisconnect.setVisibility(View.INVISIBLE);
            {
                btnDisconnect.setVisibility(View.VISIBLE);
            }
            TextView tvTitle = window.findViewById(R.id.tvTitle);
            TextView tvSubTitle = window.findViewById(R.id.tvSubTitle);
            tvTitle.setText(title);
            tvSubTitle.setText(hint);
            // Inter-word justification exists only from API 26 (O) on; older devices keep the
            // default alignment.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                tvSubTitle.setJustificationMode(Layout.JUSTIFICATION_MODE_INTER_WORD);
            }
            ImageView imgClose = window.findViewById(R.id.imgClose);
            imgClose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (activity != null && !activity.isFinishing()) {
                        if (dialog != null && dialog.isShowing()) {
                            dialog.dismiss();
                        }
                    }
                    // A close tap that dismisses produces both onClose and, through the dismiss
                    // listener, onDismiss.
                    if (callback != null) {
                        callback.onClose();
                    }
                }
            });
            btnDisconnect.setOnClickListener(view -> dismissAndNotify(callback, view));
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    if (callback != null) {
                        callback.onDismiss();
                    }
                }
            });
        } catch (Exception e) {
            // Any failure during setup, such as a missing view, is logged and leaves whatever part
            // of the dialog was already shown.
            AnalyticsHelper.logException(e);
        }
    }
}
