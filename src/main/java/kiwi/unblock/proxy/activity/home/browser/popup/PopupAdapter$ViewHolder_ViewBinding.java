/*
 * Binds the four views of a popup row into a PopupAdapter.ViewHolder and clears them again on
 * unbind; ButterKnife.bind in the adapter constructs it for each new holder.
 */
package kiwi.unblock.proxy.activity.home.browser.popup;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;

import butterknife.internal.Utils;

import secure.unblock.unlimited.proxy.snap.hotspot.shield.R;

public class PopupAdapter$ViewHolder_ViewBinding implements Unbinder {
    private PopupAdapter.ViewHolder target;

    @UiThread
    public PopupAdapter$ViewHolder_ViewBinding(PopupAdapter.ViewHolder target, View source) {
        this.target = target;
        // The optional lookup returns null instead of throwing when the layout lacks an id, so any
        // of these fields may be null.
        target.tvTitle = Utils.findOptionalViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
        target.lnlRoot = Utils.findOptionalViewAsType(source, R.id.lnlRoot, "field 'lnlRoot'", LinearLayout.class);
        target.imgImage = Utils.findOptionalViewAsType(source, R.id.imgImage, "field 'imgImage'", ImageView.class);
        target.tvBadge = Utils.findOptionalViewAsType(source, R.id.tvBadge, "field 'tvBadge'", TextView.class);
    }

    @Override
    public void unbind() {
        PopupAdapter.ViewHolder target = this.target;
        // Unbinding twice throws, since target is set to null on the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        target.tvTitle = null;
        target.lnlRoot = null;
        target.imgImage = null;
        target.tvBadge = null;
    }
}
