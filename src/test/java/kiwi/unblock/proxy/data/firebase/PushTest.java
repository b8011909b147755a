/*
 * Feeds pushes of each type to the app's messaging service and follows where tapping their
 * notifications leads. push() clears earlier notifications and builds the message data from the
 * type, the fixed messenger "news" and any key-value pairs given. It hands that data to
 * onMessageReceived and returns the saved intent of the first notification's tap, or null when
 * none is shown. open() starts the activity that an intent names, advances the clock 4 s and
 * returns the next activity it starts. Chaining open() follows a tap through Splash or Home to its
 * final page.
 */
package kiwi.unblock.proxy.data.firebase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;

import com.google.firebase.messaging.RemoteMessage;

import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import ads.PrefsHelper;
import kiwi.unblock.proxy.activity.home.HomeActivity;
import kiwi.unblock.proxy.activity.invite.RedeemActivity;
import kiwi.unblock.proxy.activity.notification.NotificationDetailActivity;
import kiwi.unblock.proxy.activity.splash.SplashActivity;

/**
 * A push as Firebase's service base hands it to the app's messaging service (a RemoteMessage of its data),
 * and the tap on its notification.
 */
@RunWith(RobolectricTestRunner.class)
public class PushTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final NotificationManager notifications = app.getSystemService(NotificationManager.class);

    /** The notification's tap, or null when the push showed none. */
    private Intent push(String type, String... data) {
        // Clearing first means shown.get(0) below is this push's own notification.
        notifications.cancelAll();
        Bundle message = new Bundle();
        message.putString("type", type);
        message.putString("messenger", "news");
        // The extras come as key, value pairs, so their count must be even. An odd count throws an
        // index error.
        for (int i = 0; i < data.length; i += 2) message.putString(data[i], data[i + 1]);
        Robolectric.buildService(MyFirebaseMessagingService.class).create().get().onMessageReceived(new RemoteMessage(message));
        List<Notification> shown = shadowOf(notifications).getAllNotifications();
        return shown.isEmpty() ? null : shadowOf(shown.get(0).contentIntent).getSavedIntent();
    }

    /** Starts the tapped intent's activity and returns the next activity it starts. */
    private Intent open(Intent intent) throws Exception {
        // The intent must name an Activity subclass, because asSubclass throws for anything else.
        Activity activity = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
        // Advancing the clock 4 s lets delayed posts run, including the start of the next screen.
        ShadowLooper.idleMainLooper(4, TimeUnit.SECONDS);
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void eachTypeShowsItsNotificationAndATapReachesRedeemOrThePageThroughHome() throws Exception {
        // The stored user carries the token "t", which the page URL in the last check depends on.
        PrefsHelper.putStringPref("PREF_ITEM_USER1", "{\"id\":2,\"groupId\":1,\"token\":\"t\"}");
        // a store app opens market links
        ComponentName store = new ComponentName("com.example.store", "com.example.store.Details");
        IntentFilter market = new IntentFilter(Intent.ACTION_VIEW);
        market.addCategory(Intent.CATEGORY_DEFAULT);
        market.addDataScheme("market");
        // Without an app that handles market: links, an app push would have nothing to open.
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(store);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(store, market);
        // Type 1 opens the store page for another package and shows nothing for the app's own
        // package.
        assertEquals("market://details?id=com.example.other", push("1", "package", "com.example.other").getDataString());
        assertNull(push("1", "package", app.getPackageName()));
        assertEquals(SplashActivity.class.getName(), push("2").getComponent().getClassName());
        assertEquals("https://127.0.0.1/news", push("3", "link", "https://127.0.0.1/news").getDataString());
        // For type 4, the version decides: version 95 shows a store link and version 94 shows
        // nothing.
        assertEquals("market://details?id=kiwi.new", push("4", "package", "kiwi.new", "version", "95").getDataString());
        assertNull(push("4", "package", "kiwi.new", "version", "94"));
        // Types 5 and 6 show no notification with this data.
        assertNull(push("5"));
        assertNull(push("6"));

        // Type 7 reaches RedeemActivity through Home, carrying the code under the extra
        // "REEDEM_CODE".
        Intent home = open(push("7", "redeemCode", "WELCOME100"));
        assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
        Intent redeem = open(home);
        assertEquals(RedeemActivity.class.getName(), redeem.getComponent().getClassName());
        assertEquals("WELCOME100", redeem.getStringExtra("REEDEM_CODE"));

        // Type 8 takes two hops to the detail page. Its URL gains a token parameter from the
        // stored user, and the expected value ends in a newline.
        Intent page = open(open(push("8", "link", "https://127.0.0.1/news")));
        assertEquals(NotificationDetailActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("https://127.0.0.1/news?token=dA==\n", page.getStringExtra("URL"));
    }
}
