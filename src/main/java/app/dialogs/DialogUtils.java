/*
 * Static helpers build and show AppCompat alert dialogs: a wait dialog whose window content is a
 * custom layout, plus confirm, two-button, three-button and single-OK dialogs. The button dialogs
 * share one pattern: a click forwards to a DialogActionListener method and then dismisses the
 * dialog, so the listener runs while the dialog is still showing. The confirm and multi-button
 * helpers return without showing anything when the activity is finishing. They also make the
 * dialog non-cancelable, so a button is the way it closes.
 */
package app.dialogs;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Window;

import androidx.appcompat.app.AlertDialog;

import secure.unblock.unlimited.proxy.snap.hotspot.shield.R;

/**
 * Utils functions for create dialogs
 */
public class DialogUtils {
    /**
     * Callback for the button dialogs; only showThreeButtonDialog calls onNeutral, and
     * showPositiveDialog calls only onPositive, so implementations may leave the unused methods
     * empty.
     */
    public interface DialogActionListener {
        void onPositive();

        void onNegative();

        void onNeutral();
    }

    /**
     * Returns the dialog already shown and cancelable by back press or outside touch; the caller
     * keeps the returned dialog to dismiss it when the wait ends.
     */
    public static AlertDialog createWaitDialog(Context context, String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        AlertDialog dialog = builder.create();
        // Shown before the layout is set because the alert dialog installs its own content view
        // when first shown, which would replace a layout set earlier; the transparent background
        // leaves only the layout's own shapes visible.
        dialog.show();
        dialog.setCancelable(true);
        Window window = dialog.getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setContentView(R.layout.dialog_wait);
        return dialog;
    }

    public static void showConfirmDialog(Activity activity, String title, String message, final DialogActionListener listener) {
        // Skipping a finishing activity avoids attaching a window to an activity that is going
        // away; in that case the listener gets no callback at all.
        if (activity.isFinishing()) {
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle(title);
        // Not cancelable, so back and outside touches do not close it and the listener hears back
        // through a button press.
        builder.setCancelable(false);
        builder.setMessage(message);
        builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The listener runs before dismiss, so it can still read or reuse the dialog; a
                // null listener throws here on click.
                listener.onPositive();
                dialog.dismiss();
            }
        });
        builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                listener.onNegative();
                dialog.dismiss();
            }
        });
        builder.create().show();
    }

    /**
     * Same flow as showConfirmDialog, but the caller supplies the text for the positive and
     * negative buttons instead of the fixed OK and cancel strings.
     */
    public static void showTwoButtonDialog(Activity activity, String title, String message, String btnYesText, String btnNoText, final DialogActionListener listener) {
        if (activity.isFinishing()) {
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle(title);
        builder.setCancelable(false);
        builder.setMessage(message);
        builder.setPositiveButton(btnYesText, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                listener.onPositive();
                dialog.dismiss();
            }
        });
        builder.setNegativeButton(btnNoText, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                listener.onNegative();
                dialog.dismiss();
            }
        });
        builder.create().show();
    }

    /**
     * Adds a neutral button whose click calls onNeutral; it is a third choice only, since the
     * dialog itself stays non-cancelable.
     */
    public static void showThreeButtonDialog(Activity activity, String title, String message, String btnYesText, String btnNoText, String btnCancelText, final DialogActionListener listener) {
        if (activity.isFinishing()) {
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle(title);
        builder.setCancelable(false);
        builder.setMessage(message);
        builder.setPositiveButton(btnYesText, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                listener.onPositive();
                dialog.dismiss();
            }
        });
        builder.setNegativeButton(btnNoText, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                listener.onNegative();
                dialog.dismiss();
            }
        });
        builder.setNeutralButton(btnCancelText, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                listener.onNeutral();
                dialog.dismiss();
            }
        });
        builder.create().show();
    }

    /**
     * Single OK button, so onPositive is the only listener method this dialog can call.
     */
    public static void showPositiveDialog(Activity activity, boolean cancelable, String title, String message, final DialogActionListener listener) {
        if (activity.isFinishing()) {
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle(title);
        builder.setCancelable(false);
        builder.setMessage(message);
        // This call replaces the false set above, so the cancelable argument decides whether back
        // or outside touch can close the dialog; closing that way calls no listener method.
        builder.setCancelable(cancelable);
        builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                listener.onPositive();
                dialog.dismiss();
            }
        });
        builder.create().show();
    }
}
