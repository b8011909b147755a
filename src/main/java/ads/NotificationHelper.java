/*
 * Builds and posts two kinds of notifications: news messages on a high-importance channel, and one
 * ongoing notification on a low-importance channel. showNotification is the entry for news: it
 * wraps the intent in a PendingIntent, tries to download an image when imageUrl looks like a web
 * URL, and then posts either a big-picture or a big-text notification. buildOngoingNotification
 * stores its result in the shared notification field, and showOngoingNotification posts that field
 * under requestCode. Because downloadBitmap does blocking network I/O, and Android forbids network
 * work on the main thread, showNotification with an image URL must run off the main thread.
 */
package ads;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.net.Uri;
import android.text.Html;
import android.text.TextUtils;
import android.util.Patterns;

import androidx.core.app.NotificationCompat;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.ParseException;
import java.text.SimpleDateFormat;

import secure.unblock.unlimited.proxy.snap.hotspot.shield.R;

public class NotificationHelper {
    String channelId = "KiwiVPNPush";
    Notification notification;
    /**
     * Big-picture notifications always use this id, so each new one replaces the previous one
     * instead of stacking.
     */
    int notificationId = 2434 ;
    /**
     * Serves as the PendingIntent request code and also as the notification id of the ongoing
     * notification; pass it to cancelNotification to remove that notification.
     */
    public int requestCode = 2119;
    String ongoingChannelId = "KiwiVPN";

    private Context context;

    public NotificationHelper(Context context) {
        this.context = context;
    }

    public static void cancelNotification(Context context, int id){
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.cancel(id);
    }

