// Stand-in for Audience Network's NativeAd: a load answers "no fill" to the listener of its config, later on the
// main looper; the ad never becomes loaded.
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class NativeAd implements Ad {
    /**
     * The context and placement id are ignored in this stub, while Audience Network loads ads for
     * that placement.
     */
    public NativeAd(Context context, String placementId) {
    }

    public boolean isAdLoaded() {
        return false;
    }

    private android.view.View adView;

    /**
     * This stub only keeps the view; Audience Network also sets up click and impression tracking
     * on it.
     */
    public void registerViewForInteraction(android.view.View view, MediaView mediaView) {
        adView = view;
    }

    public NativeAdLoadConfigBuilder buildLoadAdConfig() {
        return new NativeAdLoadConfigBuilder();
    }

    public void loadAd(NativeLoadAdConfig config) {
        new Handler(Looper.getMainLooper()).post(() -> config.listener.onError(this, AdError.NO_FILL));
    }

    public static class NativeLoadAdConfig {
        NativeAdListener listener;
    }

    public static class NativeAdLoadConfigBuilder {
        private final NativeLoadAdConfig config = new NativeLoadAdConfig();

        public NativeAdLoadConfigBuilder withAdListener(NativeAdListener listener) {
            config.listener = listener;
            return this;
        }

        public NativeLoadAdConfig build() {
            return config;
        }
    }
}
