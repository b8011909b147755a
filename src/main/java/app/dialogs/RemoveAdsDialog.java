/*
 * Shows a cancelable bottom sheet from the dialog_remove_ads layout that offers three priced
 * options and a close icon, and reports the result to an OptionListener. Picking an option
 * dismisses the dialog and then reports its index, 1, 2 or 3, through onSelect. The dismiss
 * listener reports onDismiss for every way the dialog closes, including after a pick, through the
 * close icon, by back press and by outside touch. The dialog is returned already shown.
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

import app.ads.AdQuota;

import secure.unblock.unlimited.proxy.snap.hotspot.shield.R;

public class RemoveAdsDialog {
    public RemoveAdsDialog() {
    }

    /**
     * Dismiss comes before onSelect, so the listener gets index 1 after the dialog has begun
     * closing, and that dismiss also leads to onDismiss.
     */
    private static void chooseOption1(AlertDialog dialog, OptionListener optionListener, View v) {
        dialog.dismiss();
        optionListener.onSelect(1);
    }

    private static void chooseOption2(AlertDialog dialog, OptionListener optionListener, View v) {
        dialog.dismiss();
        optionListener.onSelect(2);
    }

    private static void chooseOption3(AlertDialog dialog, OptionListener optionListener, View v) {
        dialog.dismiss();
        optionListener.onSelect(3);
    }

    private static void closeDialog(AlertDialog dialog, View v) {
        dialog.dismiss();
    }

    private static void notifyDismissed(OptionListener optionListener, DialogInterface dialog) {
        optionListener.onDismiss();
    }

    /**
     * optionListener must be non-null, because every option click and the dismissal call it
     * directly.
     */
    public AlertDialog showDialog(Context context, OptionListener optionListener) {
        AdQuota.isShowAdsTimeUp();
        AlertDialog dialog = new AlertDialog.Builder(context, R.style.DialogAnimCommon).create();
        dialog.setCancelable(true);
        dialog.show();
        Window window = dialog.getWindow();
        // Clearing these flags lets the dialog window take focus and work with the soft keyboard,
        // and the input mode asks for the keyboard to be visible.
        window.clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setContentView(R.layout.dialog_remove_ads);
        WindowManager.LayoutParams attributes = window.getAttributes();
        attributes.width = WindowManager.LayoutParams.MATCH_PARENT;
        attributes.gravity = Gravity.BOTTOM;
        window.setAttributes(attributes);
        Button button1 = window.findViewById(R.id.btn1);
        Button button2 = window.findViewById(R.id.btn2);
        Button button3 = window.findViewById(R.id.btn3);
        ImageView imgClose = window.findViewById(R.id.imgClose);
        TextView tvHeaderTitle = window.findViewById(R.id.tvHeaderTitle);
        TextView tvTitle = window.findViewById(R.id.tvTitle);
        TextView tvSubTitle = window.findViewById(R.id.tvSubTitle);
        ImageView imgHeader = window.findViewById(R.id.imgHeader);
        // Each label fills the two placeholders of the format string with a fixed amount and cost;
        // the third button uses a different format string.
        button1.setText(context.getString(R.string.add_x_with_y_point, "+30 \u23f1\ufe0f", "600 \ud83d\udcb0"));
        button2.setText(context.getString(R.string.add_x_with_y_point, "+60 \u23f1\ufe0f", "1000 \ud83d\udcb0"));
        button3.setText(context.getString(R.string.add_x_with_y_point1, "+1 \u23f1\ufe0f", "1800 \ud83d\udcb0"));
        button1.setOnClickListener(v -> chooseOption1(dialog, optionListener, v));
        button2.setOnClickListener(v -> chooseOption2(dialog, optionListener, v));
        button3.setOnClickListener(v -> chooseOption3(dialog, optionListener, v));
        imgClose.setOnClickListener(v -> closeDialog(dialog, v));
        // Fires for every close path, so an option pick produces both onSelect and onDismiss.
        dialog.setOnDismissListener(dialogInterface -> notifyDismissed(optionListener, dialogInterface));
        return dialog;
    }

    public interface OptionListener {
        void onSelect(int index);

        void onDismiss();
    }
}
