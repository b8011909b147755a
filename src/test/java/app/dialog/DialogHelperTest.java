package app.dialog;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Looper;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class DialogHelperTest {
    private final List<String> calls = new ArrayList<>();

    private String click(int which) {
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        String text = dialog.getButton(which).getText().toString();
        dialog.getButton(which).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return text;
    }

    @Test
    public void eachButtonReachesTheCallbackItsCallerNamed() {
        Activity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();

        // HomeFragment's update prompt: the first text opens the store through onNegative.
        DialogHelper.showTwoButtons(activity, "New version", "", "Update", "Cancel", new DialogHelper.DialogCallback() {
            @Override
            public void onPositive() {
                calls.add("positive");
            }

            @Override
            public void onNegative() {
                calls.add("negative");
            }
        });
        assertEquals("Update", click(DialogInterface.BUTTON_POSITIVE));

        // The sign-in prompts of Invite/Redeem: OK opens sign-in through onDecline.
        DialogHelper.showConfirmDialog(activity, "Sign in", "", "OK", "Cancel", new DialogHelper.DialogCallback() {
            @Override
            public void onAccept() {
                calls.add("accept");
            }

            @Override
            public void onDecline() {
                calls.add("decline");
            }
        });
        assertEquals("Cancel", click(DialogInterface.BUTTON_NEGATIVE));

        // HomeFragment's connect retry: the third text restarts through onDismiss.
        DialogHelper.showThreeButtons(activity, "Retry", "", "Retry", "Cancel", "Restart", new DialogHelper.DialogCallback() {
            @Override
            public void onConfirm() {
                calls.add("confirm");
            }

            @Override
            public void onDismiss() {
                calls.add("dismiss");
            }
        });
        assertEquals("Restart", click(DialogInterface.BUTTON_NEUTRAL));

        // HomeActivity's session-expired message: its only button logs out through onPositive.
        DialogHelper.showDialog(activity, true, "Session expired", "", new DialogHelper.DialogCallback() {
            @Override
            public void onPositive() {
                calls.add("positive");
            }
        });
        click(DialogInterface.BUTTON_POSITIVE);

        assertEquals(List.of("negative", "accept", "dismiss", "positive"), calls);
    }
}
