/*
 * Holds app-wide settings that RemoteConfigModel builds by handing a JSON string to Gson: ad
 * switches and timings, daily impression caps, update and warning texts, share texts, domain lists
 * and per-key ad maps. Gson calls the no-argument constructor first, so any key the JSON omits
 * keeps the default set there, and a key that is present overwrites it. Keys must match field
 * names exactly, since no field carries an annotation. Most switches are ints rather than
 * booleans. The map lookups take a key and a fallback and return the fallback when the key is
 * absent.
 */
package kiwi.unblock.proxy.model;

import ads.DebugLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class AppSettingRemoteModel {
    /**
     * Fields are package-private and unannotated, so renaming one changes the JSON key Gson
     * expects for it.
     */
    int showFullAdsAfterConnected;
    String voucherCode;
    public int getAllowBypass() {
        return allowBypass;
    }

    int allowBypass;
    /**
     * millisecond
     */
    int intervalShowFullAds;

    public int getLoadFullAdsAdmob() {
        return loadFullAdsAdmob;
    }

    int loadFullAdsAdmob;
    public int getLoadFullAdsFan() {
        return loadFullAdsFan;
    }

    int loadFullAdsFan;


    int showFullAdsStartup;
    int showExitApp;
    boolean isBackground;

    public int getAndroidVersion() {
        return androidVersion;
    }

    int androidVersion;

    public void setAndroidMsgUpdate(String androidMsgUpdate) {
        this.androidMsgUpdate = androidMsgUpdate;
    }

    public int getAndroidForceUpdate() {
        return androidForceUpdate;
    }

    int androidForceUpdate=0;

    public String getAndroidMsgUpdate() {
        return androidMsgUpdate;
    }

    /**
     * The constructor reassigns this same text after the field initializers run, so its copy is
     * the one that stands; change both together.
     */
    String androidMsgUpdate="This version of KiwiVPN Vpn has expired.\nPlease go to the Google Play to update it.";

    public String getAndroidMsgWarring() {
        return androidMsgWarring;
    }

    public void setAndroidMsgWarring(String androidMsgWarring) {
        this.androidMsgWarring = androidMsgWarring;
    }

    /**
     * Unlike the neighbouring messages, the constructor leaves this one alone, so this empty
     * initializer is its only default.
     */
    String androidMsgWarring = "";

    public int getAndroidMsgWarringEnable() {
        return androidMsgWarringEnable;
    }

    public void setAndroidMsgWarringEnable(int androidMsgWarringEnable) {
        this.androidMsgWarringEnable = androidMsgWarringEnable;
    }

    int androidMsgWarringEnable= 0;

    public String getAndroidMsg() {
        return androidMsg;
    }

    String androidMsg = "";

    public String getAndroidMarket() {
        return androidMarket;
    }

    public void setAndroidMarket(String androidMarket) {
        this.androidMarket = androidMarket;
    }

    /**
     * As with the update message, the constructor assigns this same value again.
     */
    String androidMarket ="secure.unblock.unlimited.proxy.snap.hotspot.shield";

    public int getLogLevel() {
        return logLevel;
    }

    public void setLogLevel(int logLevel) {
        this.logLevel = logLevel;
    }

    int logLevel;

    public int getShowDisconnectDialog() {
        return showDisconnectDialog;
    }

    public void setShowDisconnectDialog(int showDisconnectDialog) {
        this.showDisconnectDialog = showDisconnectDialog;
    }

    int showDisconnectDialog;
    public int getReloadAdfromForeGround() {
        return reloadAdfromForeGround;
    }

    public void setReloadAdfromForeGround(int reloadAdfromForeGround) {
        this.reloadAdfromForeGround = reloadAdfromForeGround;
    }

    int reloadAdfromForeGround;

    public String getAndroidShareLink() {
        return androidShareLink;
    }

    public void setAndroidShareLink(String androidShareLink) {
        this.androidShareLink = androidShareLink;
    }

    String androidShareLink;

    public String getIosShareLink() {
        return iosShareLink;
    }

    public void setIosShareLink(String iosShareLink) {
        this.iosShareLink = iosShareLink;
    }

    String iosShareLink;
    public int getMaxImpressionInterstitialAdmobInDay() {
        return maxImpressionInterstitialAdmobInDay;
    }

    public void setMaxImpressionInterstitialAdmobInDay(int maxImpressionInterstitialAdmobInDay) {
        this.maxImpressionInterstitialAdmobInDay = maxImpressionInterstitialAdmobInDay;
    }

    public int getMaxImpressionNativeAdmobInDay() {
        return maxImpressionNativeAdmobInDay;
    }

    public void setMaxImpressionNativeAdmobInDay(int maxImpressionNativeAdmobInDay) {
        this.maxImpressionNativeAdmobInDay = maxImpressionNativeAdmobInDay;
    }

    int maxImpressionNativeAdmobInDay;

    public int getMaxImpressionRewardAdmobInDay() {
        return maxImpressionRewardAdmobInDay;
    }

    public void setMaxImpressionRewardAdmobInDay(int maxImpressionRewardAdmobInDay) {
        this.maxImpressionRewardAdmobInDay = maxImpressionRewardAdmobInDay;
    }

    public String getFacebookShareMsg() {
        return facebookShareMsg;
    }

    public void setFacebookShareMsg(String facebookShareMsg) {
        this.facebookShareMsg = facebookShareMsg;
    }

    public String getCommonShareMsg() {
        return commonShareMsg;
    }

    public void setCommonShareMsg(String commonShareMsg) {
        this.commonShareMsg = commonShareMsg;
    }

    public String getFacebookShareHashtag() {
        return facebookShareHashtag;
    }

    public void setFacebookShareHashtag(String facebookShareHashtag) {
        this.facebookShareHashtag = facebookShareHashtag;
    }
    int maxImpressionRewardAdmobInDay;
    String facebookShareMsg;
    String commonShareMsg;
    String facebookShareHashtag;
    public int getXpoint() {
        return xpoint;
    }

    public void setXpoint(int xpoint) {
        this.xpoint = xpoint;
    }

    int xpoint;

    public int getRetryAdmob() {
        return retryAdmob;
    }

    public void setRetryAdmob(int retryAdmob) {
        this.retryAdmob = retryAdmob;
    }

    public int getRetryFB() {
        return retryFB;
    }

    public void setRetryFB(int retryFB) {
        this.retryFB = retryFB;
    }

    int retryAdmob;
    int retryFB;

    public String getSaleMsg() {
        return saleMsg;
    }

    public void setSaleMsg(String saleMsg) {
        this.saleMsg = saleMsg;
    }

    String saleMsg;

    public HashMap<String, Integer> getMapRewardAds() {
        return mapRewardAds;
    }

    public void setMapRewardAds(HashMap<String, Integer> mapRewardAds) {
        this.mapRewardAds = mapRewardAds;
    }

    /**
     * Maps a key to an int setting for reward ads; read through getMapRewardAds(key, default),
     * which logs every key it is asked for.
     */
    HashMap<String, Integer> mapRewardAds;

    public int getTimeLoadingAd() {
        return timeLoadingAd;
    }

    public void setTimeLoadingAd(int timeLoadingAd) {
        this.timeLoadingAd = timeLoadingAd;
    }

    int timeLoadingAd;

    public int getMaxImpressionBannerAdmobInDay() {
        return maxImpressionBannerAdmobInDay;
    }

    public void setMaxImpressionBannerAdmobInDay(int maxImpressionBannerAdmobInDay) {
        this.maxImpressionBannerAdmobInDay = maxImpressionBannerAdmobInDay;
    }

    int maxImpressionBannerAdmobInDay;
    int maxImpressionInterstitialAdmobInDay;

    public HashMap<String, List<DomainModel>> getMapDomain() {
        return mapDomain;
    }

    public void setMapDomain(HashMap<String, List<DomainModel>> mapDomain) {
        this.mapDomain = mapDomain;
    }

    /**
     * The constructor replaces this with a fresh empty map, so only JSON or setMapDomain fills it,
     * keyed by whatever callers pass to getListDomainOrDefaultByCountry.
     */
    HashMap<String, List<DomainModel>> mapDomain = new HashMap<>();


    /**
     * Sets the default for every field except androidMsgWarring, currentServerTime, voucherCode
     * and BASE_URL, which keep their initializer or the Java zero or null value.
     */
    public AppSettingRemoteModel(){
        // Stored in milliseconds: 1000 * 60 = 60000, one minute.
        intervalShowFullAds = 1000 * 60;
        showFullAdsAfterConnected = 0;
        allowBypass = 1;
        loadFullAdsAdmob = 1;
        loadFullAdsFan = 0;
        showFullAdsStartup = 0;
        showExitApp = 1;
        showDisconnectDialog = 1;
        isBackground = false;
        reloadAdfromForeGround = 1;
        androidMsgUpdate="This version of KiwiVPN Vpn has expired.\nPlease go to the Google Play to update it.";
        androidForceUpdate=0;
        androidMsgWarringEnable = 0;
        androidMsg ="";
        androidVersion = 0;
        logLevel = 3;
        androidMarket = "secure.unblock.unlimited.proxy.snap.hotspot.shield";
        androidShareLink = "https://link.example/android";
        // Both share texts carry a literal #code# token; nothing in this class substitutes it.
        facebookShareMsg = "Kiwi VPN #FreeVPN(Change IP, Keep security and privacy). After installation, please enter my promotion code \"#code#\" to get 1000 points\nAndroid: https://link.example/android ...";
        commonShareMsg = "I wanted you know that I just connect to VPN \n\n" +
                "I send this from app KIWI VPN for iPhone available in the App Store and Google Play. " +
                "After installation, please enter my promotion code \"#code#\"." +
                "\nAndroid: https://link.example/android" +
                "\nThanks...";
        facebookShareHashtag = "#KiwiVPN";
        iosShareLink = "https://link.example/iphone";
        retryAdmob = 0;
        retryFB = 2;
        saleMsg = "";
        mapRewardAds = new HashMap<>();
        timeLoadingAd = 1500;
        // Each of the four daily impression caps starts at 8.
        maxImpressionBannerAdmobInDay = 8;
        maxImpressionRewardAdmobInDay = 8;
        maxImpressionNativeAdmobInDay = 8;
        maxImpressionInterstitialAdmobInDay = 8;
        xpoint = 2;
        // Every collection starts non-null so the lookups below can call containsKey directly;
        // Gson replaces a field with null only when the JSON gives null for that key.
        mapDomain = new HashMap<>();
        listDomain = new ArrayList<>();
        mapBannerAds = new HashMap<>();
        mapFullScreeAds = new HashMap<>();
    }

    public long getCurrentServerTime() {
        return currentServerTime;
    }

    public void setCurrentServerTime(long currentServerTime) {
        this.currentServerTime = currentServerTime;
    }

    /**
     * Stays 0 until JSON or the setter supplies a value.
     */
    long currentServerTime;
    /**
     * Creates and stores an empty list when the field is null, so callers always get a list, and
     * anything they add stays in this model.
     */
    public List<DomainModel> getListDomain() {
        if(listDomain == null){
            listDomain = new ArrayList<>();
        }
        return listDomain;
    }

    public void setListDomain(List<DomainModel> listDomain) {
        this.listDomain = listDomain;
    }

    private List<DomainModel> listDomain;

    /**
     * Matches countryCode against the map keys exactly, case included: with a key us present, us
     * returns that list while US or an unknown code returns listDomainDefault. A key present with
     * a null value returns null rather than the default.
     */
    public List<DomainModel> getListDomainOrDefaultByCountry(String countryCode,List<DomainModel> listDomainDefault){
        if(getMapDomain().containsKey(countryCode)){
            return getMapDomain().get(countryCode);
        }
        return listDomainDefault;
    }

    /**
     * Public and non-static, so Gson also reads a JSON key of this exact name and a remote setting
     * can replace this default.
     */
    public String BASE_URL = "https://api.example";

    public HashMap<String, Integer> getMapBannerAds() {
        return mapBannerAds;
    }

    /**
     * Returns the value stored for key, or defaultVal when the key is absent: with {home: 1},
     * (home, 0) gives 1 and (exit, 0) gives 0.
     */
    public int getMapBannerAds(String key, int defaultVal) {
        if (getMapBannerAds().containsKey(key)) {
            return getMapBannerAds().get(key);
        }
        return defaultVal;
    }

    public void setMapBannerAds(HashMap<String, Integer> mapBannerAds) {
        this.mapBannerAds = mapBannerAds;
    }

    HashMap<String, Integer> mapBannerAds;
    HashMap<String, Integer> mapFullScreeAds;

    public HashMap<String, Integer> getMapFullScreeAds() {
        return mapFullScreeAds;
    }

    /**
     * Same key-or-default lookup as the banner map, over the full-screen map.
     */
    public int getMapFullScreeAds(String key, int defaultVal) {
        if (getMapFullScreeAds().containsKey(key)) {
            return getMapFullScreeAds().get(key);
        }
        return defaultVal;
    }

    public void setMapFullScreeAds(HashMap<String, Integer> mapFullScreeAds) {
        this.mapFullScreeAds = mapFullScreeAds;
    }

    /**
     * Logs the requested key, then does the same key-or-default lookup as the banner and
     * full-screen helpers.
     */
    public int getMapRewardAds(String key, int defaultVal) {
        DebugLog.logWithMessage("Kiwi","ads reward screen "+key);
        if (getMapRewardAds().containsKey(key)) {
            return getMapRewardAds().get(key);
        }
        return defaultVal;
    }

    /**
     * The field keeps its is-prefixed name, so the JSON key is isBackground while the accessors
     * are isBackground() and setBackground().
     */
    public boolean isBackground() {
        return isBackground;
    }

    public void setBackground(boolean background) {
        isBackground = background;
    }

    public int getShowExitApp() {
        return showExitApp;
    }

    public void setShowExitApp(int showExitApp) {
        this.showExitApp = showExitApp;
    }

    public int getShowFullAdsStartup() {
        return showFullAdsStartup;
    }

    public void setShowFullAdsStartup(int showFullAdsStartup) {
        this.showFullAdsStartup = showFullAdsStartup;
    }


    public int getShowFullAdsAfterConnected() {
        return showFullAdsAfterConnected;
    }

    public void setShowFullAdsAfterConnected(int showFullAdsAfterConnected) {
        this.showFullAdsAfterConnected = showFullAdsAfterConnected;
    }

    public int getIntervalShowFullAds() {
        return intervalShowFullAds;
    }

    public void setIntervalShowFullAds(int intervalShowFullAds) {
        this.intervalShowFullAds = intervalShowFullAds;
    }

    public void setAllowBypass(int allowBypass) {
        this.allowBypass = allowBypass;
    }

    public void setLoadFullAdsAdmob(int loadFullAdsAdmob) {
        this.loadFullAdsAdmob = loadFullAdsAdmob;
    }

    public void setLoadFullAdsFan(int loadFullAdsFan) {
        this.loadFullAdsFan = loadFullAdsFan;
    }

    public void setAndroidForceUpdate(int androidForceUpdate) {
        this.androidForceUpdate = androidForceUpdate;
    }

    public void setAndroidVersion(int androidVersion) {
        this.androidVersion = androidVersion;
    }

    public void setAndroidMsg(String androidMsg) {
        this.androidMsg = androidMsg;
    }

    public void setVoucherCode(String voucherCode) {
        this.voucherCode = voucherCode;
    }

    /**
     * Null unless JSON or setVoucherCode supplies it, because neither the constructor nor an
     * initializer sets it.
     */
    public String getVoucherCode() {
        return voucherCode;
    }
}
