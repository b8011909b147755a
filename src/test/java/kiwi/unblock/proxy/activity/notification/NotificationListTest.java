/*
 * Loads the notification tab against the backend rule and checks what it shows and what a tap
 * does. openTab hosts a fresh NotificationFragment in a bare activity, calls initData and waits
 * until the first items arrive, so every call reloads from the backend. The first test marks a row
 * read and reopens the tab to check that the change persisted for that row only. The second test
 * forces a page size of two through reflection, triggers a pull-to-refresh by calling the refresh
 * listener directly and checks that all four items page back in. It then taps rows to open the
 * detail page and the store listing.
 */
package kiwi.unblock.proxy.activity.notification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import static kiwi.unblock.proxy.activity.Taps.signInStoredUser;
import static kiwi.unblock.proxy.activity.Taps.waitFor;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import backend.BackendTestRule;
import kiwi.unblock.proxy.model.NotificationModel;
import kiwi.unblock.proxy.model.NotificationStatus;
import presenter.NotificationPresenter;

import secure.unblock.unlimited.proxy.snap.hotspot.shield.R;

@RunWith(RobolectricTestRunner.class)
public class NotificationListTest {
    @Rule
    public BackendTestRule backend = new BackendTestRule();

    /** The notification tab as HomeActivity adds it, shown. */
    private static NotificationFragment openTab() throws InterruptedException {
        // Each call builds a new host activity, so the second openTab sees what the backend now
        // holds rather than cached rows.
        AppCompatActivity home = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        NotificationFragment tab = NotificationFragment.newInstance("", "");
        home.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();
        tab.initData();
        // Loading is asynchronous, so the tab is handed back only once items is non-empty.
        waitFor(() -> !tab.items.isEmpty());
        return tab;
    }

    @Test
    public void theListLoadsAndATapMarksItRead() throws Exception {
        signInStoredUser();

        NotificationFragment tab = openTab();
        // The backend returns four notifications. The third, "Invite friends", starts unread, and
        // its row shows the read-status marker.
        assertEquals(4, tab.items.size());
        NotificationModel invite = (NotificationModel) tab.items.get(2);
        assertEquals("Invite friends", invite.getTitle());
        assertEquals(NotificationStatus.UNREAD.getValues(), invite.getStatus());
        ListNotificationAdapter.ViewHolder row = (ListNotificationAdapter.ViewHolder) tab.recyclerNotification.findViewHolderForAdapterPosition(2);
        assertEquals(View.VISIBLE, row.tvReadStatus.getVisibility());

        // Tapping the row opens a dialog and must hide the marker. The marker is checked on
        // whichever holder currently sits at position 2.
        row.lnlRoot.performClick();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // the empty next page's load may rebind the rows to other holders meanwhile
        waitFor(() -> {
            ListNotificationAdapter.ViewHolder shown = (ListNotificationAdapter.ViewHolder) tab.recyclerNotification.findViewHolderForAdapterPosition(2);
            return shown != null && shown.tvReadStatus.getVisibility() == View.INVISIBLE;
        });

        // After a reopen, row 2 comes back read from the backend while row 1 is still unread, so
        // only the tapped notification changed.
        NotificationFragment again = openTab();
        waitFor(() -> ((NotificationModel) again.items.get(2)).getStatus() == NotificationStatus.READ.getValues());
        assertEquals(NotificationStatus.UNREAD.getValues(), ((NotificationModel) again.items.get(1)).getStatus());
    }

    @Test
    public void pullToRefreshPagesTheListInAndTapsOpenThePageOrTheStore() throws Exception {
        signInStoredUser();
        NotificationFragment tab = openTab();
        // the first page's layout asks for the next (empty) one: it comes back before the pull
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // The loading-more view turns invisible once that follow-up load has finished.
        waitFor(() -> tab.fmLoadingMore.getVisibility() == View.INVISIBLE);

        // Two a page: after the pull, the rest comes in as the list's end shows, then paging stops
        Field limit = NotificationPresenter.class.getDeclaredField("limit");
        limit.setAccessible(true);
        limit.set(tab.presenter, 2);
        // A pull ends in this listener once the spinner's view animation settles (never drawn here)
        Field pull = SwipeRefreshLayout.class.getDeclaredField("mListener");
        pull.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) pull.get(tab.swipeRefresh)).onRefresh();
        // The wait ends only when the pull has finished, tab.loading is true and the loading-more
        // view is hidden again.
        waitFor(() -> !tab.swipeRefresh.isRefreshing() && tab.loading && tab.fmLoadingMore.getVisibility() == View.INVISIBLE);
        List<String> titles = new ArrayList<>();
        for (Object item : tab.items) {
            titles.add(((NotificationModel) item).getTitle());
        }
        // All four titles are present in list order, which shows the second page was appended
        // after the first.
        assertEquals(Arrays.asList("A new version is out", "Your ticket was answered", "Invite friends", "Welcome to Kiwi VPN"), titles);

        // Row 1 opens NotificationDetailActivity. The detail screen shows the same title, and its
        // WebView loads a support URL that starts with a token query and ends with type 9.
        tab.recyclerNotification.findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent page = shadowOf(tab.activity).getNextStartedActivity();
        NotificationDetailActivity detail = Robolectric.buildActivity(NotificationDetailActivity.class, page).setup().get();
        assertEquals("Your ticket was answered", ((TextView) detail.findViewById(R.id.tvTitle)).getText().toString());
        String url = shadowOf((WebView) detail.findViewById(R.id.webView)).getLastLoadedUrl();
        assertTrue(url, url.startsWith("https://support.example/ticket?token=YzFkMGE2ZjQta2l3aQ==") && url.endsWith("&type=9"));

        // Row 0 opens the store listing for the app's own package rather than a detail page.
        tab.recyclerNotification.findViewHolderForAdapterPosition(0).itemView.performClick();
        assertEquals("market://details?id=secure.unblock.unlimited.proxy.snap.hotspot.shield",
                shadowOf(tab.activity).getNextStartedActivity().getDataString());
    }
}
