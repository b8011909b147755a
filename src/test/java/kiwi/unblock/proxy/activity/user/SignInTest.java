package kiwi.unblock.proxy.activity.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import secure.unblock.unlimited.proxy.snap.hotspot.shield.R;

@RunWith(RobolectricTestRunner.class)
public class SignInTest {

    /** A tap as a person makes it: ButterKnife takes one click a frame. */
    static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void signInChecksTheEmailThenThePassword() {
        LogInActivity activity = Robolectric.buildActivity(LogInActivity.class).setup().get();

        activity.edtEmail.setText("");
        click(activity, R.id.tvSignIn);
        assertEquals(activity.getString(R.string.error_invalid_email), activity.edtEmail.getError());

        activity.edtEmail.setError(null);
        activity.edtEmail.setText("kiwi@mail");
        click(activity, R.id.tvSignIn);
        assertEquals(activity.getString(R.string.error_invalid_email), activity.edtEmail.getError());

        activity.edtEmail.setText("kiwi@mail.example");
        activity.edtEmail.setError(null);
        activity.edtPassword.setText(" ");
        click(activity, R.id.tvSignIn);
        assertNull(activity.edtEmail.getError());
        assertEquals(activity.getString(R.string.error_field_required), activity.edtPassword.getError());
    }
}
