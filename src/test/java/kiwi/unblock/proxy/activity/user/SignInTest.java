/*
 * Signs in, registers and resets passwords through the real screens, with the backend rule
 * answering their requests. Taps.click taps a view by id, and waitFor polls until a condition
 * holds. nextStarted() waits until a server answer has started the next screen and returns that
 * screen's class name. Google and Facebook sign-in are driven until each SDK reports a failure,
 * after which guest sign-in must still work. The last test answers every request from a local HTTP
 * server, to see how a user update with no data fails.
 */
package kiwi.unblock.proxy.activity.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import static kiwi.unblock.proxy.activity.Taps.click;
import static kiwi.unblock.proxy.activity.Taps.waitFor;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import com.facebook.FacebookActivity;
import com.sun.net.httpserver.HttpServer;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.ArrayList;

import ads.PrefsHelper;
import backend.BackendTestRule;
import backend.BackendTestRule.Recorder;
import kiwi.unblock.proxy.activity.home.HomeActivity;
import kiwi.unblock.proxy.activity.splash.SplashActivity;
import kiwi.unblock.proxy.data.common.BaseService;
import kiwi.unblock.proxy.model.AppSettingModel;
import kiwi.unblock.proxy.model.ErrorCode;
import kiwi.unblock.proxy.model.ErrorModel;
import kiwi.unblock.proxy.model.LoginType;
import kiwi.unblock.proxy.model.UserModel;

