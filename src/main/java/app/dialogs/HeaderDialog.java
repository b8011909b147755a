/*
 * Builds a bottom-anchored dialog with a header image, three text lines and up to two option
 * buttons, and routes clicks to a HeaderDialogCallback. The option buttons dismiss the dialog and
 * report 1 or 2, while the close icon only dismisses. Every dismissal, whatever causes it, reaches
 * the callback's onDismiss through the dismiss listener.
 */
package app.dialogs;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import secure.unblock.unlimited.proxy.snap.hotspot.shield.R;

public class HeaderDialog {

    /**
     * Dismisses before reporting option 1, so the callback also receives onDismiss from the
     * dismiss listener.
     */
    private static void onFirstButtonClick(AlertDialog alertDialog, HeaderDialogCallback callback, View v) {
        alertDialog.dismiss();
        callback.onOptionSelected(1);
    }

    private static void onSecondButtonClick(AlertDialog alertDialog, HeaderDialogCallback callback, View v) {
        alertDialog.dismiss();
        callback.onOptionSelected(2);
    }

    private static void onCloseClick(AlertDialog alertDialog, View v) {
        alertDialog.dismiss();
    }

    private static void onHeaderDismissed(HeaderDialogCallback callback, DialogInterface dialog) {
        callback.onDismiss();
    }

    /**
     * option1 and option2 must be non-null, and an empty string hides that button. callback must
     * be non-null because every click and every dismissal calls it. resId is set as the header
     * image.
     */
    public AlertDialog createHeaderDialog(Context context, String headerTitle, String title,
                                          String subTitle, String option1, String option2,
                                          int resId, HeaderDialogCallback callback) {
        final AlertDialog dialog = new AlertDialog.Builder(context,
                R.style.DialogAnimCommon).create();
        dialog.setCancelable(true);
        dialog.show();
        Window window = dialog.getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setContentView(R.layout.dialog_header);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.gravity = Gravity.BOTTOM;
        window.setAttributes(lp);
        Button tvOption1 = window.findViewById(R.id.btn1);
        Button tvOption2 = window.findViewById(R.id.btn2);
        // Hidden buttons still get their text and listeners set, but cannot be tapped while GONE.
        if (option1.isEmpty()) {
            tvOption1.setVisibility(View.GONE);
        }
        if (option2.isEmpty()) {
            tvOption2.setVisibility(View.GONE);
        }
        tvOption1.setText(option1);
        tvOption2.setText(option2);
        ImageView close = window.findViewById(R.id.imgClose);
        TextView tvHeaderTitle = window.findViewById(R.id.tvHeaderTitle);
        TextView tvTitle = window.findViewById(R.id.tvTitle);
        TextView tvSubTitle = window.findViewById(R.id.tvSubTitle);
        ImageView imgHeader = window.findViewById(R.id.imgHeader);
        imgHeader.setImageResource(resId);
        tvTitle.setText(title);
        tvSubTitle.setText(subTitle);
        tvHeaderTitle.setText(headerTitle);
        tvOption1.setOnClickListener(view -> onFirstButtonClick(dialog, callback, view));
        tvOption2.setOnClickListener(view -> onSecondButtonClick(dialog, callback, view));
        close.setOnClickListener(view -> onCloseClick(dialog, view));
        // Fires for option clicks, the close icon and cancellation alike, so a single option click
        // yields both onOptionSelected and onDismiss.
        dialog.setOnDismissListener(dialogInterface -> onHeaderDismissed(callback, dialogInterface));
        return dialog;
    }

    /**
     * onOptionSelected receives 1 for the first button and 2 for the second; onDismiss follows
     * every dismissal.
     */
    public interface HeaderDialogCallback {
        void onOptionSelected(int selected);

        void onDismiss();
    }
}
