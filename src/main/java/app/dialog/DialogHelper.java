/*
 * Every public show method builds one of DialogUtils' dialogs and passes an adapter: buttons() for
 * two- and three-button dialogs, ok() for message dialogs. buttons() crosses DialogUtils' positive
 * and negative over to the callback's negative and positive, and ok() forwards only the positive
 * one. Many public names are plain aliases that end in showTwoButtons, showConfirmDialog or
 * showCancelableMessage with the same arguments. The message forms among them fix cancelable to
 * false.
 */
package app.dialog;

import android.app.Activity;
import android.content.Context;

import androidx.appcompat.app.AlertDialog;

import app.dialogs.DialogUtils;

/**
 * The alert dialogs of the screens. The dialogs themselves are app.dialogs.DialogUtils'; this class
 * maps their buttons onto DialogCallback in the order its callers rely on: in a dialog with button
 * texts the first text calls onNegative, the second onPositive and a third onNeutral; the single
 * OK button of a message dialog calls onPositive.
 */
public class DialogHelper {

    /**
     * The callers name the three methods in several ways; each name hands on to the next one of its
     * row, so the one a caller overrides is reached.
     */
    public interface DialogCallback {
        /**
         * The defaults form three chains. The first runs from onDeny to onPositive, onCancel,
         * onAccept, onReady and onNegativeClick. The second runs from onAllow to onNegative,
         * onConfirm, onDecline and onPositiveClick, and the third from onNeutral to onDismiss and
         * onClose. Overriding a method cuts its chain there. For example, a callback that
         * overrides onAccept still gets the OK of a message dialog, but onReady and
         * onNegativeClick no longer run for it.
         */
        default void onPositive() {
            onCancel();
        }

        default void onCancel() {
            onAccept();
        }

        default void onAccept() {
            onReady();
        }

        default void onReady() {
            onNegativeClick();
        }

        /**
         * End of the chain that onDeny and onPositive start; it is empty by default, so a callback
         * that overrides nothing in that chain ignores those buttons.
         */
        default void onNegativeClick() {
        }

        default void onDeny() {
            onPositive();
        }

        default void onNegative() {
            onConfirm();
        }

        default void onConfirm() {
            onDecline();
        }

        default void onDecline() {
            onPositiveClick();
        }

        /**
         * End of the chain from onAllow and onNegative; the first button of a two-button dialog
         * arrives here unless an earlier link in the chain is overridden.
         */
        default void onPositiveClick() {
        }

        default void onAllow() {
            onNegative();
        }

        default void onNeutral() {
            onDismiss();
        }

        default void onDismiss() {
            onClose();
        }

        /**
         * End of the neutral chain; the third button of showThreeButtons reaches it through
         * onNeutral and onDismiss.
         */
        default void onClose() {
        }
    }

    private static DialogUtils.DialogActionListener buttons(final DialogCallback callback) {
        return new DialogUtils.DialogActionListener() {
            @Override
            public void onPositive() {
                // The crossing happens here: the class comment's rule that the first button text
                // calls onNegative depends on this line and the swap below.
                callback.onNegative();
            }

            @Override
            public void onNegative() {
                callback.onPositive();
            }

            @Override
            public void onNeutral() {
                // The neutral button passes straight through, without the crossing.
                callback.onNeutral();
            }
        };
    }

    /**
     * Message dialogs have only an OK, so negative and neutral do nothing, and OK goes to
     * onPositive without being crossed.
     */
    private static DialogUtils.DialogActionListener ok(final DialogCallback callback) {
        return new DialogUtils.DialogActionListener() {
            @Override
            public void onPositive() {
                callback.onPositive();
            }

            @Override
            public void onNegative() {
            }

            @Override
            public void onNeutral() {
            }
        };
    }

    public static AlertDialog createLoadingDialog(Context context, String message) {
        return DialogUtils.createWaitDialog(context, message);
    }

    public static void showConfirmDialog(Activity activity, String title, String message, DialogCallback callback) {
        DialogUtils.showConfirmDialog(activity, title, message, buttons(callback));
    }

    public static void showTwoButtons(Activity activity, String title, String message, String btn1, String btn2, DialogCallback callback) {
        DialogUtils.showTwoButtonDialog(activity, title, message, btn1, btn2, buttons(callback));
    }

    public static void showConfirmDialog(Activity activity, String title, String message, String btn1, String btn2, DialogCallback callback) {
        showTwoButtons(activity, title, message, btn1, btn2, callback);
    }

    public static void showDialog(Activity activity, String title, String message, String btn1, String btn2, DialogCallback callback) {
        showTwoButtons(activity, title, message, btn1, btn2, callback);
    }

    public static void show(Activity activity, String title, String message, String btn1, String btn2, DialogCallback callback) {
        showTwoButtons(activity, title, message, btn1, btn2, callback);
    }

    public static void showThreeButtons(Activity activity, String title, String message, String btn1, String btn2, String btn3, DialogCallback callback) {
        DialogUtils.showThreeButtonDialog(activity, title, message, btn1, btn2, btn3, buttons(callback));
    }

    public static void showCancelableMessage(Activity activity, boolean cancelable, String title, String message, DialogCallback callback) {
        DialogUtils.showPositiveDialog(activity, cancelable, title, message, ok(callback));
    }

    /**
     * The boolean second argument sets this overload apart from the six-argument showDialog and
     * makes it a message dialog.
     */
    public static void showDialog(Activity activity, boolean cancelable, String title, String message, DialogCallback callback) {
        showCancelableMessage(activity, cancelable, title, message, callback);
    }

    public static void showMessage(Activity activity, String title, String message, DialogCallback callback) {
        // cancelable is fixed to false here; showCancelableMessage is the form that lets the
        // caller choose.
        showCancelableMessage(activity, false, title, message, callback);
    }

    public static void showMessageDialog(Activity activity, String title, String message, DialogCallback callback) {
        showMessage(activity, title, message, callback);
    }

    /**
     * Overload resolution picks this four-argument form by its argument count, and it shows a
     * non-cancelable message dialog, not a two-button one.
     */
    public static void showDialog(Activity activity, String title, String message, DialogCallback callback) {
        showMessage(activity, title, message, callback);
    }
}
