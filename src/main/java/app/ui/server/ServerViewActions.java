/*
 * Static counterparts of each ServerView method, each taking the view as its first argument; every
 * body is empty, so a call has no effect.
 */
package app.ui.server;

import java.util.List;

import kiwi.unblock.proxy.model.AppSettingModel;
import kiwi.unblock.proxy.model.ErrorModel;
import kiwi.unblock.proxy.model.ServerModel;

public abstract class ServerViewActions {
    /**
     * Receives the same arguments that ServerView.showServerList takes, including the isForCache
     * flag.
     */
    public static void showServerList(ServerView view, boolean isForCache, List servers) {
    }

    public static void showServerDetail(ServerView view, ServerModel serverModel) {
    }

    public static void showServerDetailError(ServerView view, ErrorModel error) {
    }

    public static void showAppSetting(ServerView view, AppSettingModel appSetting) {
    }

    public static void showAppSettingError(ServerView view, ErrorModel error) {
    }

    public static void showCachedServers(ServerView view, boolean isForCache, List servers) {
    }
}
