package kiwi.unblock.proxy.activity.home;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;

import view.ViewFinder;

import kiwi.unblock.proxy.ads.AdLargeView;

import secure.unblock.unlimited.proxy.snap.hotspot.shield.R;

/**
 * Fills SpeedTestFragment's result and title views. No click listener is set here, including on
 * tvStart.
 */
public class SpeedTestFragment_ViewBinding implements Unbinder {
    private SpeedTestFragment target;

    @UiThread
    public SpeedTestFragment_ViewBinding(final SpeedTestFragment target, View view) {
        // R.id.tvDownload and R.id.tvUpload are also bound by HomeFragment's binding. Lookups
        // start from the passed root, so each binding needs its own fragment's view. pingTextView
        // comes from R.id.tvPing.
        this.target = target;

        // tvStart
        target.tvStart = ViewFinder.findViewAsType(view, R.id.tvStart, "field 'tvStart'", Button.class);

        // barImageView
        target.barImageView = ViewFinder.findViewAsType(view, R.id.barImageView, "field 'barImageView'", ImageView.class);

        // pingTextView
        target.pingTextView = ViewFinder.findViewAsType(view, R.id.tvPing, "field 'pingTextView'", TextView.class);

        // downloadTextView
        target.downloadTextView = ViewFinder.findViewAsType(view, R.id.tvDownload, "field 'downloadTextView'", TextView.class);

        // uploadTextView
        target.uploadTextView = ViewFinder.findViewAsType(view, R.id.tvUpload, "field 'uploadTextView'", TextView.class);

        // tvTitlePing
        target.tvTitlePing = ViewFinder.findViewAsType(view, R.id.tvTitlePing, "field 'tvTitlePing'", TextView.class);

        // tvTitleDownload
        target.tvTitleDownload = ViewFinder.findViewAsType(view, R.id.tvTitleDownload, "field 'tvTitleDownload'", TextView.class);

        // tvTitleUpload
        target.tvTitleUpload = ViewFinder.findViewAsType(view, R.id.tvTitleUpload, "field 'tvTitleUpload'", TextView.class);

        // adLargeView
        target.adLargeView = ViewFinder.findViewAsType(view, R.id.adLargeView, "field 'adLargeView'", AdLargeView.class);

    }

}
