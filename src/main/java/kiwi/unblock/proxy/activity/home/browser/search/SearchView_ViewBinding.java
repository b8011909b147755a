/*
 * Fills SearchView's recyclerSearch field from the inflated layout when ButterKnife binds the
 * view, and clears it on unbind. target is nulled so that a repeat unbind is detected.
 */
package kiwi.unblock.proxy.activity.home.browser.search;

import android.view.View;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import butterknife.internal.Utils;

import secure.unblock.unlimited.proxy.snap.hotspot.shield.R;

public class SearchView_ViewBinding implements Unbinder {
    private SearchView target;

    @UiThread
    public SearchView_ViewBinding(SearchView searchView, View view) {
        this.target = searchView;
        searchView.recyclerSearch = Utils.findRequiredViewAsType(view, R.id.recyclerSearch, "field 'recyclerSearch'", RecyclerView.class);
    }

    public void unbind() {
        SearchView searchView = this.target;
        if (searchView != null) {
            this.target = null;
            searchView.recyclerSearch = null;
            return;
        }
        // Reached only when unbind runs a second time.
        throw new IllegalStateException("Bindings already cleared.");
    }
}
