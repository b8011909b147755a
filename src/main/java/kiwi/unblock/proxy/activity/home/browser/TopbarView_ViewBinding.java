/*
 * Fills TopbarView's bound fields by looking up each id in the inflated source view and checking
 * its type, and clears them all again in unbind. Each field assigned here has a matching @BindView
 * in TopbarView, and the lookups fail fast when the layout lacks a view or holds one of another
 * type. A binding can be cleared only once.
 */
package kiwi.unblock.proxy.activity.home.browser;

import android.view.View;
import android.widget.ProgressBar;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.Unbinder;

import butterknife.internal.Utils;

import secure.unblock.unlimited.proxy.snap.hotspot.shield.R;

public class TopbarView_ViewBinding implements Unbinder {
    /**
     * The view whose fields are filled; null once unbind has run, which is how a second unbind is
     * detected.
     */
    private TopbarView target;

    @UiThread
    public TopbarView_ViewBinding(TopbarView target, View source) {
        this.target = target;

        target.edtSearchURL = Utils.findRequiredViewAsType(source, R.id.edtSearchURL, "field 'edtSearchURL'", AppCompatEditText.class);
        target.tvCancel = Utils.findRequiredViewAsType(source, R.id.tvCancel, "field 'tvCancel'", AppCompatTextView.class);
        target.progressLoading = Utils.findRequiredViewAsType(source, R.id.progressLoading, "field 'progressLoading'", ProgressBar.class);
        target.imgBack = Utils.findRequiredViewAsType(source, R.id.imgBack, "field 'imgBack'", AppCompatImageView.class);
        target.imgForward = Utils.findRequiredViewAsType(source, R.id.imgForward, "field 'imgForward'", AppCompatImageView.class);
        target.imgAdBlock = Utils.findRequiredViewAsType(source, R.id.imgAdBlock, "field 'imgAdBlock'", AppCompatImageView.class);
        target.imgMenu = Utils.findRequiredViewAsType(source, R.id.imgMenu, "field 'imgMenu'", AppCompatImageView.class);
        target.imgClearRefreshStop = Utils.findRequiredViewAsType(source, R.id.imgClearRefreshStop, "field 'imgClearRefreshStop'", AppCompatImageView.class);
        target.lnlBackForward = Utils.findRequiredView(source, R.id.lnlBackForward, "field 'lnlBackForward'");
        target.tvTabCount = Utils.findRequiredViewAsType(source, R.id.tvTabCount, "field 'tvTabCount'", AppCompatTextView.class);
        target.imgRefreshStop = Utils.findRequiredViewAsType(source, R.id.imgRefreshStop, "field 'imgRefreshStop'", AppCompatImageView.class);
        target.imgExtension = Utils.findRequiredViewAsType(source, R.id.imgExtension, "field 'imgExtension'", AppCompatImageView.class);
    }

    /**
     * The target reference is dropped before the fields are cleared, so a second call finds null
     * and throws IllegalStateException instead of touching the view again.
     */
    @Override
    @CallSuper
    public void unbind() {
        TopbarView target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // After this, any TopbarView method that uses a bound field, such as setUrlText or
        // setSearchMode, fails with a NullPointerException; isBackEnabled alone checks for null.
        target.edtSearchURL = null;
        target.tvCancel = null;
        target.progressLoading = null;
        target.imgBack = null;
        target.imgForward = null;
        target.imgAdBlock = null;
        target.imgMenu = null;
        target.imgClearRefreshStop = null;
        target.lnlBackForward = null;
        target.tvTabCount = null;
        target.imgRefreshStop = null;
        target.imgExtension = null;
    }
}
