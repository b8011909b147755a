// Stand-in for GeckoView (org.mozilla.geckoview), which can't run on the JVM: why a load failed.
package org.mozilla.geckoview;

/**
 * Only a code, unlike GeckoView's, which also carries a category.
 */
public class WebRequestError extends Exception {
    /** A host name that does not resolve. */
    public static final int ERROR_UNKNOWN_HOST = 0x25;

    public final int code;

    public WebRequestError(int code) {
        this.code = code;
    }
}
