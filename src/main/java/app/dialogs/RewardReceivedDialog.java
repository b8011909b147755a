/*
 * Builds a full-width, bottom-anchored result dialog for one spin and connects its controls to a
 * DialogCallback. Got It calls onRewarded with the points and then dismisses, so on that route
 * onRewarded always comes before onDismiss. The close icon dismisses without calling onRewarded.
 * The points value alone decides between a zero-result layout and one built from the caller's tail
 * string.
 */
package app.dialogs;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import secure.unblock.unlimited.proxy.snap.hotspot.shield.R;

/**
 * Result dialog for a wheel spin. Every dismissal, by button, close icon or back press, ends in
 * callback.onDismiss.
 */
public class RewardReceivedDialog {

    private static void onGotIt(DialogCallback callback, long points, AlertDialog dialog, View v) {
        callback.onRewarded(points);
        dialog.dismiss();
    }

    private static void onCloseClicked(AlertDialog dialog, View v) {
        dialog.dismiss();
    }

    public AlertDialog showReceived(Context context, long points, String tail, DialogCallback callback) {

        AlertDialog dialog = new AlertDialog.Builder(context, R.style.DialogAnimCommon).create();
        // Because the dialog is cancelable, a back press also dismisses it and, like the close
        // icon, skips onRewarded.
        dialog.setCancelable(true);
        dialog.show();
        Window window = dialog.getWindow();
        // Clearing these flags lets the window take focus and keyboard input.
        window.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setContentView(R.layout.dialog_recieved);
        WindowManager.LayoutParams wlp = window.getAttributes();
        wlp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        wlp.gravity = Gravity.BOTTOM;
        window.setAttributes(wlp);
        Button btnGotIt = window.findViewById(R.id.btnGotIt);
        ImageView imgClose = window.findViewById(R.id.imgClose);
        TextView textView = window.findViewById(R.id.tvTitle);
        TextView subText = window.findViewById(R.id.tvSubTitle);
        ImageView bgImageView = window.findViewById(R.id.imgHeader);

        // A zero result shows the zero-point image, a fixed title and a try-again label, and tail
        // goes unused. Any other value, for example 150 with tail + 150 plus an emoji, fills title
        // and subtitle from the x_points and x_detail_point formats.
        if (points == 0) {
            bgImageView.setImageResource(R.mipmap.ic_zero_point);
            textView.setText("Oops !!!");
            subText.setText(context.getString(R.string.lucky_wheel_zero_point_msg));
            btnGotIt.setText(R.string.try_again);
        } else {
            textView.setText(context.getString(R.string.x_points, tail));
            subText.setText(context.getString(R.string.x_detail_point, tail));
        }

        // Each listener captures this call's points and callback, so a dialog reports only its own
        // spin.
        btnGotIt.setOnClickListener(v -> onGotIt(callback, points, dialog, v));
        imgClose.setOnClickListener(v -> onCloseClicked(dialog, v));
        // callback is called without a null check, so callers must pass one.
        dialog.setOnDismissListener(dialogInterface -> onReceivedDismissed(callback, dialogInterface));
        return dialog;
    }

    private static void onReceivedDismissed(DialogCallback callback, DialogInterface dialogInterface) {
        callback.onDismiss();
    }

    public interface DialogCallback {
        void onRewarded(long points);

        void onDismiss();
    }
}
