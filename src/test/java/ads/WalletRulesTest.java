/*
 * setUp registers this test on the default EventBus, so onReward records every posted ItemReward.
 * tearDown unregisters it, so no finished test's instance keeps receiving. Robolectric gives each
 * test a fresh application, so prefs start empty and the counts below begin from their defaults.
 */
package ads;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import kiwi.unblock.proxy.model.ItemReward;
import kiwi.unblock.proxy.model.RewardType;

/**
 * The points rules the wallet screens rest on, called through ads.AdGate as the screens call them.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class WalletRulesTest {
    private static final long DAY = 24L * 60 * 60 * 1000;
    private final List<ItemReward> posted = new ArrayList<>();

    @Subscribe
    public void onReward(ItemReward reward) {
        posted.add(reward);
    }

    @Before
    public void setUp() {
        PrefsHelper.initPrefs(RuntimeEnvironment.getApplication());
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
    }

    @Test
    public void rewardPointsAreAddedAndTheWalletIsTold() {
        AdGate.addPoints(120, RewardType.DAILY_CHECK_IN.getValues());
        // Expects a starting balance of 250, so adding 120 gives 370, with one event carrying the
        // 120.
        assertEquals(250 + 120, AdGate.getPoints());
        assertEquals(1, posted.size());
        assertEquals(120, posted.get(0).getReward());
    }

    @Test
    public void spinsAreBoughtAndUsedDownToZero() {
        AdGate.addSpins(3);
        assertEquals(7 + 3, AdGate.getRemainingSpins());
        // Twelve uses against ten spins: the count stops at 0 and does not go negative.
        for (int i = 0; i < 12; i++) AdGate.consumeSpin();
        assertEquals(0, AdGate.getSpins());
    }

    @Test
    public void checkInStreakBreaksOnAMissedDay() {
        Date day1 = new Date(1_700_000_000_000L);
        AdGate.saveCheckIn(day1);
        AdGate.saveCheckIn(new Date(day1.getTime() + DAY));
        // Check-ins on day 1 and day 2, asked on day 4: day 3 was missed, so the streak counts 0.
        assertEquals(0, AdGate.getCheckedInDays(new Date(day1.getTime() + 3 * DAY)));
    }
}
