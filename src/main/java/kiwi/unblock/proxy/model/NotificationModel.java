/*
 * Gson fills this record, and the notification list reads it through getters. setStatus is the
 * only setter, so the list can change an item's status locally, and markAsRead sends the whole
 * model back as its request body.
 */
package kiwi.unblock.proxy.model;

/**
 * A message of the notification list. type is a NotificationType value, status a
 * NotificationStatus value.
 */
public class NotificationModel {
    long id;
    String title;
    String subTitle = "";
    String image;
    int type;
    int status;
    long modifyDate;
    String destination;

    public String getTitle() {
        return title;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public String getImage() {
        return image;
    }

    public int getType() {
        return type;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public long getModifyDate() {
        return modifyDate;
    }

    public String getDestination() {
        return destination;
    }
}
