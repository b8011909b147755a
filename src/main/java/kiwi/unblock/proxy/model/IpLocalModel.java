/*
 * Holds two strings with getters and setters. Both fields start initialized rather than null, so a
 * model read before any lookup still has non-null values unless a setter or JSON stores null.
 */
package kiwi.unblock.proxy.model;

/**
 * Public IP (query) and two-letter country of the device, stored as JSON in PREF_IP_LOCAL.
 */
public class IpLocalModel {
    String query = "";
    String countryCode = "";

    public String getQuery() {
        return query;
    }

    public void setQuery(String query) {
        this.query = query;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }
}
