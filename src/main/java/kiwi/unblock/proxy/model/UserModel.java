/*
 * Serializable account record carrying identity, credentials, a token, a premium tier with expiry,
 * reward balances, device data and login type, all exposed through getters and setters with no
 * validation. deviceType starts at 1 and userType at 0; every other field starts at zero or null.
 * getTokenBase64 is the one derived value, and it encodes the stored token.
 */
package kiwi.unblock.proxy.model;

import android.util.Base64;

import java.io.Serializable;

public class UserModel implements Serializable {
    long id;
    String fullname;
    String type;
    /**
     * premium, tier and level are plain ints, and no setter here checks them against a range.
     */
    int premium;
    long expireTier;
    String email;
    String password;
    /**
     * totalReward and reward are separate longs; setting one never changes the other.
     */
    long totalReward;
    long reward;
    String promoteCode;
    String token;
    String thirdPartyId;
    int deviceType = 1;
    String deviceToken;
    int userType = 0;
    int tier;
    int level;
    private String profile;
    /**
     * Stored as a plain int; nothing in this class ties loginType or groupId to the LoginType or
     * UserGroup codes.
     */
    int loginType;
    int groupId;

    public String getDeviceToken() {
        return deviceToken;
    }

    public int getDeviceType() {
        return deviceType;
    }

    public String getEmail() {
        return email;
    }

    public long getExpireTier() {
        return expireTier;
    }

    public String getFullname() {
        return fullname;
    }

    public int getGroupId() {
        return groupId;
    }

    public long getId() {
        return id;
    }

    public int getLevel() {
        return level;
    }

    public int getLoginType() {
        return loginType;
    }

    public String getPassword() {
        return password;
    }

    public int getPremium() {
        return premium;
    }

    public String getProfile() {
        return profile;
    }

    public String getPromoteCode() {
        return promoteCode;
    }

    public long getReward() {
        return reward;
    }

    public String getThirdPartyId() {
        return thirdPartyId;
    }

    public int getTier() {
        return tier;
    }

    public String getToken() {
        return token;
    }

    public long getTotalReward() {
        return totalReward;
    }

    public String getType() {
        return type;
    }

    public int getUserType() {
        return userType;
    }

    public void setDeviceToken(String deviceToken) {
        this.deviceToken = deviceToken;
    }

    public void setDeviceType(int deviceType) {
        this.deviceType = deviceType;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setExpireTier(long expireTier) {
        this.expireTier = expireTier;
    }

    public void setFullname(String fullname) {
        this.fullname = fullname;
    }

    public void setGroupId(int groupId) {
        this.groupId = groupId;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public void setLoginType(int loginType) {
        this.loginType = loginType;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setPremium(int premium) {
        this.premium = premium;
    }

    public void setProfile(String profile) {
        this.profile = profile;
    }

    public void setPromoteCode(String promoteCode) {
        this.promoteCode = promoteCode;
    }

    public void setReward(long reward) {
        this.reward = reward;
    }

    public void setThirdPartyId(String thirdPartyId) {
        this.thirdPartyId = thirdPartyId;
    }

    public void setTier(int tier) {
        this.tier = tier;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setTotalReward(long totalReward) {
        this.totalReward = totalReward;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setUserType(int userType) {
        this.userType = userType;
    }

    /**
     * Takes the token's bytes in the default charset, UTF-8 on Android, and encodes them with
     * Base64.DEFAULT. That flag wraps the output every 76 characters and appends a trailing
     * newline, so the token "abcd" yields "YWJjZA==" followed by a newline. The token must be set
     * first, because calling this while token is null throws a NullPointerException.
     */
    public String getTokenBase64() {
        return Base64.encodeToString(token.getBytes(), Base64.DEFAULT);
    }
}
