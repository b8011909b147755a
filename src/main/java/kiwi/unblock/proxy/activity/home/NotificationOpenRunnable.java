/*
 * Opens the notification detail screen for a given page address, appending the saved user's token
 * as a query parameter and passing a fixed title through intent extras.
 */
package kiwi.unblock.proxy.activity.home;

import android.content.Intent;

import com.google.gson.Gson;

import ads.DebugLog;
import ads.PrefsHelper;

import kiwi.unblock.proxy.activity.notification.NotificationDetailActivity;
import kiwi.unblock.proxy.model.UserModel;

import secure.unblock.unlimited.proxy.snap.hotspot.shield.R;

class NotificationOpenRunnable implements Runnable {
    HomeActivity homeActivity;
    String url;

    NotificationOpenRunnable(HomeActivity homeActivity, String url) {
        this.homeActivity = homeActivity;
        this.url = url;
    }

    @Override
    public void run() {
        // Any exception in this block, such as from missing or unparsable saved user data, is
        // caught below and no screen opens.
        try {
            Intent intent = new Intent(homeActivity, NotificationDetailActivity.class);
            UserModel userModel = new Gson().fromJson(PrefsHelper.getStringPref("PREF_ITEM_USER1", ""), UserModel.class);
            // For example url "page" with token "abc" becomes "page?token=abc".
            String urlWithToken = url + "?token=" + userModel.getTokenBase64();
            // Only the address without the token is logged.
            DebugLog.logDebug(url);
            intent.putExtra("URL", urlWithToken);
            intent.putExtra("TITLE", homeActivity.getString(R.string.kiwi_notification));
            homeActivity.startActivity(intent);
        } catch (Exception e) {
        }
    }
}
