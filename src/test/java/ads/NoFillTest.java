/*
 * loadAds sets up prefs, builds a bare Activity, asks both ad singletons to load and runs the main
 * looper until idle, so any load result has been delivered before a test checks. One test expects
 * a reward request to end in exactly one false callback. The other expects an interstitial request
 * to answer false and never call back.
 */
package ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import kiwi.unblock.proxy.common.KiwiApplication;

/**
 * With the ad network stand-ins nothing ever fills: each request still ends, so no job waits on
 * an ad.
 */
@RunWith(RobolectricTestRunner.class)
public class NoFillTest {

    private Activity loadAds() {
        PrefsHelper.initPrefs(RuntimeEnvironment.getApplication());
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        InterstitialAds.getInstance(activity).loadInterstitial();
        RewardedAdManager.getInstance(activity).loadAds();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /**
     * A plain Application replaces the app's own for this test.
     */
    @Test
    @Config(application = Application.class)
    public void rewardRequestEndsInItsCallbackWithNoReward() {
        Activity activity = loadAds();
        RewardedAdManager manager = RewardedAdManager.getInstance(activity);
        assertFalse(manager.isRewardAvailable("WalletFragmentMineCoin"));
        List<Boolean> results = new ArrayList<>();
        manager.showReward(activity, "WalletFragmentMineCoin", (success, item) -> results.add(success));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, results.size());
        assertFalse(results.get(0));
    }

    @Test
    public void interstitialRequestAnswersAtOnceThatNoAdWillCallBack() {
        Activity activity = loadAds();
        // The app is marked as in the foreground before asking, so the answer is taken with the
        // app in the foreground.
        KiwiApplication.getInstance().inBackground = false;
        List<Integer> results = new ArrayList<>();
        boolean shown = InterstitialAds.getInstance(activity).requestShow(1, new InterstitialAds.InterstitialCallback() {
            @Override
            public void notifyResult(int result) {
                results.add(result);
            }
        });
        shadowOf(Looper.getMainLooper()).idle();
        // requestShow returns false and the callback list stays empty even after the looper idles,
        // so a caller must continue on the return value alone.
        assertFalse(shown);
        assertEquals(0, results.size());
    }
}
