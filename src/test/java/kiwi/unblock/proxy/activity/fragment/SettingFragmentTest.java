/*
 * Tests SettingFragment hosted in a plain AppCompatActivity, signed in as the data file's stored
 * user and run against the backend from BackendTestRule. Each tap runs the main looper and returns
 * the next activity the host started. One test walks the profile name, code copy, app-mode screen,
 * help links, support mail, sharing, the review dialog and the browser role. The feedback test
 * fills the rating dialog through rate and checks the session record the backend received.
 */
package kiwi.unblock.proxy.activity.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import static kiwi.unblock.proxy.activity.Taps.signInStoredUser;
import static kiwi.unblock.proxy.activity.Taps.waitFor;

import android.app.Activity;
import android.app.Dialog;
import android.app.role.RoleManager;
import android.content.ClipboardManager;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SwitchCompat;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import ads.PrefsHelper;
import backend.BackendTestRule;
import kiwi.unblock.proxy.activity.appmode.AppModeActivity;
import kiwi.unblock.proxy.model.AppSettingModel;

import secure.unblock.unlimited.proxy.snap.hotspot.shield.R;

/**
 * The settings tab on the stored user, against the backend stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingFragmentTest {
    @Rule
    public BackendTestRule backend = new BackendTestRule();

    private AppCompatActivity home;

    @Before
    public void open() throws Exception {
        // signInStoredUser sets the in-memory user, and the same user is also written as
        // PREF_ITEM_USER1 JSON so code that reads preferences finds it.
        signInStoredUser();
        PrefsHelper.putStringPref("PREF_ITEM_USER1", new Gson().toJson(AppSettingModel.getInstance().getUserModel()));
        home = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // commitNow attaches the fragment synchronously, so its views exist when the tests look
        // them up.
        home.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new SettingFragment()).commitNow();
    }

    private Intent tap(int id) {
        home.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Null when the tap started no activity.
        return shadowOf(home).getNextStartedActivity();
    }

    /** The user's stars, reason and note in an open rating or feedback dialog. */
    private static void rate(Dialog dialog, int stars, int reason, String note) {
        RatingBar bar = dialog.findViewById(R.id.ratingBar);
        bar.setRating(stars);
        // The listener is called by hand with fromUser true, so the dialog reacts as it would to a
        // user's change.
        bar.getOnRatingBarChangeListener().onRatingChanged(bar, stars, true);
        // A reason of 0 leaves the radio group unchecked.
        if (reason != 0) ((RadioGroup) dialog.findViewById(R.id.radioGroup)).check(reason);
        ((EditText) dialog.findViewById(R.id.edtComment)).setText(note);
        dialog.findViewById(R.id.btnOK).performClick();
    }

    @Test
    public void profileCodeAppModeLinksMailShareReviewAndDefaultBrowser() throws Exception {
        assertEquals("kiwi", ((TextView) home.findViewById(R.id.tvFullName)).getText().toString());
        tap(R.id.lnlPromotionCode);
        // The promotion row copies the user's promote code to the clipboard.
        assertEquals("KIWI2026", home.getSystemService(ClipboardManager.class).getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals(AppModeActivity.class.getName(), tap(R.id.fmAppVpnMode).getComponent().getClassName());
        assertEquals("https://support.example/faq.html", tap(R.id.tvFAQ).getDataString());
        assertEquals("https://support.example/privacy.html", tap(R.id.tvPrivacy).getDataString());
        assertEquals("https://support.example/term.html", tap(R.id.tvTerm).getDataString());
        // The support row starts a chooser, so the mail intent is taken from the chooser's
        // EXTRA_INTENT.
        Intent mail = tap(R.id.tvSupport).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("contact@support.example", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
        // The mail body carries the user id 2 after an underscore and before a line break.
        assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT).contains("_2\n"));
        assertTrue(tap(R.id.tvShareApp).getStringExtra(Intent.EXTRA_TEXT).contains("\"KIWI2026\""));

        tap(R.id.tvReview);
        Dialog review = ShadowDialog.getLatestDialog();
        // rate already taps OK once, and OK is tapped a second time below before PREF_RATEME is
        // checked.
        rate(review, 3, 0, "slow at night");
        review.findViewById(R.id.btnOK).performClick();
        assertTrue(PrefsHelper.getBooleanPref("PREF_RATEME", false));

        // Makes ROLE_BROWSER available, so tapping the switch yields a role request intent for tap
        // to return.
        shadowOf(home.getSystemService(RoleManager.class)).addAvailableRole(RoleManager.ROLE_BROWSER);
        Intent role = tap(R.id.switchDefaultBrowser);
        // A granted result stores -1 in SETED_DEFAULT_BROWSER; BrowserFragmentTest uses 0 for an
        // unanswered prompt and -2 for one answered with Not now.
        shadowOf(home).receiveResult(role, Activity.RESULT_OK, null);
        assertEquals(-1, PrefsHelper.getIntPref("SETED_DEFAULT_BROWSER", 0));
        assertTrue(((SwitchCompat) home.findViewById(R.id.switchDefaultBrowser)).isChecked());
    }

    @Test
    public void feedbackIsSentToTheBackendAsASessionRecord() throws Exception {
        tap(R.id.tvFeedBack);
        Dialog feedback = ShadowDialog.getLatestDialog();
        rate(feedback, 2, R.id.radio3, "cannot open my bank");
        // The dialog is already closed before the request reaches the backend.
        assertTrue(!feedback.isShowing());
        // Sending is asynchronous, so the test waits until the backend holds a record.
        waitFor(() -> !backend.sessions().isEmpty());
        JsonObject record = backend.sessions().get(0);
        // Feedback is recorded with type -2. Reason 3 comes from radio3, and userId 2 is the
        // stored user's id.
        assertEquals(-2, record.get("type").getAsInt());
        assertEquals(2, record.get("rating").getAsInt());
        assertEquals(3, record.get("reason").getAsInt());
        assertEquals("cannot open my bank", record.get("reasonDetail").getAsString());
        assertEquals(2, record.get("userId").getAsInt());
    }
}
