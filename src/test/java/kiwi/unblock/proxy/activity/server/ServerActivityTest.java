/*
 * Opens the server picker the way the VPN tab does and checks its tabs, its search and what a pick
 * returns. open() stores a user and marks the session online. It starts ServerActivity with
 * request code 3234 and the MYSERVER type, then polls until the pager has an adapter. It keeps the
 * Free tab's fragment in a field. rows() lays out that fragment's list so that row views exist,
 * and pick() searches, taps the first row and presses connect. A pick finishes the screen with the
 * server as its result. If the wallet cannot pay, a dialog appears whose button returns result
 * code 3235 instead.
 */
package kiwi.unblock.proxy.activity.server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import ads.AdGate;
import ads.PrefsHelper;
import app.ui.server.PagerFragmentAdapter;
import backend.BackendTestRule;
import kiwi.unblock.proxy.model.ServerModel;
import kiwi.unblock.proxy.model.ServerType;
import kiwi.unblock.proxy.model.UserSessionModel;
import secure.unblock.unlimited.proxy.snap.hotspot.shield.R;

/**
 * The picker as the VPN tab opens it, on the backend stand-in's server list.
 */
@RunWith(RobolectricTestRunner.class)
public class ServerActivityTest {
    @Rule
    public BackendTestRule backend = new BackendTestRule();

    /**
     * Set by open(). rows() and pick() need open() to have run first.
     */
    private FreeFragment free;

    private ServerActivity open() throws InterruptedException {
        PrefsHelper.putStringPref("PREF_ITEM_USER1", "{\"id\":1,\"groupId\":1}");
        UserSessionModel.getInstance().setOnline(true);
        Activity home = Robolectric.buildActivity(Activity.class).get();
        ServerActivity.start(home, null, 3234, ServerType.MYSERVER.getValues());
        ServerActivity activity = Robolectric.buildActivity(ServerActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        // The adapter is attached once the server list has loaded. Polling waits at most 200 × 10
        // ms, about 2 s. If the adapter is still null after that, getItem below throws and the
        // test fails.
        for (int i = 0; i < 200 && activity.viewPager.getAdapter() == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        free = (FreeFragment) ((PagerFragmentAdapter) activity.viewPager.getAdapter()).getItem(0);
        return activity;
    }

    private RecyclerView rows() {
        RecyclerView rv = free.recyclerViewServer;
        // A RecyclerView builds no row views until it is measured and laid out. Without this,
        // findViewHolderForAdapterPosition returns null.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 1920);
        return rv;
    }

    private void pick(String country) {
        free.edtSearch.setText(country);
        // Position 0 is the first row left after the search text filters the list.
        rows().findViewHolderForAdapterPosition(0).itemView.performClick();
        free.tvConnect.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void searchAndPickReturnTheServer() throws Exception {
        ServerActivity activity = open();
        assertEquals("Premium", activity.tabLayout.getTabAt(1).getText().toString());
        // Free: one row per group of the five servers; Premium: the two premium ones.
        assertEquals(5, rows().getAdapter().getItemCount());
        assertEquals(2, ((PremiumFragment) ((PagerFragmentAdapter) activity.viewPager.getAdapter()).getItem(1)).filteredServers.size());

        // Searching for "GER" leaves Germany as the first row.
        pick("GER");
        ShadowActivity shadow = shadowOf(activity);
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        assertEquals("Germany", ((ServerModel) shadow.getResultIntent().getSerializableExtra("ITEM_SERVER")).getCountryName());
    }

    @Test
    public void serverCostingMoreThanTheWalletIsRefused() throws Exception {
        ServerActivity activity = open();
        // Deducting the whole balance leaves 0 points, which is less than the server costs.
        AdGate.deductPoints((int) AdGate.getPoints());
        // A lower-case query still finds the row, because a missing row would make the click
        // throw.
        pick("ger");
        // The screen stays open, so the pick was refused.
        assertFalse(activity.isFinishing());

        // "Get points" sends the user to the wallet (3235).
        ShadowDialog.getLatestDialog().findViewById(R.id.btn1).performClick();
        assertTrue(activity.isFinishing());
        assertEquals(3235, shadowOf(activity).getResultCode());
    }
}
