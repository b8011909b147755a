/*
 * Fills SpeedTestFragment's nine view fields from a layout's root view and clears them again.
 * ButterKnife.bind in SpeedTestFragment.onCreateView reaches this constructor. Each lookup
 * searches by id under the given root, so ids shared with other layouts, such as tvDownload and
 * tvUpload, resolve to this layout's views. No listeners are attached, so the target reference is
 * the only thing held here and unbind only has fields to null.
 */
package kiwi.unblock.proxy.activity.home;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;

import butterknife.internal.Utils;

import kiwi.unblock.proxy.ads.AdLargeView;

import secure.unblock.unlimited.proxy.snap.hotspot.shield.R;

public class SpeedTestFragment_ViewBinding implements Unbinder {
    /**
     * Null after unbind, which is how a repeated unbind is detected.
     */
    private SpeedTestFragment target;

    /**
     * Each of the six TextView fields comes from its own id here: tvPing, tvDownload, tvUpload and
     * the three title ids. Any missing or wrongly typed view ends construction with an
     * IllegalStateException that names the field.
     */
    @UiThread
    public SpeedTestFragment_ViewBinding(final SpeedTestFragment target, View view) {
        this.target = target;

        // tvStart
        target.tvStart = Utils.findRequiredViewAsType(view, R.id.tvStart, "field 'tvStart'", Button.class);

        // barImageView
        target.barImageView = Utils.findRequiredViewAsType(view, R.id.barImageView, "field 'barImageView'", ImageView.class);

        // pingTextView
        target.pingTextView = Utils.findRequiredViewAsType(view, R.id.tvPing, "field 'pingTextView'", TextView.class);

        // downloadTextView
        target.downloadTextView = Utils.findRequiredViewAsType(view, R.id.tvDownload, "field 'downloadTextView'", TextView.class);

        // uploadTextView
        target.uploadTextView = Utils.findRequiredViewAsType(view, R.id.tvUpload, "field 'uploadTextView'", TextView.class);

        // tvTitlePing
        target.tvTitlePing = Utils.findRequiredViewAsType(view, R.id.tvTitlePing, "field 'tvTitlePing'", TextView.class);

        // tvTitleDownload
        target.tvTitleDownload = Utils.findRequiredViewAsType(view, R.id.tvTitleDownload, "field 'tvTitleDownload'", TextView.class);

        // tvTitleUpload
        target.tvTitleUpload = Utils.findRequiredViewAsType(view, R.id.tvTitleUpload, "field 'tvTitleUpload'", TextView.class);

        // adLargeView
        target.adLargeView = Utils.findRequiredViewAsType(view, R.id.adLargeView, "field 'adLargeView'", AdLargeView.class);

    }

    @Override
    public void unbind() {
        SpeedTestFragment target = this.target;
        // A second call throws, because the first call sets this.target to null on the next line.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        target.tvStart = null;
        target.barImageView = null;
        target.pingTextView = null;
        target.downloadTextView = null;
        target.uploadTextView = null;
        target.tvTitlePing = null;
        target.tvTitleDownload = null;
        target.tvTitleUpload = null;
        target.adLargeView = null;
    }

}
