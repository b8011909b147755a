// Stand-in for GeckoView (org.mozilla.geckoview), which can't run on the JVM. No script runs and no
// extension process exists here, so the runtime options are only accepted.
package org.mozilla.geckoview;

public class GeckoRuntimeSettings {
    public static class Builder {
        public Builder contentBlocking(ContentBlocking.Settings settings) {
            return this;
        }

        public Builder javaScriptEnabled(boolean enabled) {
            return this;
        }

        public Builder extensionsProcessEnabled(boolean enabled) {
            return this;
        }

        public Builder globalPrivacyControlEnabled(boolean enabled) {
            return this;
        }

        public Builder extensionsWebAPIEnabled(boolean enabled) {
            return this;
        }

        public Builder aboutConfigEnabled(boolean enabled) {
            return this;
        }

        /**
         * Returns defaults; GeckoView's build carries every option set on the builder.
         */
        public GeckoRuntimeSettings build() {
            return new GeckoRuntimeSettings();
        }
    }
}
