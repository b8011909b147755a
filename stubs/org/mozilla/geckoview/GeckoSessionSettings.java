// Stand-in for GeckoView (org.mozilla.geckoview), which can't run on the JVM: a session's settings.
package org.mozilla.geckoview;

public class GeckoSessionSettings {
    public static final int USER_AGENT_MODE_MOBILE = 0;
    public static final int USER_AGENT_MODE_DESKTOP = 1;
    public static final int VIEWPORT_MODE_MOBILE = 0;
    public static final int VIEWPORT_MODE_DESKTOP = 1;

    private boolean allowJavascript = true;
    private boolean useTrackingProtection;
    private int userAgentMode = USER_AGENT_MODE_MOBILE;
    private int viewportMode = VIEWPORT_MODE_MOBILE;

    public static class Builder {
        /**
         * Ignored, whereas GeckoView keeps the id and isolates the session's storage by it.
         */
        public Builder contextId(String contextId) {
            return this;
        }

        public GeckoSessionSettings build() {
            return new GeckoSessionSettings();
        }
    }

    public void setAllowJavascript(boolean allow) {
        allowJavascript = allow;
    }

    public void setUseTrackingProtection(boolean use) {
        useTrackingProtection = use;
    }

    public boolean getUseTrackingProtection() {
        return useTrackingProtection;
    }

    public void setUserAgentMode(int mode) {
        userAgentMode = mode;
    }

    public int getUserAgentMode() {
        return userAgentMode;
    }

    public void setViewportMode(int mode) {
        viewportMode = mode;
    }
}
