/*
 * Runs a started foreground service that mirrors browser media playback in a media-style
 * notification and a support-library media session. Each start command creates the session and
 * notifier once, passes any media-button intent to the session callback, moves the service to the
 * foreground, then applies title, artist and play state from the intent extras. Play and pause
 * from the notification go through the callback to the GeckoView session in the static field, and
 * back into the notification through updateSession. Removing the task or destroying the service
 * releases both sessions, leaves the foreground state and cancels the notification.
 */
package kiwi.unblock.proxy.activity.home.browser.media;

import android.app.Notification;
import android.app.Service;
import android.content.Intent;
import android.content.pm.ServiceInfo;
import android.os.Build;
import android.os.IBinder;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.MediaSessionCompat;

import androidx.media.session.MediaButtonReceiver;

import ads.AnalyticsTracker;
import ads.DebugLog;

import kiwi.unblock.proxy.activity.home.HomeActivity;
import kiwi.unblock.proxy.model.MediaPlayerActionType;

import org.mozilla.geckoview.MediaSession;

import notification.MediaNotifier;

public class MediaService extends Service {

    /**
     * GeckoView session that the notification controls. It is static and shared across the process
     * because onBind returns null. It may be null, so every use checks it first.
     */
    public static MediaSession mediaSession;

    MediaSessionCompat sessionCompat;

    MediaNotifier notifier;
    /**
     * Reused for each update; putString replaces the earlier value for the same key, so only title
     * and artist change between builds.
     */
    MediaMetadataCompat.Builder metadataBuilder = new MediaMetadataCompat.Builder();

    String title = "";
    String artist = "";
    /**
     * Starts true, so the first notification shows the playing state unless the first intent
     * carries a pause action.
     */
    boolean playing = true;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * The notifier check also guards the metadata, callback and activation, so these run once per
     * service instance. Release nulls both fields, so a later start builds everything again.
     */
    private void initSession() {
        if (sessionCompat == null) {
            sessionCompat = new MediaSessionCompat(this, MediaService.class.getSimpleName());
        }
        if (notifier == null) {
            notifier = new MediaNotifier(this);
            // create runs before any build or update call on the notifier.
            notifier.create();

            metadataBuilder.putString(MediaMetadataCompat.METADATA_KEY_TITLE, "Kiwi Player");
            metadataBuilder.putString(MediaMetadataCompat.METADATA_KEY_ARTIST, "");

            sessionCompat.setMetadata(metadataBuilder.build());
            // Media button callbacks forward play/pause to the GeckoView session and refresh the notification
            sessionCompat.setCallback(new MediaSessionCompat.Callback() {
                @Override
                public void onStop() {
                    super.onStop();
                }

                @Override
                public void onPause() {
                    super.onPause();
                    if (mediaSession != null) mediaSession.pause();
                    playing = false;
                    updateSession(title, artist, new Intent(MediaService.this, HomeActivity.class), playing);
                }

                @Override
                public void onPlay() {
                    super.onPlay();
                    if (mediaSession != null) mediaSession.play();
                    playing = true;
                    updateSession(title, artist, new Intent(MediaService.this, HomeActivity.class), playing);
                }
            });
            sessionCompat.setActive(true);
        }
    }

    /**
     * The parameters shadow the fields, and callers pass the field values. Any exception goes to
     * the analytics tracker and is not rethrown, so a failed notification refresh does not stop
     * the caller.
     */
    private void updateSession(String title, String artist, Intent intent, boolean playing) {
        try {
            metadataBuilder.putString(MediaMetadataCompat.METADATA_KEY_TITLE, title);
            metadataBuilder.putString(MediaMetadataCompat.METADATA_KEY_ARTIST, artist);

            sessionCompat.setMetadata(metadataBuilder.build());
            notifier.update(title, artist, playing, sessionCompat);
        } catch (Exception e) {
            AnalyticsTracker.recordException(e);
        }
    }

