/*
 * Callbacks HomePresenter uses to deliver IP location, app settings, server lists, server details
 * and errors, on top of BaseView's loading and error methods.
 */
package app.home;

import java.util.List;

import kiwi.unblock.proxy.model.AppSettingModel;
import kiwi.unblock.proxy.model.ErrorModel;
import kiwi.unblock.proxy.model.IpLocalModel;
import kiwi.unblock.proxy.model.ServerModel;

import app.base.BaseView;

public interface HomeView extends BaseView {
    void onIpLocalLoaded(IpLocalModel ipLocalModel);
    void onAppSettingLoaded(AppSettingModel appSettingModel);
    void showErrorDialog(ErrorModel errorModel);
    void onPremiumServers(boolean reset, List<ServerModel> list);
    void onServerDetail(ServerModel serverModel);
    /**
     * reset is true when the list should replace the shown one rather than extend it.
     */
    void onServerList(boolean reset, List<ServerModel> list);
}
