/*
 * Callbacks the server screen implements so that ServerPresenter and its list callbacks can
 * deliver results and errors; loading state comes from LoadingView.
 */
package app.ui.server;

import java.util.List;

import kiwi.unblock.proxy.common.LoadingView;
import kiwi.unblock.proxy.model.AppSettingModel;
import kiwi.unblock.proxy.model.ErrorModel;
import kiwi.unblock.proxy.model.ServerModel;

public interface ServerView extends LoadingView {
    /**
     * isForCache carries the saveToCache flag of the request.
     */
    void showServerList(boolean isForCache, List servers);

    void showServerDetail(ServerModel serverModel);

    void showServerDetailError(ErrorModel error);

    void showAppSetting(AppSettingModel appSetting);

    void showAppSettingError(ErrorModel error);

    void showCachedServers(boolean isForCache, List servers);
}
