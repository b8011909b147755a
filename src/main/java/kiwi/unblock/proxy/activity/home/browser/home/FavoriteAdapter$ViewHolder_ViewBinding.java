/*
 * Assigns a FavoriteAdapter.ViewHolder's three view fields from the children of an inflated item,
 * and clears them again on unbind.
 */
package kiwi.unblock.proxy.activity.home.browser.home;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import secure.unblock.unlimited.proxy.snap.hotspot.shield.R;

import butterknife.internal.Utils;

public class FavoriteAdapter$ViewHolder_ViewBinding implements Unbinder {
    private FavoriteAdapter.ViewHolder target;

    @UiThread
    public FavoriteAdapter$ViewHolder_ViewBinding(FavoriteAdapter.ViewHolder target, View source) {
        this.target = target;

        // Each lookup throws if the id is missing or the view is not of the given class, and the
        // field name appears in the message.
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
        target.imgImage = Utils.findRequiredViewAsType(source, R.id.imgImage, "field 'imgImage'", ImageView.class);
        target.lnlRoot = Utils.findRequiredViewAsType(source, R.id.lnlRoot, "field 'lnlRoot'", LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        FavoriteAdapter.ViewHolder target = this.target;
        // A second unbind throws, because the first one nulls the stored target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvTitle = null;
        target.imgImage = null;
        target.lnlRoot = null;
    }
}
