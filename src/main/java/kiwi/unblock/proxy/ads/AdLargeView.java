/*
 * showBanner clears the slot, tries the ad networks in the order that type selects, and adds the
 * first view it gets; loadAd and loadBanner simply return its result. The native ads themselves
 * come from the shared NativeAds instance, which this view only reads from.
 */
package kiwi.unblock.proxy.ads;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAdLayout;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdView;

import ads.NativeAds;

/**
 * The banner slot of the screens. It shows a native ad that NativeAds has ready, in the network
 * order of its type (as the interstitial types: -1 none, 3 AdMob only, 2 and 4 Audience Network
 * first or only, others AdMob first). With no ad ready it shows nothing and reports false.
 */
public class AdLargeView extends LinearLayout {

    public AdLargeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public boolean showBanner(Activity activity, int type) {
        // Clearing first means a call that finds no ad leaves the slot empty rather than showing
        // the previous ad.
        removeAllViews();
        if (type == -1) return false;
        NativeAds nativeAds = NativeAds.getInstance(activity);
        View adView = null;
        // Worked orders: type 3 tries AdMob only; type 4 tries Audience Network only; types 0 and
        // 1 try AdMob and then Audience Network; type 2 tries Audience Network first and then
        // AdMob.
        if (type == 2 || type == 4) {
            adView = fanView(activity, nativeAds);
        }
        if (adView == null && type != 4) {
            adView = admobView(activity, nativeAds);
        }
        if (adView == null && type != 3 && type != 4) {
            adView = fanView(activity, nativeAds);
        }
        if (adView == null) return false;
        addView(adView);
        return true;
    }

    public boolean loadAd(Activity activity, int type) {
        return showBanner(activity, type);
    }

    public boolean loadBanner(Activity activity, int type) {
        return showBanner(activity, type);
    }

    public void destroy() {
        removeAllViews();
    }

    /**
     * Returns null when AdMob has no ad ready, which makes showBanner move on to the next network.
     */
    private View admobView(Activity activity, NativeAds nativeAds) {
        if (!nativeAds.hasAdmobAd()) return null;
        NativeAd ad = nativeAds.takeAdmobAd();
        if (ad == null) return null;
        // A bare NativeAdView with the ad set on it and no asset views attached.
        NativeAdView view = new NativeAdView(activity);
        view.setNativeAd(ad);
        return view;
    }

    /**
     * Wraps a MediaView in a NativeAdLayout and registers both with the ready Audience Network ad,
     * so the SDK tracks impressions and clicks on that layout.
     */
    private View fanView(Activity activity, NativeAds nativeAds) {
        if (!nativeAds.isFanAdReady()) return null;
        NativeAdLayout layout = new NativeAdLayout(activity);
        MediaView mediaView = new MediaView(activity);
        layout.addView(mediaView);
        nativeAds.getFanAd().registerViewForInteraction(layout, mediaView);
        return layout;
    }
}
