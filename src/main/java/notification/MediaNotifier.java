/*
 * Builds and reposts one media-style notification for a Service. create registers the
 * low-importance channel, build writes the session's playback state and returns the notification,
 * and update rebuilds it and posts it under notificationId. update reuses the content intent
 * remembered by the last build, so build must run first. Posting again under the same id replaces
 * the shown notification rather than adding one.
 */
package notification;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.v4.media.session.MediaSessionCompat;
import android.support.v4.media.session.PlaybackStateCompat;
import android.view.KeyEvent;

import androidx.core.app.NotificationCompat;
import androidx.media.app.NotificationCompat.MediaStyle;

import secure.unblock.unlimited.proxy.snap.hotspot.shield.R;

/**
 * The media notification of the browser's media service: title, artist and one play/pause button.
 * The button sends a media key back to the service, which hands it to its media session; the
 * session's playback state allows play and pause, or the key is ignored.
 */
public class MediaNotifier {
    String channelId = "KiwiMedia";
    public int notificationId = 2436;

    private final Service service;
    /**
     * Kept by build so that update, which takes no intent, can reuse the tap target of the last
     * built notification.
     */
    private Intent contentIntent;

    public MediaNotifier(Service service) {
        this.service = service;
    }

    /**
     * The channel must exist before posting on API 26 and up.
     */
    public void create() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(channelId, "Media", NotificationManager.IMPORTANCE_LOW);
            ((NotificationManager) service.getSystemService(Context.NOTIFICATION_SERVICE)).createNotificationChannel(channel);
        }
    }

    public Notification build(String title, String artist, Intent intent, boolean playing, MediaSessionCompat session) {
        contentIntent = intent;
        // The state is set before the notification is built, so the button and the session agree:
        // playing gives STATE_PLAYING and a pause action.
        session.setPlaybackState(new PlaybackStateCompat.Builder().setActions(PlaybackStateCompat.ACTION_PLAY | PlaybackStateCompat.ACTION_PAUSE)
                .setState(playing ? PlaybackStateCompat.STATE_PLAYING : PlaybackStateCompat.STATE_PAUSED, PlaybackStateCompat.PLAYBACK_POSITION_UNKNOWN, 1f).build());
        // The button sends the opposite of the current state, MEDIA_PAUSE while playing and
        // MEDIA_PLAY while paused. The key code doubles as the request code, which keeps the play
        // and pause PendingIntents distinct because extras alone don't tell them apart.
        // FLAG_UPDATE_CURRENT refreshes the key event in a reused one.
        int keyCode = playing ? KeyEvent.KEYCODE_MEDIA_PAUSE : KeyEvent.KEYCODE_MEDIA_PLAY;
        // An explicit intent to the same Service class, so the key event arrives through that
        // service's onStartCommand rather than going to any media app.
        Intent button = new Intent(Intent.ACTION_MEDIA_BUTTON, null, service, service.getClass())
                .putExtra(Intent.EXTRA_KEY_EVENT, new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
        // The single action sits at index 0, which is why the compact view is told to show action
        // 0.
        return new NotificationCompat.Builder(service, channelId)
                .setSmallIcon(R.mipmap.ic_notification)
                .setContentTitle(title)
                .setContentText(artist)
                .setContentIntent(PendingIntent.getActivity(service, 0, intent, PendingIntent.FLAG_IMMUTABLE))
                .setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
                .setOnlyAlertOnce(true)
                .addAction(playing ? android.R.drawable.ic_media_pause : android.R.drawable.ic_media_play, playing ? "Pause" : "Play",
                        PendingIntent.getService(service, keyCode, button, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT))
                .setStyle(new MediaStyle().setMediaSession(session.getSessionToken()).setShowActionsInCompactView(0))
                .build();
    }

    public void update(String title, String artist, boolean playing, MediaSessionCompat session) {
        ((NotificationManager) service.getSystemService(Context.NOTIFICATION_SERVICE))
                .notify(notificationId, build(title, artist, contentIntent, playing, session));
    }

    /**
     * Static, so the notification can be removed with only a Context and no MediaNotifier
     * instance.
     */
    public static void cancel(Context context, int id) {
        ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).cancel(id);
    }
}
