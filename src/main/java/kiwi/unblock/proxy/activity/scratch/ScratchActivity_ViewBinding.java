/*
 * Connects `ScratchActivity` to its inflated views. The constructor looks up each required view by
 * id, stores it in the matching activity field, and routes clicks on `imgBack` and `cardGotIt` to
 * the activity's `onClick`. `unbind` reverses all of this exactly once.
 */
package kiwi.unblock.proxy.activity.scratch;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import kiwi.unblock.proxy.view.scratch.ScratchImageView;

import secure.unblock.unlimited.proxy.snap.hotspot.shield.R;

public class ScratchActivity_ViewBinding implements Unbinder {
    private ScratchActivity target;

    /**
     * Kept separately from the activity fields so `unbind` can still remove the click listener
     * after it has nulled those fields.
     */
    private View imgBackView;

    private View cardGotItView;

    @UiThread
    public ScratchActivity_ViewBinding(final ScratchActivity activity, View source) {
        this.target = activity;

        View view;
        // Fails if the layout has no view with this id. The description string names the field and
        // method in the error message.
        view = Utils.findRequiredView(source, R.id.imgBack, "field 'imgBack' and method 'onClick'");
        activity.imgBack = Utils.castView(view, R.id.imgBack, "field 'imgBack'", ImageView.class);
        imgBackView = view;
        // ButterKnife's debouncing listener drops repeated clicks that arrive in quick succession
        // before forwarding to `onClick`.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                activity.onClick(p0);
            }
        });
        activity.tvTitleScratch = Utils.findRequiredViewAsType(source, R.id.tvTitleScratch, "field 'tvTitleScratch'", TextView.class);
        activity.tvSubTitleScratch = Utils.findRequiredViewAsType(source, R.id.tvSubTitleScratch, "field 'tvSubTitleScratch'", TextView.class);
        // `cardGotIt` is typed as a plain `View`, so no cast is needed here, unlike `imgBack`.
        view = Utils.findRequiredView(source, R.id.cardGotIt, "field 'cardGotIt' and method 'onClick'");
        activity.cardGotIt = view;
        cardGotItView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                activity.onClick(p0);
            }
        });
        activity.tvPoint = Utils.findRequiredViewAsType(source, R.id.tvPoint, "field 'tvPoint'", TextView.class);
        activity.scratchView = Utils.findRequiredViewAsType(source, R.id.scratchView, "field 'scratchView'", ScratchImageView.class);
    }

    /**
     * A second call finds `target` already null and throws.
     */
    public void unbind() {
        ScratchActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Cleared before the fields are nulled, so any later call hits the check above.
        this.target = null;

        target.imgBack = null;
        target.tvTitleScratch = null;
        target.tvSubTitleScratch = null;
        target.cardGotIt = null;
        target.tvPoint = null;
        target.scratchView = null;

        // Detaching the listeners drops the anonymous classes that hold the activity.
        imgBackView.setOnClickListener(null);
        imgBackView = null;
        cardGotItView.setOnClickListener(null);
        cardGotItView = null;
    }
}
