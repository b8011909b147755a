/*
 * Sends named events to both Firebase Analytics and the Facebook app-events logger, and forwards
 * caught exceptions to Crashlytics. All methods are static and keep no state between calls.
 */
package ads;

import android.content.Context;
import android.os.Bundle;

import com.facebook.appevents.AppEventsLogger;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import kiwi.unblock.proxy.common.KiwiApplication;

public abstract class AnalyticsTracker {
    public static void recordException(Exception e) {
        FirebaseCrashlytics.getInstance().recordException(e);
    }

    public static void logTrackedEvent(Context context, String eventName) {
        // Dashes and dots become underscores and an "E" is prefixed, so "ad-click.v2" becomes
        // "Ead_click_v2"; that one string is the event name and also the parameter's key and
        // value.
        String event = "E" + eventName.replace("-", "_").replace(".", "_");
        Bundle params = new Bundle();
        params.putString(event, event);
        // Firebase is bound to the application singleton, while the Facebook logger uses the
        // context passed in.
        FirebaseAnalytics firebaseAnalytics = FirebaseAnalytics.getInstance(KiwiApplication.getInstance());
        firebaseAnalytics.logEvent(event, params);
        AppEventsLogger.newLogger(context)
                .logEvent(event, params);

    }

    public static void logActionEvent(Context context, String action, String item, String label) {
        Bundle params = new Bundle();
        params.putString("ACTION", action);
        // Item and label are joined with no separator, so "home" and "Banner" give the category
        // "homeBanner".
        params.putString("CATEGORY", item + label);

        FirebaseAnalytics firebaseAnalytics = FirebaseAnalytics.getInstance(KiwiApplication.getInstance());
        firebaseAnalytics.logEvent("EVENT", params);
        AppEventsLogger.newLogger(context)
                .logEvent("EVENT", params);
    }
}
