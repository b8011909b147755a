/*
 * Only the long overload of setCustomKey exists here, unlike Crashlytics, which has one for each
 * value type.
 */
package com.google.firebase.crashlytics;

import android.util.Log;

/**
 * Stand-in for Firebase Crashlytics: exceptions, breadcrumbs and custom keys are written to the
 * log, no service receives them.
 */
public class FirebaseCrashlytics {
    private static final FirebaseCrashlytics INSTANCE = new FirebaseCrashlytics();

    public static FirebaseCrashlytics getInstance() {
        return INSTANCE;
    }

    public void recordException(Throwable throwable) {
        Log.w("FirebaseCrashlytics", "non-fatal", throwable);
    }

    public void log(String message) {
        Log.i("FirebaseCrashlytics", message);
    }

    public void setCustomKey(String key, long value) {
        Log.i("FirebaseCrashlytics", key + "=" + value);
    }
}
