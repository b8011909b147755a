/*
 * A write-only body for sign-in and sign-up, filled field by field through setters. It has no
 * getters, so its values leave the object only through serialization or code in this package.
 */
package kiwi.unblock.proxy.data.model;

/**
 * Sign-in or sign-up: loginType is a LoginType value; thirdPartyId and token identify a Google,
 * Facebook or guest account; password is the client's hash.
 */
public class RegisterRequest {
    /**
     * A plain int rather than an enum, so this class accepts any value without checking it.
     */
    int loginType;
    String email;
    String fullname;
    String thirdPartyId;
    String profile;
    String password;
    String token;
    int deviceType;
    String deviceToken;
    /**
     * A free-form string; this class sets no format for it.
     */
    String userInfo;

    public void setLoginType(int loginType) {
        this.loginType = loginType;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setFullname(String fullname) {
        this.fullname = fullname;
    }

    public void setThirdPartyId(String thirdPartyId) {
        this.thirdPartyId = thirdPartyId;
    }

    public void setProfile(String profile) {
        this.profile = profile;
    }

    public void setPassword(String password) {
        // Stores the value exactly as given; this class does no hashing or encoding of its own.
        this.password = password;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setDeviceType(int deviceType) {
        this.deviceType = deviceType;
    }

    public void setDeviceToken(String deviceToken) {
        this.deviceToken = deviceToken;
    }

    public void setUserInfo(String userInfo) {
        this.userInfo = userInfo;
    }
}
