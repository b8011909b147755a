package kiwi.unblock.proxy.activity.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import static kiwi.unblock.proxy.activity.Taps.click;
import static kiwi.unblock.proxy.activity.Taps.waitFor;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

import backend.BackendTestRule;
import kiwi.unblock.proxy.activity.home.HomeActivity;
import kiwi.unblock.proxy.model.AppSettingModel;

import secure.unblock.unlimited.proxy.snap.hotspot.shield.R;

@RunWith(RobolectricTestRunner.class)
public class SignInTest {
    @Rule
    public BackendTestRule backend = new BackendTestRule();

    @Test
    public void signInByEmailStoresTheUserAndRestartsHome() throws Exception {
        LogInActivity activity = Robolectric.buildActivity(LogInActivity.class).setup().get();
        activity.edtEmail.setText("kiwi@mail.example");
        activity.edtPassword.setText("kiwi1234");
        click(activity, R.id.tvSignIn);

        Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
        assertEquals(HomeActivity.class.getName(), next[0].getComponent().getClassName());
        assertEquals("c1d0a6f4-kiwi", AppSettingModel.getInstance().getUserModel().getToken());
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

    @Test
    public void registerWithATakenEmailShowsItsMessage() throws Exception {
        RegisterActivity activity = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        activity.edtEmail.setText("kiwi@mail.example");
        activity.edtPassword.setText("other1");
        click(activity, R.id.tvRegister);

        String message = activity.getString(R.string.email_exists);
        ArrayList<View> found = new ArrayList<>();
        waitFor(() -> {
            activity.getWindow().getDecorView().findViewsWithText(found, message, View.FIND_VIEWS_WITH_TEXT);
            return !found.isEmpty();
        });
    }

    @Test
    public void forgotPasswordWithAnUnknownEmailShowsItsMessage() throws Exception {
        ForgotPassword activity = Robolectric.buildActivity(ForgotPassword.class).setup().get();
        activity.edtEmail.setText("nobody@mail.example");
        activity.tvSubmit.performClick();

        TextView response = activity.tvResponse;
        waitFor(() -> response.getVisibility() == View.VISIBLE);
        assertEquals(activity.getString(R.string.email_not_found), response.getText().toString());
    }
}
