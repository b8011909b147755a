/*
 * Builds, once and lazily under a lock, a Retrofit that shares BaseService's client and settings
 * but points at another base URL. The host is picked on the first getInstance call only, so
 * domains loaded later never change it. Retrofit requires that host to end in a slash, and
 * getListDomain must not return null.
 */
package network;

import java.util.List;

import ads.PrefsHelper;

import kiwi.unblock.proxy.data.common.BaseService;
import kiwi.unblock.proxy.model.AppSettingModel;
import kiwi.unblock.proxy.model.DomainModel;

import retrofit2.Retrofit;

/**
 * A second Retrofit on BaseService's client and headers, aimed at the first backup domain of the
 * app setting (PREF_DOMAIN while it lists none).
 */
public class BackupService {
    private static BackupService instance;
    private final Retrofit retrofit;

    private BackupService() {
        List<DomainModel> domains = AppSettingModel.getInstance().getListDomain();
        String host = domains.isEmpty() ? PrefsHelper.getStringPref("PREF_DOMAIN", "https://api.example") : domains.get(0).getDomain();
        retrofit = BaseService.getInstance().getRetrofit().newBuilder().baseUrl(host).build();
    }

    public static synchronized BackupService getInstance() {
        if (instance == null) {
            instance = new BackupService();
        }
        return instance;
    }

    public Retrofit getRetrofit() {
        return retrofit;
    }
}
