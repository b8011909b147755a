/*
 * Keeps one shared instance that reads two JSON strings, ItemSetting and ListServer, from Firebase
 * Remote Config and parses them with Gson. ItemSetting becomes an AppSettingRemoteModel;
 * ListServer becomes a server list and a user. fetchAndActivate refreshes both after a successful
 * fetch. The getters parse the active config on demand when nothing is loaded yet, and fall back
 * to the bundled XML defaults when that still yields nothing.
 */
package kiwi.unblock.proxy.model;

import androidx.annotation.NonNull;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.internal.DefaultsXmlParser;
import com.google.gson.Gson;

import ads.DebugLog;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import kiwi.unblock.proxy.common.KiwiApplication;

import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;

import secure.unblock.unlimited.proxy.snap.hotspot.shield.R;

public class RemoteConfigModel {
    static {
        // Loads the native library when the class is initialized, before getDefaultConfig can be
        // called.
        System.loadLibrary("native-lib");
    }
    private static RemoteConfigModel instance;
    private AppSettingRemoteModel appSettingRemoteModel;
    Gson gson = new Gson();
    FirebaseRemoteConfig mFirebaseRemoteConfig = FirebaseRemoteConfig.getInstance();

    private List<ServerModel> listServer = new ArrayList<>();
    private UserModel userModel;

    /**
     * Creates the instance on the first call and runs initData only then.
     */
    public static   RemoteConfigModel getInstance(){
        if(instance==null){
            instance = new RemoteConfigModel();
            instance.initData();
        }
        return instance;
    }

    /**
     * Parses the whole defaults XML on every call. It returns {} for a missing key, which Gson
     * turns into a settings model holding only constructor defaults.
     */
    private String getDataFromXML(String key){
        Map<String, String> defaultsMap = DefaultsXmlParser.getDefaultsFromXml(KiwiApplication.getInstance(), R.xml.remote_config_defaults);
        if(defaultsMap.containsKey(key)){
           String val = defaultsMap.get(key);
           DebugLog.logDebug("getDataFromXML = " + val);
           return val;
        }else{
            DebugLog.logDebug("getDataFromXML = not contain key");
        }
        return "{}";
    }

    private void initData(){
        // Cached values younger than 300 seconds satisfy a fetch without contacting the server;
        // neither asynchronous call is awaited.
        FirebaseRemoteConfigSettings configSettings = new FirebaseRemoteConfigSettings.Builder()
                .setMinimumFetchIntervalInSeconds(300L)
                .build();
        mFirebaseRemoteConfig.setConfigSettingsAsync(configSettings);
        mFirebaseRemoteConfig.setDefaultsAsync(R.xml.remote_config_defaults);
    }

    /**
     * userModel is assigned and listServer cleared before the loop, so a swallowed exception, such
     * as a missing data array, leaves the list empty. Each server gets its own copy of config with
     * #subdomain# replaced by its lowercased country code, so US becomes us.
     */
    private void parserListServer(String jsonData){
        try {
            ResponseRemoteServer data = gson.fromJson(jsonData, ResponseRemoteServer.class);
            userModel = data.getUserModel();
            listServer.clear();

            String config = data.getConfigData();
            if(config==null){
                config = getDefaultConfig();
            }else if(config.isEmpty()){
                config = getDefaultConfig();
            }
            for (ServerModel model : data.getData()) {
                model.setConfigData(config.replace("#subdomain#", model.getCountryCode().toLowerCase()));
            }
            listServer.addAll(data.getData());
        }catch(Exception ex){
        }
    }

    private void parserSettingModel(String jsonData){
        try {
            // A parse failure is swallowed, and the previously held model stays.
            appSettingRemoteModel = gson.fromJson(jsonData, AppSettingRemoteModel.class);
        }catch(Exception ex){
        }
    }

    public static void resetValues() {
    }

    /**
     * On success both keys are parsed again even when updated is false. Empty strings are skipped,
     * so older values stay.
     */
    public void fetchAndActivate(){
        mFirebaseRemoteConfig.fetchAndActivate().addOnCompleteListener(new OnCompleteListener<Boolean>() {
            @Override
            public void onComplete(@NonNull Task<Boolean> task) {
                if (task.isSuccessful()) {
                    boolean updated = task.getResult();
                    DebugLog.logWithMessage("RemoteConfig","Config params updated: " + updated);
                    String jsonSetting = mFirebaseRemoteConfig.getString("ItemSetting");
                    if(jsonSetting!=null&&!jsonSetting.isEmpty()) {
                        parserSettingModel(jsonSetting);
                    }
                    String jsonServers = mFirebaseRemoteConfig.getString("ListServer");
                    if(jsonServers!=null&&!jsonServers.isEmpty()) {
                        parserListServer(jsonServers);
                    }

                } else {
                    DebugLog.logWithMessage("RemoteConfig","Fetch failed");
                }
            }
        });
    }

    /**
     * Tries the active config first, then the XML default, and logs the voucher code on every
     * call.
     */
    public AppSettingRemoteModel getAppSettingRemoteModel(){
        if(appSettingRemoteModel == null){
            String jsonSetting = mFirebaseRemoteConfig.getString("ItemSetting");
            if(jsonSetting!=null&&!jsonSetting.isEmpty()) {
                parserSettingModel(jsonSetting);
            }
        }
        if(appSettingRemoteModel == null){
            parserSettingModel(getDataFromXML("ItemSetting"));
        }
        DebugLog.logDebug("RemoteConfig getVoucherCode = "+ appSettingRemoteModel.getVoucherCode());
        return appSettingRemoteModel;
    }


    /**
     * Returns the internal list itself, so callers see later refills.
     */
    public List<ServerModel> getListServer(){
        if(listServer.size()==0) {
            String jsonServers = mFirebaseRemoteConfig.getString("ListServer");
            if(jsonServers!=null&&!jsonServers.isEmpty()) {
                parserListServer(jsonServers);
            }
        }
        if(listServer.size()==0) {
            parserListServer(getDataFromXML("ListServer"));
        }
        return listServer;
    }

    /**
     * Loads through the same ListServer parse, so fetching the user also clears and refills the
     * server list.
     */
    public UserModel getUserModel(){
        if(userModel == null){
            String jsonServers = mFirebaseRemoteConfig.getString("ListServer");
            if(jsonServers!=null&&!jsonServers.isEmpty()) {
                parserListServer(jsonServers);
            }
        }
        if(userModel == null){
            parserListServer(getDataFromXML("ListServer"));
        }
        return userModel;
    }
    /**
     * Implemented in the native library loaded above; used when the payload has no config.
     */
    public native String getDefaultConfig();


}
