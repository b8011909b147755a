/*
 * getInstance builds the shared instance on first use, and later calls return that same object
 * even if the stored JSON changes, until resetValues is called. The user model is never cached:
 * getUserModel parses its preference on every call, and setUserModel writes or removes it.
 */
package kiwi.unblock.proxy.model;

import com.google.gson.Gson;

import ads.PrefsHelper;

/**
 * The backend's app setting: the same fields as the Remote Config one, read once from
 * PREF_APP_SETTING (defaults while none is stored) until resetValues() drops it. The user model
 * lives in PREF_ITEM_USER1.
 */
public class AppSettingModel extends AppSettingRemoteModel {
    private static AppSettingModel instance;

    /**
     * synchronized so that two threads calling this on first use cannot both build an instance.
     */
    public static synchronized AppSettingModel getInstance() {
        if (instance == null) {
            String json = PrefsHelper.getStringPref("PREF_APP_SETTING", "");
            instance = json.isEmpty() ? new AppSettingModel() : new Gson().fromJson(json, AppSettingModel.class);
        }
        return instance;
    }

    /**
     * The next getInstance() reads PREF_APP_SETTING again.
     */
    public static synchronized void resetValues() {
        instance = null;
    }

    public UserModel getUserModel() {
        // Returns a new object on every call, so changes to it persist only after they are passed
        // to setUserModel. With nothing stored, Gson parses an empty string and returns null.
        return new Gson().fromJson(PrefsHelper.getStringPref("PREF_ITEM_USER1", ""), UserModel.class);
    }

    /**
     * null removes the stored user.
     */
    public void setUserModel(UserModel userModel) {
        if (userModel == null) {
            PrefsHelper.removePref("PREF_ITEM_USER1");
        } else {
            PrefsHelper.putStringPref("PREF_ITEM_USER1", new Gson().toJson(userModel));
        }
    }
}
