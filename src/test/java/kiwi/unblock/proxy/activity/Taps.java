/*
 * Static helpers for the account-screen tests. click taps a view and runs the resulting frame.
 * waitFor polls a condition while running the main looper, and dialogMessage builds on it to wait
 * for a new dialog that has a message. signInStoredUser puts the data file's e-mail user into the
 * app settings and rebuilds BaseService after it.
 */
package kiwi.unblock.proxy.activity;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.widget.TextView;

import org.robolectric.shadows.ShadowDialog;

import kiwi.unblock.proxy.data.common.BaseService;
import kiwi.unblock.proxy.model.AppSettingModel;
import kiwi.unblock.proxy.model.UserModel;

import java.util.function.BooleanSupplier;

/**
 * A person's taps on the account screens, and waiting for the backend stand-in's answer.
 */
public class Taps {

    /** ButterKnife takes one click a frame, so the frame is run after each tap. */
    public static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until done holds (an answer from the server is on its way), 10 s at most. */
    public static void waitFor(BooleanSupplier done) throws InterruptedException {
        // The condition is checked before the deadline, so a condition that already holds returns
        // without idling; otherwise the deadline is checked before each idle.
        for (long end = System.currentTimeMillis() + 10000; !done.getAsBoolean(); Thread.sleep(5)) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** The message of the dialog on top, once one with a message shows (not the loading one a request shows first). */
    public static String dialogMessage(Dialog before) throws InterruptedException {
        // Comparing with before ignores a dialog that was already on top, and excluding
        // ProgressDialog skips the loading dialog.
        waitFor(() -> ShadowDialog.getLatestDialog() != before && ShadowDialog.getLatestDialog() != null
                && !(ShadowDialog.getLatestDialog() instanceof android.app.ProgressDialog));
        // Reads the platform message view; a dialog without that view would give null here and
        // fail on the next line.
        TextView message = ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
        return message.getText().toString();
    }

    /** The data file's e-mail user (kiwi@mail.example), stored as its sign-in stores it. */
    public static void signInStoredUser() {
        UserModel kiwi = new UserModel();
        kiwi.setId(2);
        kiwi.setFullname("kiwi");
        kiwi.setGroupId(1);
        kiwi.setToken("c1d0a6f4-kiwi");
        kiwi.setPromoteCode("KIWI2026");
        AppSettingModel.getInstance().setUserModel(kiwi);
        // Called after setUserModel, so BaseService is rebuilt once the user is already in place.
        BaseService.recreate();
    }
}
