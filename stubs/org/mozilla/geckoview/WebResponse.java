// Stand-in for GeckoView (org.mozilla.geckoview), which can't run on the JVM: a response the engine
// hands to the app (a download).
package org.mozilla.geckoview;

import java.io.InputStream;
import java.util.Map;

/**
 * Has no status code, unlike GeckoView's WebResponse, which has one.
 */
public class WebResponse {
    public final String uri;
    public final Map<String, String> headers;
    public final InputStream body;
    public boolean redirected;
    public boolean skipConfirmation;
    public boolean requestExternalApp;

    public WebResponse(String uri, Map<String, String> headers, InputStream body) {
        this.uri = uri;
        this.headers = headers;
        this.body = body;
    }
}
