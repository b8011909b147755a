/*
 * Connects `PremiumFragment` to its inflated view. The constructor fills each required field,
 * including `lnlPremium` and an `adView` typed as `LinearLayout`, and sends `tvConnect` clicks to
 * the fragment's `onClick`. `unbind` clears the fields and the listener, and a second call throws.
 */
package kiwi.unblock.proxy.activity.server;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import secure.unblock.unlimited.proxy.snap.hotspot.shield.R;

public class PremiumFragment_ViewBinding implements Unbinder {
    private PremiumFragment target;

    /**
     * Kept so the listener can be removed in `unbind` after the fragment's field is nulled.
     */
    private View tvConnectView;

    @UiThread
    public PremiumFragment_ViewBinding(final PremiumFragment target, View source) {
        this.target = target;

        target.recyclerViewServer = Utils.findRequiredViewAsType(source, R.id.recyclerViewServer, "field 'recyclerViewServer'", RecyclerView.class);
        View view;
        // The lookup fails if `tvConnect` is absent. The message text names the field and the
        // bound `onClick` method.
        view = Utils.findRequiredView(source, R.id.tvConnect, "field 'tvConnect' and method 'onClick'");
        target.tvConnect = Utils.castView(view, R.id.tvConnect, "field 'tvConnect'", TextView.class);
        tvConnectView = view;
        // ButterKnife's debouncing listener drops clicks that repeat in quick succession before
        // they reach `onClick`.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.cardConnect = Utils.findRequiredView(source, R.id.cardConnect, "field 'cardConnect'");
        target.edtSearch = Utils.findRequiredViewAsType(source, R.id.edtSearch, "field 'edtSearch'", EditText.class);
        target.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'scrollView'", NestedScrollView.class);
        // The typed lookups fail if `adView` or `lnlPremium` is missing or is not a
        // `LinearLayout`.
        target.adView = Utils.findRequiredViewAsType(source, R.id.adView, "field 'adView'", LinearLayout.class);
        target.lnlPremium = Utils.findRequiredViewAsType(source, R.id.lnlPremium, "field 'lnlPremium'", LinearLayout.class);
    }

    /**
     * Only the first call does any work. After it, `target` is null and further calls throw.
     */
    public void unbind() {
        PremiumFragment target = this.target;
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
        target.lnlPremium = null;

        // Detaching the listener releases the anonymous class that refers to the fragment.
        tvConnectView.setOnClickListener(null);
        tvConnectView = null;
    }
}
