/*
 * Shows a full-width, bottom-anchored notification dialog with a title, justified content, a close
 * icon and a disconnect button, relaying those actions to a NotificationDialogListener. The
 * activity is fixed at construction. Each showNotification call builds a new dialog, stores it in
 * the dialog field and overwrites the listener field. Any exception while building is recorded
 * through AnalyticsTracker instead of being thrown.
 */
package app.dialog;

import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.text.Layout;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import ads.AnalyticsTracker;

import secure.unblock.unlimited.proxy.snap.hotspot.shield.R;

public class NotificationDialog {
    Activity activity;
    AlertDialog dialog;
    /**
     * The handlers use the listener parameter captured in showNotification, not this field.
     */
    NotificationDialogListener listener;

    public NotificationDialog(Activity activity) {
        this.activity = activity;

    }

    public void showNotification(final NotificationDialogListener listener, String title, String content) {
        try {
            this.listener = listener;
            // One dialog object is held both in a local captured by the handlers and in the field
            // for later access.
            final AlertDialog dialog = this.dialog = new AlertDialog.Builder(activity, R.style.DialogAnimCommon).create();
            dialog.show();
            Window window = dialog.getWindow();
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setContentView(R.layout.dialog_notification);

            WindowManager.LayoutParams wlp = window.getAttributes();
            wlp.width = ViewGroup.LayoutParams.MATCH_PARENT;
            wlp.gravity = Gravity.BOTTOM;
            window.setAttributes(wlp);

            Button tvDisconnect = window.findViewById(R.id.tvDisconnect);
            // The final state is visible, because the second call overrides the first.
            tvDisconnect.setVisibility(View.INVISIBLE);
            tvDisconnect.setVisibility(View.VISIBLE);
            TextView tvTitle = window.findViewById(R.id.tvTitle);
            TextView tvContent = window.findViewById(R.id.tvSubTitle);

            tvTitle.setText(title);
            tvContent.setText(content);

            // Inter-word justification is available only from API 26, so older devices keep
            // default alignment.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                tvContent.setJustificationMode(Layout.JUSTIFICATION_MODE_INTER_WORD);
            }
            ImageView imgClose = window.findViewById(R.id.imgClose);
            imgClose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Dismissal is skipped if the activity is finishing or the dialog is not
                    // showing. onClose is still delivered in either case.
                    if (activity != null && !activity.isFinishing() && dialog != null && dialog.isShowing()) {
                        dialog.dismiss();
                    }
                    if (listener != null)
                        listener.onClose();
                }
            });

            tvDisconnect.setOnClickListener(v -> {
                // Uses the same guard as the close icon, and onDisconnect is delivered even when
                // dismissal is skipped.
                if (activity != null && !activity.isFinishing() && dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
                if (listener != null)
                    listener.onDisconnect();

            });

            // Fires for every dismissal, including the close and disconnect paths and any
            // back-press cancel.
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    if (listener != null)
                        listener.onDismiss();
                }
            });
        } catch (Exception e) {
            AnalyticsTracker.recordException(e);
        }
    }


    public interface NotificationDialogListener {
        void onClose();

        void onDisconnect();

        void onDismiss();
    }


}
