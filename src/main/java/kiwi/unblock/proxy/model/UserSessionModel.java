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
}
