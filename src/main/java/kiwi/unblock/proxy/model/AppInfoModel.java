/*
 * Setters fill in the name, package, icon, user-app flag and selection state. equals and hashCode
 * both go through the package name, so a HashSet keeps one entry per package and a contains check
 * matches a freshly built model to a stored one.
 */
package kiwi.unblock.proxy.model;

import android.graphics.drawable.Drawable;

/**
 * An installed app of the per-app VPN list. Two models are equal when their package names are;
 * the icon is not saved with the list.
 */
public class AppInfoModel {
    transient Drawable appIcon;
    boolean userApp;
    String appName;
    String packname;
    boolean selected;

    public Drawable getAppIcon() {
        return appIcon;
    }

    public void setAppIcon(Drawable appIcon) {
        this.appIcon = appIcon;
    }

    public void setUserApp(boolean userApp) {
        this.userApp = userApp;
    }

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public String getPackname() {
        return packname;
    }

    public void setPackname(String packname) {
        this.packname = packname;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    @Override
    public boolean equals(Object other) {
        // String.valueOf keeps a null packname on this side from throwing a NullPointerException.
        return other instanceof AppInfoModel && String.valueOf(packname).equals(((AppInfoModel) other).packname);
    }

    @Override
    public int hashCode() {
        // Uses the same String.valueOf form as equals, so models that are equal get the same hash.
        return String.valueOf(packname).hashCode();
    }
}
