/*
 * Connects PrivacyFirstActivity's text field and its two click targets to views found under a
 * source view. Clicks on both imgBack and tvAccept go through debouncing listeners to the same
 * target.onClick, which tells them apart by id. unbind clears the target, the field and both
 * listeners, and throws if it is called again.
 */
package kiwi.unblock.proxy.activity.setting;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import secure.unblock.unlimited.proxy.snap.hotspot.shield.R;

public class PrivacyFirstActivity_ViewBinding implements Unbinder {
  private PrivacyFirstActivity target;

  /**
   * Both clickable views are held so unbind can remove their listeners.
   */
  private View viewImgBack;

  private View viewTvAccept;

  @UiThread
  public PrivacyFirstActivity_ViewBinding(final PrivacyFirstActivity target, View source) {
    this.target = target;

    View view;
    target.tvPrivacyContent = Utils.findRequiredViewAsType(source, R.id.tvPrivacyContent, "field 'tvPrivacyContent'", TextView.class);
    view = Utils.findRequiredView(source, R.id.imgBack, "method 'onClick'");
    viewImgBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The shared view variable is reused for the second lookup after its first value has been
    // saved in viewImgBack.
    view = Utils.findRequiredView(source, R.id.tvAccept, "method 'onClick'");
    viewTvAccept = view;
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
    PrivacyFirstActivity target = this.target;
    // A repeated unbind throws here, because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvPrivacyContent = null;

    viewImgBack.setOnClickListener(null);
    viewImgBack = null;
    viewTvAccept.setOnClickListener(null);
    viewTvAccept = null;
  }
}
