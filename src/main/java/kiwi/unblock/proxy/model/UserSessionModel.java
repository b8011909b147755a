/*
 * Keeps one lazily created, process-wide session object. It holds an online flag that starts as
 * true, and it checks whether the user stored in AppSettingModel belongs to the default group.
 */
package kiwi.unblock.proxy.model;

public class UserSessionModel {
    private static UserSessionModel instance;
    private boolean online = true;

    public static UserSessionModel getInstance() {
        if (instance == null) {
            instance = new UserSessionModel();
        }
        return instance;
    }

    public boolean isOnline() {
        return online;
    }

    public void setOnline(boolean status) {
        this.online = status;
    }

    /**
     * True when the stored user is the shared default account (group DEFAULT_USER), which has not
     * signed in.
     */
    public boolean isDefaultUser() {
        UserModel user = AppSettingModel.getInstance().getUserModel();
        // When AppSettingModel holds no user, the result is false rather than an exception.
        return user != null && user.getGroupId() == UserGroup.DEFAULT_USER.getValues();
    }
}
