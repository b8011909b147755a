/*
 * A write-only data holder filled through setters. It has no getters, so nothing outside this
 * package reads its fields directly; whatever sends the request has to read them through
 * reflection-based serialization.
 */
package kiwi.unblock.proxy.data.model;

import java.util.List;

/**
 * Device facts sent with the app setting request; note holds the PREF_IP_LOCAL JSON and
 * listErrorDomain the domains that failed before.
 */
public class AppSettingRequest {
    String androidBrand;
    int androidVersion;
    int appVersion;
    /**
     * A raw List, so the type of its elements is not fixed here.
     */
    List listErrorDomain;
    String certificate;
    String countryCode;
    String ip;
    String note;

    public void setAndroidBrand(String androidBrand) {
        this.androidBrand = androidBrand;
    }

    public void setAndroidVersion(int androidVersion) {
        this.androidVersion = androidVersion;
    }

    public void setAppVersion(int appVersion) {
        this.appVersion = appVersion;
    }

    public void setListErrorDomain(List listErrorDomain) {
        this.listErrorDomain = listErrorDomain;
    }

    public void setCertificate(String certificate) {
        this.certificate = certificate;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public void setNote(String note) {
        this.note = note;
    }
}
