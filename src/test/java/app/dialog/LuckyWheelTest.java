/*
 * Drives the lucky wheel through the wallet screen with BackendTestRule in place. tap clicks a
 * view and then runs the main looper until idle, so whatever dialog a click opens is the latest
 * one. The first test buys spins with points, spins once and is refused a second pack. The second
 * checks that a finishing screen gets no reward dialog.
 */
package app.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import static kiwi.unblock.proxy.activity.Taps.signInStoredUser;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Looper;

import androidx.appcompat.app.AppCompatActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.Arrays;

import ads.AdGate;
import backend.BackendTestRule;
import kiwi.unblock.proxy.activity.home.WalletFragment;
import kiwi.unblock.proxy.luckywheel.LuckyWheel;

import secure.unblock.unlimited.proxy.snap.hotspot.shield.R;

@RunWith(RobolectricTestRunner.class)
public class LuckyWheelTest {
    @Rule
    public BackendTestRule backend = new BackendTestRule();

    private static void tap(android.view.View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void spinsAreBoughtWithPointsAndAPrizeIsCredited() {
        signInStoredUser();
        AppCompatActivity home = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        WalletFragment wallet = WalletFragment.newInstance("", "");
        home.getSupportFragmentManager().beginTransaction().add(android.R.id.content, wallet).commitNow();
        // Spins are drained first, so the wheel tile opens the purchase dialog instead of the
        // wheel.
        while (AdGate.getSpins() > 0) {
            AdGate.consumeSpin();
        }
        long points = AdGate.getPoints();

        tap(wallet.getView().findViewById(R.id.fmLuckyWheel));
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.btn1));
        // The first pack costs 150 points and gives 3 spins.
        assertEquals(points - 150, AdGate.getPoints());
        assertEquals(3, AdGate.getSpins());

        tap(wallet.getView().findViewById(R.id.fmLuckyWheel));
        Dialog wheel = ShadowDialog.getLatestDialog();
        tap(wheel.findViewById(R.id.btnSpin));
        // Fifteen seconds of looper time let the spin and what follows it finish; one spin is
        // used, leaving 2.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(15));
        assertEquals(2, AdGate.getSpins());
        long prize = AdGate.getPoints() - (points - 150);
        // The prize must be one of the listed amounts or equal to the balance left after buying,
        // points - 150.
        assertTrue("prize " + prize, Arrays.asList(0L, 10L, 20L, 40L, 60L, 80L, 100L, 120L, 140L, 150L, points - 150).contains(prize));
        assertTrue(ShadowDialog.getLatestDialog() != wheel);

        // Not enough points for a pack: refused, nothing spent.
        while (AdGate.getSpins() > 0) {
            AdGate.consumeSpin();
        }
        // Deducting getPoints() - 100 leaves exactly 100 points, too few for the second pack.
        AdGate.deductPoints((int) AdGate.getPoints() - 100);
        ShadowDialog.getLatestDialog().dismiss();
        tap(wallet.getView().findViewById(R.id.fmLuckyWheel));
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.btn2));
        // Points and spins are unchanged, and the dialog's subtitle carries the not-enough-points
        // text.
        assertEquals(100, AdGate.getPoints());
        assertEquals(0, AdGate.getSpins());
        assertEquals(home.getString(R.string.wallet_not_enough_point),
                ((android.widget.TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tvSubTitle)).getText().toString());
    }

    @Test
    public void aBigPrizeOpensNoRewardDialogOnceTheScreenIsFinishing() {
        signInStoredUser();
        AppCompatActivity home = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        LuckyWheelDialog lucky = new LuckyWheelDialog();
        Dialog wheel = lucky.show(home, null);
        // target and spinTo both name sector 4, so the dialog and the wheel expect the same stop.
        lucky.target = 4;
        ((LuckyWheel) wheel.findViewById(R.id.luckyWheel)).spinTo(4);
        // the wheel stops after 4 s on 60 points; the ad's loading delay runs 1.5 s more
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading instanceof ProgressDialog);

        // The screen finishes while the loading dialog shows; two more seconds cover the remaining
        // ad delay, after which no new dialog may appear.
        home.finish();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertSame(loading, ShadowDialog.getLatestDialog());
    }
}
