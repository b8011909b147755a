package kiwi.unblock.proxy.activity.home.browser.popup;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;

import view.ViewFinder;

import secure.unblock.unlimited.proxy.snap.hotspot.shield.R;

/**
 * Fills the four ViewHolder fields from the inflated item_popup row. That layout must contain
 * tvTitle, lnlRoot, imgImage and tvBadge with these view types. The quoted field names appear in
 * lookup errors.
 */
public class PopupAdapter$ViewHolder_ViewBinding implements Unbinder {
    private PopupAdapter.ViewHolder target;

    @UiThread
    public PopupAdapter$ViewHolder_ViewBinding(PopupAdapter.ViewHolder target, View source) {
        this.target = target;
        target.tvTitle = (TextView) ViewFinder.findViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
        target.lnlRoot = (LinearLayout) ViewFinder.findViewAsType(source, R.id.lnlRoot, "field 'lnlRoot'", LinearLayout.class);
        target.imgImage = (ImageView) ViewFinder.findViewAsType(source, R.id.imgImage, "field 'imgImage'", ImageView.class);
        target.tvBadge = (TextView) ViewFinder.findViewAsType(source, R.id.tvBadge, "field 'tvBadge'", TextView.class);
    }
}
