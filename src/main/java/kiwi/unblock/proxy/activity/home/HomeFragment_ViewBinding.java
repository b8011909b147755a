/*
 * Binds HomeFragment's connection-state, timer, traffic, country, ad and scroll views from an
 * inflated layout, and routes four tappable views to HomeFragment.onClick. A view that is both a
 * field and a click target is found once, cast, stored on the fragment and also kept here; a
 * click-only view is kept here alone. Every listener is a DebouncingOnClickListener that passes
 * the tapped view to onClick, which must tell the four apart by id. unbind is allowed once: it
 * nulls the fragment's fields and removes all four listeners.
 */
package kiwi.unblock.proxy.activity.home;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.core.widget.NestedScrollView;

import butterknife.Unbinder;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import kiwi.unblock.proxy.ads.AdLargeView;

import secure.unblock.unlimited.proxy.snap.hotspot.shield.R;

public class HomeFragment_ViewBinding implements Unbinder {
    /**
     * Set by the constructor and nulled by unbind; null means the bindings are already gone.
     */
    private HomeFragment target;
    /**
     * These four hold the click targets so unbind can detach their listeners. imgStateConnection
     * and tvInfo are also fragment fields, while lnlCountry and imgPurchase live only here.
     */
    private View stateConnectionView;
    private View infoView;
    private View countryView;
    private View purchaseView;

    @UiThread
    public HomeFragment_ViewBinding(final HomeFragment target, View view) {
        this.target = target;

        // tvConnectState
        target.tvConnectState = Utils.findRequiredViewAsType(view, R.id.tvConnectState, "field 'tvConnectState'", TextView.class);

        // imgStateConnection
        stateConnectionView = Utils.findRequiredView(view, R.id.imgStateConnection, "field 'imgStateConnection' and method 'onClick'");
        // findRequiredView followed by castView, rather than findRequiredViewAsType, keeps the
        // untyped View for the listener and still gives the fragment an ImageView. The lookup
        // message names both the field and onClick, so a missing id points at both uses.
        target.imgStateConnection = Utils.castView(stateConnectionView, R.id.imgStateConnection, "field 'imgStateConnection'", ImageView.class);
        stateConnectionView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p1) {
                target.onClick(p1);
            }
        });

        // progressConnecting
        target.progressConnecting = Utils.findRequiredViewAsType(view, R.id.progressConnecting, "field 'progressConnecting'", ProgressBar.class);

        // tvTime
        target.tvTime = Utils.findRequiredViewAsType(view, R.id.tvTime, "field 'tvTime'", TextView.class);

        // tvUpload
        target.tvUploadTraffic = Utils.findRequiredViewAsType(view, R.id.tvUpload, "field 'tvUploadTraffic'", TextView.class);

        // tvDownload
        target.tvDownloadTraffic = Utils.findRequiredViewAsType(view, R.id.tvDownload, "field 'tvDownloadTraffic'", TextView.class);

        // imgImage
        target.imgImage = Utils.findRequiredViewAsType(view, R.id.imgImageCountry, "field 'imgImage'", ImageView.class);

        // tvCountry
        target.tvCountry = Utils.findRequiredViewAsType(view, R.id.tvCountry, "field 'tvCountry'", TextView.class);

        // adView
        target.adView = Utils.findRequiredViewAsType(view, R.id.adView, "field 'adView'", AdLargeView.class);

        // tvInfo
        infoView = Utils.findRequiredView(view, R.id.tvInfo, "field 'tvInfo' and method 'onClick'");
        // Same find-then-cast pattern as imgStateConnection, because tvInfo is both a fragment
        // field and a click target.
        target.tvInfo = Utils.castView(infoView, R.id.tvInfo, "field 'tvInfo'", TextView.class);
        infoView.setOnClickListener(new DebouncingOnClickListener() {
                                        @Override
                                        public void doClick(View p1) {
                                            target.onClick(p1);
                                        }
                                    }
        );

        // scrollView
        target.scrollView = Utils.findRequiredViewAsType(view, R.id.scrollView, "field 'scrollView'", NestedScrollView.class);

        // imgBeFly
        target.imgBeFly = Utils.findRequiredViewAsType(view, R.id.imgBeFly, "field 'imgBeFly'", ImageView.class);

        // fmBeeFly
        target.fmBeeFly = Utils.findRequiredViewAsType(view, R.id.fmBeeFly, "field 'fmBeeFly'", FrameLayout.class);

        // lnlCountry
        countryView = Utils.findRequiredView(view, R.id.lnlCountry, "method 'onClick'");
        // lnlCountry is never assigned to the fragment; this listener is its only use.
        countryView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p1) {
                target.onClick(p1);
            }
        });

        // imgPurchase has no fragment field either; like lnlCountry, it is looked up here only to
        // carry a click handler.
        purchaseView = Utils.findRequiredView(view, R.id.imgPurchase, "method 'onClick'");
        purchaseView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p1) {
                target.onClick(p1);
            }
        });
    }

    @Override
    public void unbind() {
        HomeFragment target = this.target;
        // Throws on a second call, because the first call sets this.target to null on the next
        // line.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        target.tvConnectState = null;
        target.imgStateConnection = null;
        target.progressConnecting = null;
        target.tvTime = null;
        target.tvUploadTraffic = null;
        target.tvDownloadTraffic = null;
        target.imgImage = null;
        target.tvCountry = null;
        target.adView = null;
        target.tvInfo = null;
        target.scrollView = null;
        target.imgBeFly = null;
        target.fmBeeFly = null;
        // Each anonymous listener captured target, so removing them stops later taps from calling
        // onClick on a fragment whose view fields are already null.
        stateConnectionView.setOnClickListener(null);
        stateConnectionView = null;
        infoView.setOnClickListener(null);
        infoView = null;
        countryView.setOnClickListener(null);
        countryView = null;
        purchaseView.setOnClickListener(null);
        purchaseView = null;
    }
}