import presenter.ItemPresenter;
import presenter.ItemView;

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

        assertEquals(HomeActivity.class.getName(), nextStarted(activity));
        // The stored user carries the token from the backend's sign-in answer.
        assertEquals("c1d0a6f4-kiwi", AppSettingModel.getInstance().getUserModel().getToken());
    }

    @Test
    public void signInChecksTheEmailThenThePassword() {
        LogInActivity activity = Robolectric.buildActivity(LogInActivity.class).setup().get();

        activity.edtEmail.setText("");
        // the debug password first subscribes to Firebase's debug topic
        activity.edtPassword.setText("androiddebug@1234");
        click(activity, R.id.tvSignIn);
        // An empty email is rejected before the password is checked.
        assertEquals(activity.getString(R.string.error_invalid_email), activity.edtEmail.getError());

        // Clearing the error first means the next assertion sees an error set by this tap only.
        activity.edtEmail.setError(null);
        // An address without a dot in its domain is also rejected.
        activity.edtEmail.setText("kiwi@mail");
        click(activity, R.id.tvSignIn);
        assertEquals(activity.getString(R.string.error_invalid_email), activity.edtEmail.getError());

        activity.edtEmail.setText("kiwi@mail.example");
        activity.edtEmail.setError(null);
        activity.edtPassword.setText(" ");
        click(activity, R.id.tvSignIn);
        // The email passed validation this time, so only the blank password is flagged. Input made
        // only of spaces counts as empty.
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
        // The message may appear anywhere in the activity's window. findViewsWithText adds each
        // match to this list, and the poll ends once the list has any match.
        ArrayList<View> found = new ArrayList<>();
        waitFor(() -> {
            activity.getWindow().getDecorView().findViewsWithText(found, message, View.FIND_VIEWS_WITH_TEXT);
            return !found.isEmpty();
        });
    }

    @Test
    public void registerWithANewEmailWelcomesByNameAndRestartsFromSplash() throws Exception {
        RegisterActivity activity = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        activity.edtEmail.setText("ann@mail.example");
        activity.edtPassword.setText("secret1");
        click(activity, R.id.tvRegister);

        assertEquals(SplashActivity.class.getName(), nextStarted(activity));
        assertEquals(activity.getString(R.string.welcome) + " ann", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void forgotPasswordWithAnUnknownEmailShowsItsMessage() throws Exception {
        ForgotPassword activity = Robolectric.buildActivity(ForgotPassword.class).setup().get();
        activity.edtEmail.setText("nobody@mail.example");
        activity.tvSubmit.performClick();

        TextView response = activity.tvResponse;
        // The response text shows only once the server has answered.
        waitFor(() -> response.getVisibility() == View.VISIBLE);
        assertEquals(activity.getString(R.string.email_not_found), response.getText().toString());
    }

    @Test
    public void guestSignInStoresTheUserAndGoogleAndFacebookEndInTheirSdksFailure() throws Exception {
        // installed, as on a device
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.INTERNET);
        LogInActivity activity = Robolectric.buildActivity(LogInActivity.class).setup().get();
        // no Play services here: the sign-in screen answers with no account
        activity.findViewById(R.id.fmGoogleLogin).performClick();
        // Answers the pending Google sign-in request with RESULT_CANCELED and no data, as a
        // sign-in screen does when no account is chosen.
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
        shadowOf(Looper.getMainLooper()).idle();
        ArrayList<View> found = new ArrayList<>();
        activity.getWindow().getDecorView().findViewsWithText(found, activity.getString(R.string.error_google_sigin), View.FIND_VIEWS_WITH_TEXT);
        // Exactly one view shows the Google error.
        assertEquals(1, found.size());

        // Facebook: the SDK's web login, whose page is out of reach here, ends in its error
        click(activity, R.id.fmFacebookLogin);
        // The login intent is taken from the started-for-result list. Other started activities are
        // drained so that the assertNull below sees only what the Facebook result causes.
        Intent login = shadowOf(activity).getNextStartedActivityForResult().intent;
        while (shadowOf(activity).getNextStartedActivity() != null) ;
        ActivityController<FacebookActivity> sdk = Robolectric.buildActivity(FacebookActivity.class, login);
        // The caller must be set before setup() runs the SDK activity's creation.
        shadowOf(sdk.get()).setCallingActivity(activity.getComponentName());
        sdk.setup();
        // The SDK's login page is a WebView inside its latest dialog, and webView() searches that
        // dialog's views for it.
        WebView page = webView(ShadowDialog.getLatestDialog().getWindow().getDecorView());
        // Reports a host-lookup failure for the page's last URL through the page's own client,
        // which makes the SDK activity set an error result.
        shadowOf(page).getWebViewClient().onReceivedError(page, WebViewClient.ERROR_HOST_LOOKUP, "net::ERR_NAME_NOT_RESOLVED", shadowOf(page).getLastLoadedUrl());
        // Hands the SDK activity's result code and intent back to the sign-in screen as the answer
        // to the login request.
        shadowOf(activity).receiveResult(login, shadowOf(sdk.get()).getResultCode(), shadowOf(sdk.get()).getResultIntent());
        // The sign-in screen started nothing, so the Facebook sign-in failed.
        assertNull(shadowOf(activity).getNextStartedActivity());

        click(activity, R.id.fmGuestLogin);
        assertEquals(HomeActivity.class.getName(), nextStarted(activity));
        assertEquals(LoginType.GUEST.getValues(), AppSettingModel.getInstance().getUserModel().getLoginType());
    }

    @Test
    public void aUserUpdateAnsweredWithoutTheUserFails() throws Exception {
        // a server whose every answer is code 200 with no data
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        // Port 0 above lets the system pick a free port. Every path gets the same body: the status
        // and length are sent first, then the bytes, then the exchange is closed.
        server.createContext("/", exchange -> {
            byte[] body = "{\"code\":200,\"message\":\"OK\"}".getBytes();
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        try {
            // Points the app at this server's port. BaseService.reset() runs after the domain is
            // written, so that the update below goes to this server.
            PrefsHelper.putStringPref("PREF_DOMAIN", "http://127.0.0.1:" + server.getAddress().getPort() + "/");
            BaseService.reset();
            Recorder view = new Recorder();
            // Recorder.as(ItemView.class) gives a view that records the presenter's callbacks.
            // await returns the arguments of the named callback once it arrives.
            new ItemPresenter(view.as(ItemView.class)).updateUser(new UserModel());
            // A code-200 answer with no user in it fails with UN_KNOW_ERROR.
            assertEquals(ErrorCode.UN_KNOW_ERROR.getValues(), ((ErrorModel) view.await("onUserUpdateFailed")[0]).getCode());
        } finally {
            // Stopping in finally frees the port even when the assertion fails. The 0 means no
            // wait for open exchanges.
            server.stop(0);
        }
    }

    /** The class of the next activity the screen starts, once the server's answer has started one. */
    private static String nextStarted(Activity activity) throws InterruptedException {
        // A one-element array lets the lambda keep the intent it polled. getNextStartedActivity
        // removes each intent it returns, so the intent cannot be read a second time.
        Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
        return next[0].getComponent().getClassName();
    }

    /**
     * Depth first, children before the view itself, and the first WebView found wins. For a
     * dialog's decor view, this returns the WebView nested anywhere below it, or null when there
     * is none.
     */
    private static WebView webView(View view) {
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            WebView found = webView(((ViewGroup) view).getChildAt(i));
            if (found != null) return found;
        }
        return view instanceof WebView ? (WebView) view : null;
    }
}
