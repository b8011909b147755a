/*
 * Assigns HomeView's three bound views from the inflated layout by id, and nulls them again on
 * unbind.
 */
package kiwi.unblock.proxy.activity.home.browser.home;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import secure.unblock.unlimited.proxy.snap.hotspot.shield.R;

import butterknife.internal.Utils;

public class HomeView_ViewBinding implements Unbinder {
    private HomeView target;

    @UiThread
    public HomeView_ViewBinding(HomeView target, View source) {
        this.target = target;

        // The grid must be a RecyclerView, while the two rows are taken as plain views; a missing
        // id throws.
        target.recyclerHome = Utils.findRequiredViewAsType(source, R.id.recyclerHome, "field 'recyclerHome'", RecyclerView.class);
        target.lnlFeedBack = Utils.findRequiredView(source, R.id.lnlFeedBack, "field 'lnlFeedBack'");
        target.lnlShare = Utils.findRequiredView(source, R.id.lnlShare, "field 'lnlShare'");
    }

    @Override
    @CallSuper
    public void unbind() {
        HomeView target = this.target;
        // Unbinding twice throws, since the first call clears the target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.recyclerHome = null;
        target.lnlFeedBack = null;
        target.lnlShare = null;
    }
}
