/*
 * Drives the wallet fragment's cards under Robolectric against the backend rule. Each test taps a
 * card, lets the main looper run so the click and its dialog play out, then checks the AdGate
 * points balance, the dialog text or the intent that was started. open() runs before every test
 * and gives each one the same starting wallet: it writes the user model as JSON under
 * "PREF_ITEM_USER1", hosts a fresh WalletFragment in a bare AppCompatActivity and refreshes it.
 * The last test removes that preference entry, which shows that the share cards depend on it.
 */
package kiwi.unblock.proxy.activity.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import static kiwi.unblock.proxy.activity.Taps.signInStoredUser;
import static kiwi.unblock.proxy.activity.Taps.waitFor;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.facebook.FacebookActivity;
import com.google.gson.Gson;

import java.time.Duration;
import java.util.Date;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import ads.AdGate;
import ads.PrefsHelper;
import backend.BackendTestRule;
import kiwi.unblock.proxy.activity.splash.SplashActivity;
import kiwi.unblock.proxy.model.AppSettingModel;

import secure.unblock.unlimited.proxy.snap.hotspot.shield.R;

/**
 * The wallet tab's check-in, ad-free time and share cards, on the stored user.
 */
@RunWith(RobolectricTestRunner.class)
public class WalletTest {
    @Rule
    public BackendTestRule backend = new BackendTestRule();
    private AppCompatActivity home;
    private WalletFragment wallet;

    @Before
    public void open() {
        signInStoredUser();
        // The user is written to preferences as well as held in AppSettingModel, because
        // shareCardsWithNoStoredUserStartNothing shows that the share cards start nothing once
        // this key is gone.
        PrefsHelper.putStringPref("PREF_ITEM_USER1", new Gson().toJson(AppSettingModel.getInstance().getUserModel()));
        // A bare AppCompatActivity hosts the fragment, so only WalletFragment's own code runs in
        // these tests.
        home = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        wallet = WalletFragment.newInstance("", "");
        // commitNow attaches the fragment synchronously, so wallet.getView() is non-null when the
        // tests look up their cards.
        home.getSupportFragmentManager().beginTransaction().add(android.R.id.content, wallet).commitNow();
        wallet.refreshWallet();
    }

    /**
     * Clicks the view, then advances the main looper by two seconds so that work posted by the
     * click, such as dialogs and delayed callbacks, has run before the caller asserts. It returns
     * the view so a dialog button can be checked and tapped again.
     */
    private static View tap(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        return view;
    }

