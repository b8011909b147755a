/*
 * Shows a cancelable bottom-anchored dialog offering three point-priced options and reports the
 * chosen option number to a PurchaseListener. AdGate.beforeShowDialog is called before the dialog
 * is built. Every way out, whether an option, the close icon or a back press, dismisses the dialog
 * and so triggers the listener's onDismiss.
 */
package app.dialog;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import ads.AdGate;

import secure.unblock.unlimited.proxy.snap.hotspot.shield.R;

public class PurchaseDialog {
    public interface PurchaseListener {
        void onOptionSelected(int index);
        void onDismiss();
    }

    /**
     * The listener must be non-null, since the click and dismiss handlers call it without a check.
     */
    public AlertDialog showPurchaseDialog(Context context, PurchaseListener listener) {
        AdGate.beforeShowDialog();
        final AlertDialog dialog = new AlertDialog.Builder(context, R.style.DialogAnimCommon).create();
        dialog.setCancelable(true);
        dialog.show();
        final Window window = dialog.getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setContentView(R.layout.dialog_remove_ads);
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.gravity = Gravity.BOTTOM;
        window.setAttributes(layoutParams);
        Button btn1 = window.findViewById(R.id.btn1);
        Button btn2 = window.findViewById(R.id.btn2);
        Button btn3 = window.findViewById(R.id.btn3);
        ImageView imgClose = window.findViewById(R.id.imgClose);
        TextView tvHeaderTitle = window.findViewById(R.id.tvHeaderTitle);
        TextView tvTitle = window.findViewById(R.id.tvTitle);
        TextView tvSubTitle = window.findViewById(R.id.tvSubTitle);
        ImageView imgHeader = window.findViewById(R.id.imgHeader);
        // Each label pairs an amount with a point cost: option 1 is +30 for 600 and option 2 is
        // +60 for 1000, both through one format string, while option 3 is +1 for 1800 through a
        // second format string.
        btn1.setText(context.getString(R.string.add_x_with_y_point, "+30 \u23f1\ufe0f", "600 \ud83d\udcb0"));
        btn2.setText(context.getString(R.string.add_x_with_y_point, "+60 \u23f1\ufe0f", "1000 \ud83d\udcb0"));
        btn3.setText(context.getString(R.string.add_x_with_y_point1, "+1 \u23f1\ufe0f", "1800 \ud83d\udcb0"));
        // Each option dismisses first and then reports 1, 2 or 3, so the listener receives
        // onOptionSelected alongside the onDismiss raised by that dismissal.
        btn1.setOnClickListener(v -> {
            dialog.dismiss();
            listener.onOptionSelected(1);
        });
        btn2.setOnClickListener(v -> {
            dialog.dismiss();

            listener.onOptionSelected(2);
        });
        btn3.setOnClickListener(v -> {
            dialog.dismiss();

            listener.onOptionSelected(3);
        });
        imgClose.setOnClickListener(v -> {
            dialog.dismiss();

        });
        dialog.setOnDismissListener(dialogInterface -> {
            listener.onDismiss();
        });
        return dialog;
    }
}
