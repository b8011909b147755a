/*
 * Builds the shared HTTP stack: an OkHttp client whose logging interceptor attaches identifying
 * and authorization headers, wrapped in a Retrofit instance with Gson conversion and main-thread
 * callbacks. Every header value is read from preferences, the native hashKey result and the clock
 * once, when the constructor runs. getInstance creates the singleton lazily, and recreate and
 * reset replace it, which is the only way to pick up changed preferences. hashKey comes from the
 * native library loaded in the static block.
 */
package kiwi.unblock.proxy.data.common;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import api.ServiceCache;

import com.google.gson.Gson;

import ads.EmailValidator;
import ads.PrefsHelper;
import ads.TimeUtils;

import g3.Level;
import g3.LoggingInterceptor;

import kiwi.unblock.proxy.model.AppSettingModel;
import kiwi.unblock.proxy.model.IpLocalModel;
import kiwi.unblock.proxy.model.UserModel;
import kiwi.unblock.proxy.util.BaseKiwiEncrypt;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class BaseService {
    public static volatile BaseService instance;
    Retrofit retrofit;
    OkHttpClient httpClient;

    /**
     * A client built here keeps these header values for its whole life, including the timestamp
     * inside Authorization.
     */
    public BaseService() {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();


        String countryCode = "";

        String ipLocal = PrefsHelper.getStringPref("PREF_IP_LOCAL", "");
        // The 14-digit yyyyMMddHHmmss timestamp appears twice in Authorization: as its plain
        // prefix and at the start of the hashed input.
        String time = TimeUtils.formatDateWithPattern(System.currentTimeMillis(), "yyyyMMddHHmmss");

        // countryCode stays empty without stored IP info; otherwise the trimmed country code is
        // passed through EmailValidator.encode.
        if (!ipLocal.isEmpty()) {
            IpLocalModel ipLocalInfo = new Gson().fromJson(ipLocal, IpLocalModel.class);
            countryCode = EmailValidator.encode(ipLocalInfo.getCountryCode().trim());
        }

        // With no stored user, the Token header is sent empty and UserId as "0".
        UserModel user = null;
        String userJson = PrefsHelper.getStringPref("PREF_ITEM_USER1", "");

        if (!userJson.isEmpty()) {
            user = new Gson().fromJson(userJson, UserModel.class);
        }


        // The request headers are attached through the logging interceptor
        builder.addInterceptor(new LoggingInterceptor.Builder().setLevel(Level.BASIC).log(Log.INFO).request("Request").tag("TAG").response("Response")
                .addHeader("Authorization", time + BaseKiwiEncrypt.sha256Hex(
                        time + hashKey().split("#")[0] +
                                "YOUR_AUTH_SALT" +
                                PrefsHelper.getStringPref("dy245", "#" + hashKey().split("#")[1])))
                .addHeader("DeviceType", "1")
                .addHeader("AppId", hashKey().split("#")[1])
                .addHeader("AppPackage", "secure.unblock.unlimited.proxy.snap.hotspot.shield")
                .addHeader("DeviceToken", PrefsHelper.getStringPref("PREF_DEVICE_TOKEN", ""))
                .addHeader("Token", user == null || user.getToken() == null ? "" : user.getToken())
                .addHeader("Version", "94")
                .addHeader("CountryCode", countryCode)
                .addHeader("FConnect", AppSettingModel.getInstance().getAndroidMsg())
                .addHeader("DeviceId", PrefsHelper.getStringPref("45fg656E7420576F721", ""))
                .addHeader("UserId", user == null ? "0" : (user.getId() + ""))
                .build());
        PrefsHelper.getIntPref("PREF_CONNECTION_TIMEOUT", 20);
        // The base URL comes from preferences at construction, so a changed domain takes effect
        // only after recreate or reset.
        String host = PrefsHelper.getStringPref("PREF_DOMAIN", "https://api.example");
        this.httpClient = builder.build();

        // Callbacks run on the main thread, as Retrofit does on a device.
        retrofit = new Retrofit.Builder().baseUrl(host).addConverterFactory(GsonConverterFactory.create()).client(httpClient)
                .callbackExecutor(new Handler(Looper.getMainLooper())::post).build();

    }


    /**
     * Rebuilds the client before clearing ServiceCache, so the rebuilt instance carries headers
     * from the current preferences.
     */
    public static void reset() {
        recreate();
        ServiceCache.clear();
    }

    /**
     * Double-checked locking on the volatile field creates the instance at most once across
     * threads calling this together.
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
     * Replaces the instance unconditionally under the same lock getInstance uses for creation.
     */
    public static void recreate() {
        synchronized (BaseService.class) {
            instance = new BaseService();
        }
    }

    public Retrofit getRetrofit() {
        return retrofit;
    }

    /**
     * The constructor splits this result on "#" and reads indexes 0 and 1, so a result without "#"
     * makes construction throw ArrayIndexOutOfBoundsException.
     */
    public native String hashKey();

    static{
        // Runs at class initialization, before any constructor can call hashKey.
        System.loadLibrary("native-lib");
    }
}
