package kiwi.unblock.proxy.activity.notification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import static kiwi.unblock.proxy.activity.Taps.signInStoredUser;
import static kiwi.unblock.proxy.activity.Taps.waitFor;

import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import backend.BackendTestRule;
import kiwi.unblock.proxy.model.NotificationModel;
import kiwi.unblock.proxy.model.NotificationStatus;

@RunWith(RobolectricTestRunner.class)
public class NotificationListTest {
    @Rule
    public BackendTestRule backend = new BackendTestRule();

    /** The notification tab as HomeActivity adds it, shown. */
    private static NotificationFragment openTab() throws InterruptedException {
        AppCompatActivity home = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        NotificationFragment tab = NotificationFragment.newInstance("", "");
        home.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();
        tab.initData();
        waitFor(() -> !tab.items.isEmpty());
        return tab;
    }

    @Test
    public void theListLoadsAndATapMarksItRead() throws Exception {
        signInStoredUser();

        NotificationFragment tab = openTab();
        assertEquals(4, tab.items.size());
        NotificationModel invite = (NotificationModel) tab.items.get(2);
        assertEquals("Invite friends", invite.getTitle());
        assertEquals(NotificationStatus.UNREAD.getValues(), invite.getStatus());
        ListNotificationAdapter.ViewHolder row = (ListNotificationAdapter.ViewHolder) tab.recyclerNotification.findViewHolderForAdapterPosition(2);
        assertEquals(View.VISIBLE, row.tvReadStatus.getVisibility());

        row.lnlRoot.performClick();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        waitFor(() -> row.tvReadStatus.getVisibility() == View.INVISIBLE);

        NotificationFragment again = openTab();
        waitFor(() -> ((NotificationModel) again.items.get(2)).getStatus() == NotificationStatus.READ.getValues());
        assertEquals(NotificationStatus.UNREAD.getValues(), ((NotificationModel) again.items.get(1)).getStatus());
    }
}
