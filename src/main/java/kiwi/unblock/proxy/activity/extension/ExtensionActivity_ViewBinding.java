/*
 * Binds ExtensionActivity's views and routes clicks on the install text and the back image to its
 * onClick. The constructor finds the required views by id, keeps references to the two clickable
 * views and installs debouncing listeners on them. unbind clears the fields and removes those
 * listeners.
 */
package kiwi.unblock.proxy.activity.extension;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import secure.unblock.unlimited.proxy.snap.hotspot.shield.R;

public class ExtensionActivity_ViewBinding implements Unbinder {
  private ExtensionActivity target;

  /**
   * Held only so unbind can detach its click listener.
   */
  private View viewTvInstall;

  /**
   * imgBack has no field on the activity, so this is the only reference to it here.
   */
  private View viewImgBack;

  @UiThread
  public ExtensionActivity_ViewBinding(final ExtensionActivity target, View source) {
    this.target = target;

    target.recyclerViewExtension = Utils.findRequiredViewAsType(source, R.id.recyclerViewExtension, "field 'recyclerViewExtension'", RecyclerView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.tvInstall, "field 'tvInstall' and method 'onClick'");
    target.tvInstall = Utils.castView(view, R.id.tvInstall, "field 'tvInstall'", TextView.class);
    viewTvInstall = view;
    // The debouncing listener ignores repeat taps until its re-enable runs on the main thread, so
    // a quick double tap runs onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tvGuideInstallExtension = Utils.findRequiredViewAsType(source, R.id.tvGuideInstallExtension, "field 'tvGuideInstallExtension'", TextView.class);
    view = Utils.findRequiredView(source, R.id.imgBack, "method 'onClick'");
    viewImgBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    ExtensionActivity target = this.target;
    // A second call throws because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;
    target.recyclerViewExtension = null;
    target.tvInstall = null;
    target.tvGuideInstallExtension = null;
    viewTvInstall.setOnClickListener(null);
    viewTvInstall = null;
    viewImgBack.setOnClickListener(null);
    viewImgBack = null;
  }
}
