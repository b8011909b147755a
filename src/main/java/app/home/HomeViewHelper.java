/*
 * Static helpers that each take a HomeView and one home-screen result; every method body is empty,
 * so calling any of them changes nothing.
 */
package app.home;

import java.util.List;

public final   class HomeViewHelper {
    public static void showAppSetting(HomeView view, kiwi.unblock.proxy.model.AppSettingModel appSettingModel){};
    public static void showIpLocal(HomeView view, kiwi.unblock.proxy.model.IpLocalModel ipLocalModel){};
    public static void showPremiumServers(HomeView view, boolean reset, List<kiwi.unblock.proxy.model.ServerModel> list){};
    public static void showFreeServers(HomeView view, boolean reset, List<kiwi.unblock.proxy.model.ServerModel> list){};
    public static void showServerDetail(HomeView view, kiwi.unblock.proxy.model.ServerModel serverModel){};
    public static void showError(HomeView view, kiwi.unblock.proxy.model.ErrorModel errorModel){};
}