    /**
     * Pause and stop sit in separate try blocks, so a failure in pause still lets stop run. Each
     * field is set to null after release, so a second call, such as from onDestroy after stopSelf,
     * skips the session work already done.
     */
    public void releaseSession() {
        try {
            if (mediaSession != null) {
                try {
                    mediaSession.pause();
                    DebugLog.logDebug("MediaData paused");
                } catch (Exception e) {
                    DebugLog.logDebug("Error pausing mediaData: " + e.getMessage());
                }
                try {
                    mediaSession.stop();
                    DebugLog.logDebug("MediaData stopped");
                } catch (Exception e) {
                    DebugLog.logDebug("Error stopping mediaData: " + e.getMessage());
                }
                mediaSession = null;
            }
            if (sessionCompat != null) {
                sessionCompat.setActive(false);
                sessionCompat.release();
                sessionCompat = null;
            }
            stopForeground(true);
            stopSelf();
            if (notifier != null) {
                // stopForeground(true) already drops the foreground notification; this cancel also
                // clears it by the notifier's id.
                MediaNotifier.cancel(this, notifier.notificationId);
                notifier = null;
            }
        } catch (Exception e) {
            AnalyticsTracker.recordException(e);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        DebugLog.logDebug("onDestroy");
        releaseSession();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        initSession();
        // A play/pause press on the notification arrives as a media key for the session callback.
        MediaButtonReceiver.handleIntent(sessionCompat, intent);
        // Built before the extras are read, so this foreground notification shows the previous
        // title, artist and play state; updateSession at the end refreshes it.
        Notification notification = notifier.build(title, artist, new Intent(this, HomeActivity.class), playing, sessionCompat);

        // The three-argument startForeground with a service type exists from API 29 (Q); older
        // versions use the two-argument form.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            try {
                startForeground(notifier.notificationId, notification, ServiceInfo.FOREGROUND_SERVICE_TYPE_MEDIA_PLAYBACK);
            } catch (Exception e) {
                AnalyticsTracker.recordException(e);
                // Returning here skips reading the extras and the metadata update for this start.
                return START_STICKY;
            }
        } else {
            try {
                startForeground(notifier.notificationId, notification);
            } catch (Exception e) {
                AnalyticsTracker.recordException(e);
                return START_STICKY;
            }
        }
        // Stays UNKNOWN when the intent is null or lacks the action-type extra, as with a
        // media-button press, so the playing value set by the session callback is kept.
        int actionType = MediaPlayerActionType.UNKNOWN.getValues();

        if (intent != null) {
            String title = intent.getStringExtra("PLAYER_BROWSER_TITLE");
            String artist = intent.getStringExtra("PLAYER_BROWSER_ARTIST");

            // Missing extras keep the previous values; for example, an intent with only a title of
            // "Song" keeps the earlier artist.
            if (title != null) this.title = title;
            if (artist != null) this.artist = artist;

            actionType = intent.getIntExtra("PLAYER_BROWSER_ACTION_TYPE", MediaPlayerActionType.UNKNOWN.getValues());
        }

        // Only PAUSE and PLAY change the flag. For example, PAUSE sets playing to false and the
        // refreshed notification shows the paused state.
        if (actionType == MediaPlayerActionType.PAUSE.getValues()) {
            this.playing = false;
        } else if (actionType == MediaPlayerActionType.PLAY.getValues()) {
            this.playing = true;
        }
        DebugLog.logDebug("onStartCommand " + this.playing + " action type = " + actionType);

        updateSession(this.title, this.artist, new Intent(this, HomeActivity.class), playing);
        return START_STICKY;
    }

    @Override
    public void onTaskRemoved(Intent rootIntent) {
        super.onTaskRemoved(rootIntent);
        DebugLog.logDebug("Gọi khi ứng dụng bị vuốt khỏi Recent Apps");
        // Swiping the app away from recents releases everything and stops the service.
        releaseSession();
    }
}