    /**
     * Reads tvSubTitle from whichever dialog was shown last, so it only gives the right text after
     * the tap that opens the expected dialog.
     */
    private String subTitle() {
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tvSubTitle)).getText().toString();
    }

    @Test
    public void checkInPaysTheStreaksDayOnceAndShowsTheReward() {
        long now = System.currentTimeMillis();
        // The server time is set to now and the last check-in to exactly one day earlier (now
        // minus 86,400,000 ms), so a check-in is due today.
        AppSettingModel.getInstance().setCurrentServerTime(now);
        AdGate.saveCheckIn(new Date(now - 24L * 60 * 60 * 1000));
        long points = AdGate.getPoints();

        tap(wallet.getView().findViewById(R.id.fmDailyCheckIn));
        Dialog checkIn = ShadowDialog.getLatestDialog();
        Button submit = (Button) tap(checkIn.findViewById(R.id.btnSubmit));
        // The check-in pays 200 points, and the reward title starts with "+ 200 ".
        assertEquals(points + 200, AdGate.getPoints());
        assertTrue(((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tvTitle)).getText().toString().startsWith("+ 200 "));
        // After paying, the submit button reads DONE. Tapping it again must leave the balance at
        // points + 200 and close the dialog, which proves the day is paid only once.
        assertEquals("DONE", submit.getText().toString());
        tap(submit);
        assertEquals(points + 200, AdGate.getPoints());
        assertTrue(!checkIn.isShowing());
    }

    @Test
    public void adFreeTimeIsBoughtWithPointsAndRefusedWithoutEnough() {
        // Each row holds a button id, its price in points and the ad-free time it buys in seconds:
        // 600 points for 1800 s, 1000 for 3600 s and 1800 for 86400 s.
        long[][] options = {{R.id.btn1, 600, 30 * 60}, {R.id.btn2, 1000, 60 * 60}, {R.id.btn3, 1800, 24 * 60 * 60}};
        long adFree = 0;
        for (long[] option : options) {
            // This deducts everything but 10 points, so the balance is 10 (for example, 500 minus
            // 490). Every option costs more than 10, so the tap is refused and the balance stays
            // at 10.
            AdGate.deductPoints((int) AdGate.getPoints() - 10);
            tap(wallet.getView().findViewById(R.id.fmRemoveAds));
            tap(ShadowDialog.getLatestDialog().findViewById((int) option[0]));
            assertEquals(home.getString(R.string.wallet_not_enough_point), subTitle());
            assertEquals(10, AdGate.getPoints());

            // Adding price minus 10 leaves exactly the price, for example 10 + 590 = 600, so the
            // purchase must bring the balance to 0.
            AdGate.addPoints(option[1] - 10, 0);
            tap(wallet.getView().findViewById(R.id.fmRemoveAds));
            tap(ShadowDialog.getLatestDialog().findViewById((int) option[0]));
            assertEquals(0, AdGate.getPoints());
            // Ad-free time adds up across purchases instead of being replaced. After the second
            // option, TIME_SHOW_ADS must lie about 1800 + 3600 = 5400 seconds ahead. The 60-second
            // window allows for time that passes during the taps.
            adFree += option[2];
            long left = PrefsHelper.getLongPref("TIME_SHOW_ADS", 0) - System.currentTimeMillis() / 1000;
            assertTrue(left > adFree - 60 && left <= adFree);
        }
        // The last option bought is the day-long one, so the dialog's subtitle shows the one-day
        // text.
        assertEquals(home.getString(R.string.remove_ad_with_time_1d), subTitle());
    }

    @Test
    public void pointsSpentInTheWalletStaySpentAfterARestart() throws Exception {
        // A SplashActivity launch loads the balance, and the test waits until it reaches 500. The
        // next line uses up every spin, so the wheel's first option then costs 150 points: 500 -
        // 150 = 350.
        Robolectric.buildActivity(SplashActivity.class).setup();
        waitFor(() -> AdGate.getPoints() == 500);
        while (AdGate.getSpins() > 0) AdGate.consumeSpin();

        tap(wallet.getView().findViewById(R.id.fmLuckyWheel));
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.btn1));
        assertEquals(350, AdGate.getPoints());
        // The spend has to reach the backend, which is polled until it records 350 for the user's
        // key.
        waitFor(() -> backend.reward("c1d0a6f4-kiwi") == 350);

        // A second splash launch reloads the balance the way an app restart would. After a refresh
        // the wallet must show 350 rather than the 500 it started with.
        Robolectric.buildActivity(SplashActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        wallet.refreshWallet();
        assertEquals("350", ((TextView) wallet.getView().findViewById(R.id.tvCurrentPoint)).getText().toString());
    }

    @Test
    public void shareOnFacebookAndTwitterCarryThePromoCode() {
        // installed, as on a device
        shadowOf(home.getApplication()).grantPermissions(android.Manifest.permission.INTERNET);
        tap(wallet.getView().findViewById(R.id.cardShare));
        // no Facebook app here: the SDK's own web feed dialog
        ShadowActivity.IntentForResult facebook = shadowOf(home).getNextStartedActivityForResult();
        assertEquals(FacebookActivity.class.getName(), facebook.intent.getComponent().getClassName());
        String quote = facebook.intent.getBundleExtra("com.facebook.platform.protocol.METHOD_ARGS").getBundle("params").getString("quote");
        assertTrue(quote.contains("\"KIWI2026\""));

        // The second share card opens a tweet URL with ACTION_VIEW, and the promo code appears in
        // the text parameter.
        tap(wallet.getView().findViewById(R.id.cardShare1));
        Intent tweet = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, tweet.getAction());
        assertTrue(tweet.getDataString().startsWith("https://twitter.com/intent/tweet?url=https://link.example/android&text=Kiwi VPN: enter my promotion code \"KIWI2026\""));
    }

    @Test
    public void shareCardsWithNoStoredUserStartNothing() {
        // With the stored user entry removed, neither share card starts an activity.
        PrefsHelper.removePref("PREF_ITEM_USER1");
        tap(wallet.getView().findViewById(R.id.cardShare));
        tap(wallet.getView().findViewById(R.id.cardShare1));
        assertNull(shadowOf(home).getNextStartedActivity());
    }
}
