// Stand-in for GeckoView (org.mozilla.geckoview), which can't run on the JVM. It fetches no page
// content, so there is nothing to block: the settings are only accepted.
package org.mozilla.geckoview;

public class ContentBlocking {
    public static class Settings {
        public static class Builder {
            /**
             * Ignored here; GeckoView records these tracking categories.
             */
            public Builder antiTracking(int categories) {
                return this;
            }

            public Settings build() {
                return new Settings();
            }
        }
    }
}
