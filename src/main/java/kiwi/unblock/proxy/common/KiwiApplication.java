/*
 * Application entry point that sets up preferences, analytics, ads, messaging and notification
 * channels once per process, and keeps a process-wide singleton. It counts started activities
 * through lifecycle callbacks to tell when the app moves between foreground and background. It
 * mirrors that into AppSettingModel and its own inBackground flag, and records the time it went to
 * the background. Preferences are initialised first because the device key check and the lifecycle
 * callbacks read and write them. On termination it shuts down the browser session manager if one
 * exists.
 */
package kiwi.unblock.proxy.common;

import android.app.Activity;
import android.app.Application;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatDelegate;

import com.facebook.FacebookSdk;
import com.facebook.ads.AudienceNetworkAds;
import com.facebook.appevents.AppEventsLogger;
import com.google.firebase.FirebaseApp;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.messaging.FirebaseMessaging;

import ads.DebugLog;
import ads.DeviceUtil;
import ads.PrefsHelper;

import java.util.ArrayList;
import java.util.List;

import kiwi.unblock.proxy.activity.home.browser.home.FavoriteManager;
import kiwi.unblock.proxy.model.AppSettingModel;

import app.browser.session.SessionBrowserManager;
import startup.AppInitializer;

import secure.unblock.unlimited.proxy.snap.hotspot.shield.R;

public class KiwiApplication extends Application {

    /**
     * Number of activities currently started; it rises in onActivityStarted and falls in
     * onActivityStopped.
     */
    private int activityCount = 0;
    /**
     * Whether the last stopped activity was stopping for a configuration change such as a
     * rotation. While true, the count passing through 0 or 1 is not treated as a background or
     * foreground switch.
     */
    private boolean changingConfigurations = false;
    public List errorDomains = new ArrayList();
    /**
     * Stays true until the first activity starts.
     */
    public boolean inBackground = true;


    /**
     * Set in onCreate; getInstance returns null before that.
     */
    private static KiwiApplication instance;

    public static KiwiApplication getInstance() {
        return instance;
    }

    /**
     * Creates three notification channels, with minimum, low and high importance. They need API
     * 26, which onCreate checks before calling. Creating a channel whose id already exists does
     * not fail, so this can run on every start.
     */
    private void createNotificationChannels() {
        NotificationManager mNotificationManager = (NotificationManager) this
                .getSystemService(Context.NOTIFICATION_SERVICE);

        // Background Channel
        NotificationChannel backgroundChanel = new NotificationChannel("com.protonvpn.android",
                this.getString(R.string.channel_name_background),
                NotificationManager.IMPORTANCE_MIN);
        backgroundChanel.setDescription(this.getString(
                R.string.channel_description_background));
        backgroundChanel.enableLights(false);
        backgroundChanel.setLightColor(Color.DKGRAY);
        mNotificationManager.createNotificationChannel(backgroundChanel);

        // Status Channel
        NotificationChannel notificationChannel = new NotificationChannel("openvpn_newstat",
                this.getString(R.string.channel_name_status),
                NotificationManager.IMPORTANCE_LOW);
        notificationChannel.setDescription(this.getString(R.string.channel_description_status));
        notificationChannel.enableLights(true);
        notificationChannel.setLightColor(Color.BLUE);
        mNotificationManager.createNotificationChannel(notificationChannel);

        // Userreq Channel
        NotificationChannel userReqChannel = new NotificationChannel("openvpn_userreq",
                this.getString(R.string.channel_name_userreq),
                NotificationManager.IMPORTANCE_HIGH);
        userReqChannel.setDescription(this.getString(R.string.channel_description_userreq));
        userReqChannel.enableVibration(true);
        userReqChannel.setLightColor(Color.CYAN);
        mNotificationManager.createNotificationChannel(userReqChannel);

    }

    @Override public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set first, so code run during the rest of setup can reach the instance.
        instance = this;

        // Must come before every preference read and write below.
        PrefsHelper.initPrefs(this);

        FirebaseApp.initializeApp(this);
        FirebaseAnalytics.getInstance(this);
        AudienceNetworkAds.initialize(this);
        FacebookSdk.sdkInitialize(this);

        // Generates and stores a device key only while the preference is still empty; later starts
        // keep the stored value.
        final String data = PrefsHelper.getStringPref("45fg656E7420576F721", "");
        if (data.isEmpty()){
            PrefsHelper.putStringPref("45fg656E7420576F721", DeviceUtil.generateKey(this));
        }

        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {

            @Override
            public void onActivityCreated(Activity activity, Bundle bundle) {

            }

            @Override
            public void onActivityStarted(Activity activity) {
                activityCount++;
                // Only the step from 0 to 1 counts as entering the foreground.
                // changingConfigurations still holds the value from the last stop, so an activity
                // recreated after a rotation does not trigger it: the old one stops with the flag
                // true, taking the count to 0, and the new one starts, taking it back to 1, with
                // no switch reported.
                if (activityCount == 1 && !changingConfigurations) {
                    // App enters foreground
                    AppSettingModel.getInstance().setBackground(false);
                    inBackground = false;
                }
            }

            @Override
            public void onActivityResumed(Activity activity) {

            }

            @Override
            public void onActivityPaused(Activity activity) {

            }

            @Override
            public void onActivityStopped(Activity activity) {
                // Read before the decrement, so the check below knows whether this stop is part of
                // a configuration change.
                changingConfigurations = activity.isChangingConfigurations();
                activityCount--;
                if (activityCount == 0 && !changingConfigurations) {
                    DebugLog.logWithMessage("KiwiApplication", "App enters background");
                    AppSettingModel.getInstance().setBackground(true);
                    inBackground = true;
                    // Wall-clock time in milliseconds at which the app went to the background.
                    PrefsHelper.putLongPref("TIME_ENTER_BACKGROUND", System.currentTimeMillis());
                }
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {

            }

            @Override
            public void onActivityDestroyed(Activity activity) {

            }
        });

        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);

        AppEventsLogger logger = AppEventsLogger.newLogger(this);
        logger.logEvent("KiwiVPN Launcher");

        AppInitializer.init();

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            createNotificationChannels();
        }

        // Subscribes this install to the shared Android messaging topic.
        FirebaseMessaging.getInstance().subscribeToTopic("AndroidAll");

        FavoriteManager.initDefaults();
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
        try {
            // Shuts the browser session manager down only if one was already created, so
            // termination does not create one just to close it.
            if(SessionBrowserManager.hasInstance()){
                SessionBrowserManager.getInstance(this).shutdown();
            }
            DebugLog.logDebug("KiwiApplication onTerminate");
        } catch (Exception e){
            DebugLog.logDebug("KiwiApplication onTerminate "+e.toString());
        }
    }
}
