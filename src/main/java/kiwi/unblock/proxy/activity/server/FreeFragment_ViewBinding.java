/*
 * Connects `FreeFragment` to its inflated view. The constructor fills each required view field and
 * sends clicks on `tvConnect` to the fragment's `onClick`. `unbind` nulls those fields and removes
 * the listener, and it may run only once.
 */
package kiwi.unblock.proxy.activity.server;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import kiwi.unblock.proxy.ads.AdLargeView;

import secure.unblock.unlimited.proxy.snap.hotspot.shield.R;

public class FreeFragment_ViewBinding implements Unbinder {
    private FreeFragment target;

    /**
     * Held so `unbind` can detach the click listener after the fragment's `tvConnect` field has
     * been nulled.
     */
    private View tvConnectView;

    @UiThread
    public FreeFragment_ViewBinding(final FreeFragment target, View source) {
        this.target = target;

        target.recyclerViewServer = Utils.findRequiredViewAsType(source, R.id.recyclerViewServer, "field 'recyclerViewServer'", RecyclerView.class);
        View view;
        // Fails if the layout has no `tvConnect`. The description names both the field and the
        // `onClick` method bound to it.
        view = Utils.findRequiredView(source, R.id.tvConnect, "field 'tvConnect' and method 'onClick'");
        target.tvConnect = Utils.castView(view, R.id.tvConnect, "field 'tvConnect'", TextView.class);
        tvConnectView = view;
        // Clicks pass through ButterKnife's debouncing listener, which drops rapid repeats before
        // calling `onClick`.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.cardConnect = Utils.findRequiredView(source, R.id.cardConnect, "field 'cardConnect'");
        target.edtSearch = Utils.findRequiredViewAsType(source, R.id.edtSearch, "field 'edtSearch'", EditText.class);
        target.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'scrollView'", NestedScrollView.class);
        // `adView` must be an `AdLargeView` in this layout, or the typed lookup fails.
        target.adView = Utils.findRequiredViewAsType(source, R.id.adView, "field 'adView'", AdLargeView.class);
    }

    /**
     * Throws on a second call, because `target` is nulled on the first.
     */
    public void unbind() {
        FreeFragment target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.recyclerViewServer = null;
        target.tvConnect = null;
        target.cardConnect = null;
        target.edtSearch = null;
        target.scrollView = null;
        target.adView = null;

        // Removing the listener drops the anonymous class that holds the fragment.
        tvConnectView.setOnClickListener(null);
        tvConnectView = null;
    }
}
