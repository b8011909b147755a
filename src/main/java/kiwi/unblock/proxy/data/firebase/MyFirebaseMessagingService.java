/*
 * Receives push tokens and data messages from Firebase Cloud Messaging. A new token is stored
 * under PREF_DEVICE_TOKEN, which BaseService reads into its DeviceToken header the next time it is
 * built. onMessageReceived makes sure preferences and a NotificationHelper are ready, reads the
 * data fields, and picks an intent by comparing the type field, ignoring case, with PushType
 * values in string form. Only some types lead to a notification, and any exception is logged and
 * swallowed.
 */
package kiwi.unblock.proxy.data.firebase;

import android.content.Intent;
import android.net.Uri;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import ads.DebugLog;
import ads.DeviceUtil;
import ads.NotificationHelper;
import ads.PrefsHelper;

import kiwi.unblock.proxy.activity.splash.SplashActivity;
import kiwi.unblock.proxy.model.PushType;

import secure.unblock.unlimited.proxy.snap.hotspot.shield.R;

//Thông báo
public class MyFirebaseMessagingService extends FirebaseMessagingService {
    /**
     * Created on the first message and then reused for this service instance.
     */
    NotificationHelper notifier;
    @Override
    public void onNewToken(String token) {
        DebugLog.logWithMessage("TAG", "Refreshed token: " + token);
        PrefsHelper.putStringPref("PREF_DEVICE_TOKEN", token);
    }


    /**
     * Called when message is received.
     *
     * @param message Object represents the message received from Firebase Cloud Messaging.
     */
    @Override
    public void onMessageReceived(RemoteMessage message) {
        try {
            DebugLog.logWithMessage("Kiwi", "onMessageReceived = ");
            // Preferences are initialized here when needed, before anything reads them.
            if (PrefsHelper.isNotInitialized()) {
                PrefsHelper.initPrefs(this);
            }

            if (notifier == null){
                notifier = new NotificationHelper(this);
            }

            // validate title
            String title = message.getData().get("title");
            // A missing title falls back to the app name, and a missing message text falls back to
            // a fixed phrase.
            if (title == null) {
                title = getResources().getString(R.string.app_name);
            }

            // validate messenger
            String messenger = message.getData().get("messenger");
            if (messenger == null) {
                messenger = "Hey, a message for you";
            }

            // These fields are optional and stay null when absent; each branch checks the ones it
            // needs.
            String image = message.getData().get("image");
            String type = message.getData().get("type");
            String pack = message.getData().get("package");
            String web = message.getData().get("link");
            String version = message.getData().get("version");
            String code = message.getData().get("redeemCode");
            // Opens the splash screen marked as coming from a push; OPEN_APP uses it, and OPEN_WEB
            // falls back to it.
            Intent openAppIntent = new Intent(this, SplashActivity.class);
            openAppIntent.putExtra("FROM_PUSH", true);
            // A message with no type shows nothing.
            if (type == null) return;

            if (type.equalsIgnoreCase(PushType.INSTALL_APP.getValues() + "")) {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + pack));
                // With no store app to open the market link, the tap opens the web store.
                if (intent.resolveActivity(getPackageManager()) == null) {
                    intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + pack));
                }

                // The install prompt is shown only when the package is not already installed.
                if (!DeviceUtil.isAppInstalled(this, pack)) {
                    notifier.showNotification(title, messenger,"", intent, image);
                }
            } else if (type.equalsIgnoreCase(PushType.OPEN_APP.getValues() + "")) {
                notifier.showNotification(title, messenger,  "", openAppIntent, image);
            } else if (type.equalsIgnoreCase(PushType.OPEN_WEB.getValues() + "")) {
                // OPEN_WEB needs a link; if no app can view it, the tap opens this app instead.
                if (web != null){
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(web));
                    if (intent.resolveActivity(getPackageManager()) == null) {
                        intent = openAppIntent;
                    }
                    notifier.showNotification(title, messenger,  "", intent, image);
                }
            }else if (type.equalsIgnoreCase(PushType.UPDATE.getValues() + "")) {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + pack));
                // With no store app to open the market link, the tap opens the web store.
                if (intent.resolveActivity(getPackageManager()) == null) {
                    intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + pack));
                }
                try{
                    // Shows only when version parses to an integer above 94, the Version header
                    // BaseService sends: "95" shows, while "94" or "abc" shows nothing because the
                    // NumberFormatException is ignored.
                    if (version != null){
                        if (Integer.parseInt(version) > 94) {
                            notifier.showNotification(title, messenger,  "", intent, image);
                        }
                    }
                }catch (Exception ignored) {}

            } else if (type.equalsIgnoreCase(PushType.NEW_POST.getValues() + "")) {
                // no notification for new posts
            } else if (type.equalsIgnoreCase(PushType.NEW_COMMENT.getValues() + "")) {
                // no notification for new comments
            }
            else if (type.equalsIgnoreCase(PushType.REDEEM_CODE.getValues() + "")) {
                // The redeem code and the type ride to the splash screen as extras, and without a
                // code nothing is shown.
                if (code != null) {
                    Intent intent = new Intent(this, SplashActivity.class);
                    intent.putExtra("REEDEM_CODE", code);
                    intent.putExtra("FROM_PUSH", true);
                    intent.putExtra("FROM_PUSH", true);
                    intent.putExtra("NOTIFICATION_TYPE", type);
                    notifier.showNotification(title, messenger, "", intent, image);
                }
            } else if (type.equalsIgnoreCase(PushType.OPEN_WEBSITE_IN_APP.getValues() + "")) {
                // An in-app website needs a non-empty link, which is passed to the splash screen
                // in the URL extra.
                if (web != null && !web.isEmpty()) {
                    Intent intent = new Intent(this, SplashActivity.class);
                    intent.putExtra("URL", web);
                    intent.putExtra("FROM_PUSH", true);
                    intent.putExtra("NOTIFICATION_TYPE", type);
                    notifier.showNotification(title, messenger, "", intent, image);
                }
            }
        } catch (Exception e) {
            // Any failure is logged and the message is dropped without a notification.
            DebugLog.logWithMessage("TAG", e.toString());
        }
    }

}
