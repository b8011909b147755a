/*
 * Wires a suggestion row's views into its holder and later clears them. The constructor looks up
 * the title text and the root layout in the inflated row and stores them on the holder's fields,
 * and unbind nulls those fields once.
 */
package kiwi.unblock.proxy.activity.home.browser.search;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;

import butterknife.internal.Utils;

import secure.unblock.unlimited.proxy.snap.hotspot.shield.R;

public class ListSearchSuggestAdapter$ViewHolder_ViewBinding implements Unbinder {
    private ListSearchSuggestAdapter.ViewHolder target;

    @UiThread
    public ListSearchSuggestAdapter$ViewHolder_ViewBinding(ListSearchSuggestAdapter.ViewHolder viewHolder, View view) {
        this.target = viewHolder;
        viewHolder.tvTitle = Utils.findRequiredViewAsType(view, R.id.tvTitle, "field 'tvTitle'", TextView.class);
        viewHolder.lnlRoot = Utils.findRequiredViewAsType(view, R.id.lnlRoot, "field 'lnlRoot'", LinearLayout.class);
    }

    public void unbind() {
        ListSearchSuggestAdapter.ViewHolder viewHolder = this.target;
        if (viewHolder != null) {
            this.target = null;
            viewHolder.tvTitle = null;
            viewHolder.lnlRoot = null;
            return;
        }
        // A second unbind, after target was already nulled, ends up here instead of passing
        // silently.
        throw new IllegalStateException("Bindings already cleared.");
    }
}
