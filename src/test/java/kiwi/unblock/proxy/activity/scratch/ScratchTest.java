/*
 * Drives a scratch card from a signed-in wallet screen to a credited prize, then checks the daily
 * limit. ScratchActivity.launch records an intent on a plain AppCompatActivity, and the test
 * builds the card screen from that intent. It drags across the whole card with real touch events
 * and waits for the claim button. It then claims the prize and checks that points arrive only when
 * the reward dialog is dismissed. Finally it uses up every remaining chance and checks that
 * launching again shows a dialog instead of starting the screen.
 */
package kiwi.unblock.proxy.activity.scratch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import static kiwi.unblock.proxy.activity.Taps.signInStoredUser;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import ads.AdGate;
import kiwi.unblock.proxy.view.scratch.ScratchImageView;

import secure.unblock.unlimited.proxy.snap.hotspot.shield.R;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ScratchTest {

    /**
     * Down and event time are both the current uptime and the meta state is 0. Dispatching through
     * dispatchTouchEvent runs the card's own touch handling, just as a finger would.
     */
    private static void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
    }

    /**
     * Each round idles the main looper and then sleeps 20 ms of real time, so work on other
     * threads can post back. There are at most 200 rounds, about 4 s. If the condition never
     * holds, the method returns without failing, and the caller's assertion decides.
     */
    private static void idleUntil(java.util.function.BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    @Test
    public void scratchCardCreditsItsPrizeOnDismissAndCountsDailyChances() throws Exception {
        signInStoredUser();
        Activity wallet = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        int chances = AdGate.getRemainingScratches();
        long points = AdGate.getPoints();

        ScratchActivity.launch(wallet);
        Intent started = shadowOf(wallet).getNextStartedActivity();
        ScratchActivity scratch = Robolectric.buildActivity(ScratchActivity.class, started).setup().visible().get();
        ScratchImageView card = scratch.scratchView;
        // Strokes run 20 px apart from the top edge to the bottom edge inclusive. For a card 100
        // px high that is rows 0, 20, …, 100, six strokes, each moving from x = 0 to the full
        // width.
        for (int y = 0; y <= card.getHeight(); y += 20) {
            touch(card, MotionEvent.ACTION_DOWN, 0, y);
            for (int x = 0; x <= card.getWidth(); x += 20) {
                touch(card, MotionEvent.ACTION_MOVE, x, y);
            }
            touch(card, MotionEvent.ACTION_UP, card.getWidth(), y);
            // A condition that never holds makes this wait its full 200 rounds, about 4 s after
            // every stroke.
            idleUntil(() -> false);
        }
        idleUntil(() -> scratch.cardGotIt.getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, scratch.cardGotIt.getVisibility());
        // The chance is counted once the card is revealed, before the prize is claimed.
        assertEquals(chances - 1, AdGate.getRemainingScratches());

        scratch.cardGotIt.performClick();
        // Advances the clock 10 s so that posts delayed by up to that much run before the dialog
        // is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        AlertDialog reward = (AlertDialog) ShadowDialog.getLatestDialog();
        // While the reward dialog is showing, the balance is unchanged.
        assertEquals(points, AdGate.getPoints());
        reward.dismiss();
        shadowOf(Looper.getMainLooper()).idle();
        // scratch.point is the prize this card revealed. Dismissing the dialog credits it and
        // finishes the screen.
        assertEquals(points + scratch.point, AdGate.getPoints());
        assertTrue(scratch.isFinishing());

        // Spends the rest of today's chances, bringing the count to 0.
        for (int i = AdGate.getRemainingScratches(); i > 0; i--) {
            AdGate.useScratch();
        }
        ScratchActivity.launch(wallet);
        // With no chances left, launch starts nothing and shows a dialog on the wallet instead.
        assertNull(shadowOf(wallet).getNextStartedActivity());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }
}
