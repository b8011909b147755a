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

    /**
     * The name gets an "E" prefix, and '-' and '.' become '_', so "a-b.c" becomes "Ea_b_c". The
     * same name is the bundle key and is sent to both Firebase and Facebook.
     */
    public static void logEvent2(Context context, String event) {
        event = "E" + event.replace("-","_").replace(".","_");
        final Bundle bundle = new Bundle();
        bundle.putString(event, event);
        FirebaseAnalytics.getInstance(KiwiApplication.getInstance()).logEvent(event, bundle);

        AppEventsLogger newLogger = AppEventsLogger.newLogger(context);
        newLogger.logEvent(event, bundle);
    }

    public static void logActionEvent(Context context, String action, String cat, String lb) {

        final Bundle bundle = new Bundle();
        bundle.putString("ACTION", action);
        // Category and label are joined with no separator, so "home" plus "tap" becomes "hometap".
        bundle.putString("CATEGORY", cat + lb);

        FirebaseAnalytics.getInstance(KiwiApplication.getInstance()).logEvent("EVENT", bundle);

        AppEventsLogger newLogger = AppEventsLogger.newLogger(context);
        newLogger.logEvent("EVENT", bundle);
    }
}
