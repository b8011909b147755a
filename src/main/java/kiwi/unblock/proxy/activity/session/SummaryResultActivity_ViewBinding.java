/*
 * Connects SummaryResultActivity's annotated fields and click handler to views found under a
 * source view, and undoes that on unbind. The constructor looks up each required view by id, casts
 * it to the field's type and assigns it. It also routes clicks on imgBack through a debouncing
 * listener to target.onClick. unbind clears the target reference, every field it set and the click
 * listener, and can succeed only once.
 */
package kiwi.unblock.proxy.activity.session;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import kiwi.unblock.proxy.ads.AdLargeView;

import secure.unblock.unlimited.proxy.snap.hotspot.shield.R;

public class SummaryResultActivity_ViewBinding implements Unbinder {
  private SummaryResultActivity target;

  /**
   * Kept so unbind can remove the click listener installed on it.
   */
  private View viewImgBack;

  @UiThread
  public SummaryResultActivity_ViewBinding(final SummaryResultActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup is required: a missing id or a view of the wrong type fails here, and the quoted
    // field name appears in the error message.
    target.adLargeView = Utils.findRequiredViewAsType(source, R.id.adView, "field 'adLargeView'", AdLargeView.class);
    target.tvCountry = Utils.findRequiredViewAsType(source, R.id.tvCountry, "field 'tvCountry'", TextView.class);
    target.tvTotalTime = Utils.findRequiredViewAsType(source, R.id.tvTotalTime, "field 'tvTotalTime'", TextView.class);
    target.tvIp = Utils.findRequiredViewAsType(source, R.id.tvIp, "field 'tvIp'", TextView.class);
    target.tvTotalDownload = Utils.findRequiredViewAsType(source, R.id.tvTotalDownload, "field 'tvTotalDownload'", TextView.class);
    target.tvTotalUpload = Utils.findRequiredViewAsType(source, R.id.tvTotalUpload, "field 'tvTotalUpload'", TextView.class);
    target.tvTotalTraffic = Utils.findRequiredViewAsType(source, R.id.tvTotalTraffic, "field 'tvTotalTraffic'", TextView.class);
    view = Utils.findRequiredView(source, R.id.imgBack, "method 'onClick'");
    viewImgBack = view;
    // The debouncing listener drops a click that arrives while an earlier one is still being
    // handled, so a fast double tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SummaryResultActivity target = this.target;
    // A second unbind throws here, because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.adLargeView = null;
    target.tvCountry = null;
    target.tvTotalTime = null;
    target.tvIp = null;
    target.tvTotalDownload = null;
    target.tvTotalUpload = null;
    target.tvTotalTraffic = null;

    // Removing the listener stops later taps from calling into the unbound activity.
    viewImgBack.setOnClickListener(null);
    viewImgBack = null;
  }
}
