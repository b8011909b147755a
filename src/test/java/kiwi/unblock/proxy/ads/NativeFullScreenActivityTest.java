/*
 * Starts the native full-screen ad screen for a signed-in user with type 1. Share must send an
 * ACTION_SEND whose text contains the quoted promo code. Feedback with the first reason must reach
 * the backend as a record, and close must finish the screen.
 */
package kiwi.unblock.proxy.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import static kiwi.unblock.proxy.activity.Taps.click;
import static kiwi.unblock.proxy.activity.Taps.signInStoredUser;
import static kiwi.unblock.proxy.activity.Taps.waitFor;

import android.app.Dialog;
import android.content.Intent;
import android.widget.RadioGroup;

import com.google.gson.JsonObject;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import backend.BackendTestRule;

import secure.unblock.unlimited.proxy.snap.hotspot.shield.R;

/**
 * The full-screen native ad screen, started directly (nothing in the app starts it).
 */
@RunWith(RobolectricTestRunner.class)
public class NativeFullScreenActivityTest {
    @Rule
    public BackendTestRule backend = new BackendTestRule();

    @Test
    public void sharesThePromoCodeSendsFeedbackAndCloses() throws Exception {
        signInStoredUser();
        NativeFullScreenActivity screen = Robolectric.buildActivity(NativeFullScreenActivity.class,
                new Intent().putExtra("type", 1)).setup().get();

        click(screen, R.id.tvShareApp);
        Intent share = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        // The promo code appears in double quotes inside the shared text.
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("\"KIWI2026\""));

        click(screen, R.id.tvFeedBack);
        Dialog feedback = ShadowDialog.getLatestDialog();
        ((RadioGroup) feedback.findViewById(R.id.radioGroup)).check(R.id.radio1);
        feedback.findViewById(R.id.btnOK).performClick();
        // The feedback is sent in the background, so the test waits until the backend rule has
        // collected a record.
        waitFor(() -> !backend.sessions().isEmpty());
        JsonObject record = backend.sessions().get(0);
        // Feedback is recorded with type -2, and reason 1 is the index of the checked radio1
        // option.
        assertEquals(-2, record.get("type").getAsInt());
        assertEquals(1, record.get("reason").getAsInt());

        click(screen, R.id.imgClose);
        assertTrue(screen.isFinishing());
    }
}
