package kiwi.unblock.proxy.data.common;

import api.ServiceCache;

import com.google.gson.Gson;

import ads.EmailValidator;
import ads.PrefsHelper;
import ads.TimeUtils;

import g3.c_2;
import g3.e_2;

import kiwi.unblock.proxy.model.AppSettingModel;
import kiwi.unblock.proxy.model.IpLocalModel;
import kiwi.unblock.proxy.model.UserModel;
import kiwi.unblock.proxy.util.BaseKiwiEncrypt;

import n6.j0_2;

import o6.a_2;

import w5.c0_2;

/**
 * Holds one Retrofit client whose default headers are fixed at construction. Later pref changes
 * (token, user, domain, device token) apply only after recreate or reset.
 */
public class BaseService {
    public static BaseService instance;
    j0_2 retrofit;
    c0_2 httpClient;

    /**
     * hashKey() must return text containing '#'. The part before it is mixed into Authorization;
     * the part after is the AppId and the default for the dy245 pref.
     */
    public BaseService() {
        c0_2.b_2 builder = new c0_2.b_2();


        String countryCode = "";

        String ipLocal = PrefsHelper.getStringPref("PREF_IP_LOCAL", "");
        String time = TimeUtils.formatDateWithPattern(System.currentTimeMillis(), "yyyyMMddHHmmss");

        // The CountryCode header stays empty when no local IP info is stored.
        if (!ipLocal.isEmpty()) {
            IpLocalModel ipLocalInfo = new Gson().fromJson(ipLocal, IpLocalModel.class);
            countryCode = EmailValidator.encode(ipLocalInfo.getCountryCode().trim());
        }

        UserModel user = null;
        String userJson = PrefsHelper.getStringPref("PREF_ITEM_USER1", "");

        if (!userJson.isEmpty()) {
            user = new Gson().fromJson(PrefsHelper.getStringPref("PREF_ITEM_USER1", ""), UserModel.class);
        }


        // The request headers are attached through the logging interceptor
        builder.a(new e_2.e_3().r(c_2.BASIC).o(4).p("Request").s("TAG").q("Response")
                .f("Authorization", time + BaseKiwiEncrypt.sha256Hex(
                        time + hashKey().split("#")[0] +
                                "YOUR_AUTH_SALT" +
                                PrefsHelper.getStringPref("dy245", "#" + hashKey().split("#")[1])))
                .f("DeviceType", "1")
                .f("AppId", hashKey().split("#")[1])
                .f("AppPackage", "secure.unblock.unlimited.proxy.snap.hotspot.shield")
                .f("DeviceToken", PrefsHelper.getStringPref("PREF_DEVICE_TOKEN", ""))
                .f("Token", user == null || user.getToken() == null ? "" : user.getToken())
                .f("Version", "94")
                .f("CountryCode", countryCode)
                .f("FConnect", AppSettingModel.getInstance().getAndroidMsg())
                .f("DeviceId", PrefsHelper.getStringPref("45fg656E7420576F721", ""))
                .f("UserId", user == null ? "0" : (user.getId() + ""))
                .g());
        PrefsHelper.getIntPref("PREF_CONNECTION_TIMEOUT", 20);
        // The base URL comes from PREF_DOMAIN, falling back to the placeholder host.
        String host = PrefsHelper.getStringPref("PREF_DOMAIN", "https://api.example");
        c0_2 client = builder.b();
        this.httpClient = client;

        retrofit = new j0_2.b_2().b(host).a(a_2.f()).f(client).d();

    }


    /**
     * Rebuilds the client first, then clears ServiceCache.
     */
    public static void reset() {
        recreate();
        ServiceCache.clear();
    }

    /**
     * Locks only for the first creation.
     */
    public static BaseService getInstance() {
        if (instance == null) {
            synchronized (BaseService.class) {
                if (instance == null) {
                    instance = new BaseService();
                }
            }
        }
        return instance;
    }

    /**
     * Always builds a new instance, so code still holding the old one keeps the old headers and
     * host.
     */
    public static void recreate() {
        synchronized (BaseService.class) {
            instance = new BaseService();
        }
    }

    public j0_2 getRetrofit() {
        return retrofit;
    }

    public native String hashKey();

    static{
        // Must load before hashKey() is called. A missing library fails class initialization.
        System.loadLibrary("native-lib");
    }
}
