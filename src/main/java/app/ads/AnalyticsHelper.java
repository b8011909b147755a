/*
 * Sends crash reports and analytics events; each event goes to both Firebase Analytics and the
 * AppEventsLogger with the same bundle, built from the call's arguments.
 */
package app.ads;

import android.content.Context;
import android.os.Bundle;

import com.facebook.appevents.AppEventsLogger;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import kiwi.unblock.proxy.common.KiwiApplication;

public class AnalyticsHelper {

    public static void logException(Exception e){
        FirebaseCrashlytics.getInstance().recordException(e);
    }

    public static void logEvent(Context context, String event) {
        // Hyphens and dots become underscores and "E" is prefixed, so "ad-show.v2" becomes
        // "Ead_show_v2"; that one string is then the bundle key, the bundle value and the event
        // name.
        event = "E" + event.replace("-","_").replace(".","_");
        final Bundle bundle = new Bundle();
        bundle.putString(event, event);
        FirebaseAnalytics.getInstance(KiwiApplication.getInstance()).logEvent(event, bundle);

        AppEventsLogger.newLogger(context).logEvent(event, bundle);
    }

    public static void logActionEvent(Context context, String action, String category, String label) {

        final Bundle bundle = new Bundle();
        bundle.putString("ACTION", action);
        // Category and label are joined with no separator, so "menu" and "Top" are sent as
        // "menuTop".
        bundle.putString("CATEGORY", category + label);

        FirebaseAnalytics.getInstance(KiwiApplication.getInstance()).logEvent("EVENT", bundle);

        AppEventsLogger.newLogger(context).logEvent("EVENT", bundle);
    }
}
