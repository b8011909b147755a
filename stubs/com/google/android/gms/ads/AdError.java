// Stand-in for AdMob's AdError (play-services-ads is not served): the error a load or show callback receives.
package com.google.android.gms.ads;

/**
 * Unlike AdMob's AdError, this stub has no getCode or getMessage.
 */
public class AdError {
    private final int code;
    private final String message;

    public AdError(int code, String message) {
        this.code = code;
        this.message = message;
    }

    @Override
    public String toString() {
        return "{ Code: " + code + ", Message: " + message + " }";
    }
}