    public static long parseDateToMillis(String dateString) {
        // Parses in the device's default time zone. Text that does not match the pattern yields 0,
        // which the notification shows as the epoch.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        try {
            return sdf.parse(dateString).getTime();
        } catch (ParseException e) {
            e.printStackTrace();
            return 0L;
        }
    }

    private void showBigPictureNotification(Bitmap bitmap, NotificationCompat.Builder mBuilder, int icon, String title, String message, String last_updated, PendingIntent resultPendingIntent, Uri alarmSound) {
        createNewsChannel();
        NotificationCompat.BigPictureStyle bigPictureStyle = new NotificationCompat.BigPictureStyle();
        bigPictureStyle.setBigContentTitle(title);
        // The summary is the message with HTML markup turned into plain text, while the collapsed
        // content text keeps the raw message.
        bigPictureStyle.setSummaryText(Html.fromHtml(message).toString());
        bigPictureStyle.bigPicture(bitmap);
        bigPictureStyle.bigLargeIcon(bitmap);
        // Later builder calls override earlier ones. The shown time is the parsed last_updated,
        // not the current time, and the small icon ends up as R.mipmap.ic_notification whatever
        // icon is passed.
        Notification notification = mBuilder.setSmallIcon(icon).setTicker(title).setWhen(System.currentTimeMillis())
                .setAutoCancel(true)
                .setContentTitle(title)
                .setContentIntent(resultPendingIntent)
                .setSound(alarmSound)
                .setStyle(bigPictureStyle)
                .setWhen(parseDateToMillis(last_updated))
                .setSmallIcon(R.mipmap.ic_notification)
                .setLargeIcon(bitmap)
                .setContentText(message)
                .setChannelId(channelId)
                .build();
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.notify(notificationId, notification);
    }

    private void showBigTextNotification(NotificationCompat.Builder mBuilder,int icon, String title,  String message, String timeStamp, PendingIntent resultPendingIntent,Uri alarmSound) {
        createNewsChannel();
        NotificationCompat.BigTextStyle bigTextStyle = new NotificationCompat.BigTextStyle();
        bigTextStyle.bigText(message);
        Notification notification;
        notification = mBuilder.setSmallIcon(icon).setTicker(title).setWhen(System.currentTimeMillis())
                .setAutoCancel(true)
                .setContentTitle(title)
                .setContentIntent(resultPendingIntent)
                .setSound(alarmSound)
                .setStyle(bigTextStyle)
                .setChannelId(channelId)
                .setContentText(message)
                .build();

        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        // The id is the current millisecond count truncated to int, so successive text
        // notifications get different ids and stay side by side.
        notificationManager.notify((int) System.currentTimeMillis(), notification);
    }

    public Notification buildOngoingNotification(String title,String subText, Intent intent, long when){
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // With a fixed request code and FLAG_UPDATE_CURRENT, each call replaces the extras of the
        // previously created PendingIntent instead of creating a new one.
        PendingIntent resultPendingIntent = PendingIntent.getActivity(context,requestCode,intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context,ongoingChannelId);
        // The notification is built but not posted. It is kept in the notification field, which
        // showOngoingNotification relies on.
        notification = mBuilder.setSmallIcon(R.mipmap.ic_notification).setTicker(title).setWhen(when)
                .setAutoCancel(true)
                .setContentTitle(title)
                .setContentText(subText)
                .setContentIntent(resultPendingIntent)
                .setOnlyAlertOnce(true)
                .setOngoing(true)
                .build();
        return notification;
    }

    /**
     * Notification channels exist only from Android O, so older versions skip this. On O and later
     * it must run before the ongoing notification is posted, because buildOngoingNotification does
     * not create its channel.
     */
    public void createOngoingChannel(){
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            NotificationChannel notificationChannel = new NotificationChannel(ongoingChannelId, "Kiwi VPN", NotificationManager.IMPORTANCE_LOW);
            notificationManager.createNotificationChannel(notificationChannel);
        }
    }

    /**
     * Both news paths call this before posting, so the news channel exists whenever one of them
     * posts.
     */
    public void createNewsChannel(){
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            NotificationChannel notificationChannel = new NotificationChannel(channelId, "Kiwi VPN NEWS", NotificationManager.IMPORTANCE_HIGH);
            notificationManager.createNotificationChannel(notificationChannel);
        }
    }

    /**
     * Returns null when the URL is malformed, when the connection or read fails (both are
     * IOExceptions), or when the stream does not decode as an image. Try-with-resources closes the
     * stream before the finally block disconnects.
     */
    public Bitmap downloadBitmap(String urlString){
        URL url = null;
        try {
            url = new URL(urlString);
            HttpURLConnection connection = (HttpURLConnection)url.openConnection();
            connection.setDoInput(true);
            connection.connect();
            try (InputStream input = connection.getInputStream()) {
                return BitmapFactory.decodeStream(input);
            } finally {
                connection.disconnect();
            }

        } catch (IOException e) {
            e.printStackTrace();
        }

        return null;
    }

    public void showNotification(final String title, final String message, String timeStamp,Intent intent,final String imageUrl){
        // A null or empty message posts nothing.
        if(TextUtils.isEmpty(message)){
            return;
        }
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // The request code comes from the current time, so each news notification gets its own
        // PendingIntent and does not overwrite an earlier notification's extras.
        final PendingIntent resultPendingIntent = PendingIntent.getActivity(context,(int) System.currentTimeMillis(),intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context,channelId);
        final Uri alarmSound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

        if(!TextUtils.isEmpty(imageUrl)){
            // The image path is taken only for a non-empty string longer than 4 characters that
            // matches WEB_URL. Every other case falls back to big text, and so does a failed
            // download.
            if(imageUrl != null && imageUrl.length() > 4 && Patterns.WEB_URL.matcher(imageUrl).matches()){
                final Bitmap bitmap = downloadBitmap(imageUrl);
                if(bitmap != null){
                    showBigPictureNotification(bitmap, mBuilder, R.mipmap.ic_notification, title, message, timeStamp, resultPendingIntent, alarmSound);
                }else{
                    showBigTextNotification(mBuilder, R.mipmap.ic_notification, title, message, timeStamp, resultPendingIntent, alarmSound);
                }
            }else{
                showBigTextNotification(mBuilder, R.mipmap.ic_notification, title, message, timeStamp, resultPendingIntent, alarmSound);
            }
        }else{
            showBigTextNotification(mBuilder, R.mipmap.ic_notification, title, message, timeStamp, resultPendingIntent, alarmSound);
        }

    }

    public void showOngoingNotification(String title, String subText, Intent intent, long when) {
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // The return value is ignored. notify posts the field that this call has just assigned.
        buildOngoingNotification(title,subText,intent,when);
        notificationManager.notify(requestCode,notification);
    }
}
