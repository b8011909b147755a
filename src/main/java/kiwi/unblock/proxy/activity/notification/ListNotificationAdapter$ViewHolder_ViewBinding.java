/*
 * Fills the six view fields of a ListNotificationAdapter.ViewHolder from one inflated notification
 * row and clears them again later. The constructor looks up each view by id under the given source
 * view and assigns it with the expected type. unbind nulls the same fields after dropping its own
 * target reference, so it can succeed only once.
 */
package kiwi.unblock.proxy.activity.notification;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import butterknife.internal.Utils;

import secure.unblock.unlimited.proxy.snap.hotspot.shield.R;

public class ListNotificationAdapter$ViewHolder_ViewBinding implements Unbinder {
  private ListNotificationAdapter.ViewHolder target;

  @UiThread
  public ListNotificationAdapter$ViewHolder_ViewBinding(ListNotificationAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // Each lookup throws if the id is missing from the row layout or the view has another type, so
    // the layout must contain all six ids.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
    target.tvSubTitle = Utils.findRequiredViewAsType(source, R.id.tvSubTitle, "field 'tvSubTitle'", TextView.class);
    target.tvDate = Utils.findRequiredViewAsType(source, R.id.tvDate, "field 'tvDate'", TextView.class);
    target.imgProfile = Utils.findRequiredViewAsType(source, R.id.imgProfile, "field 'imgProfile'", ImageView.class);
    target.lnlRoot = Utils.findRequiredViewAsType(source, R.id.lnlRoot, "field 'lnlRoot'", LinearLayout.class);
    target.tvReadStatus = Utils.findRequiredViewAsType(source, R.id.tvReadStatus, "field 'tvReadStatus'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ListNotificationAdapter.ViewHolder target = this.target;
    // A second unbind finds target already null and throws instead of silently clearing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.tvSubTitle = null;
    target.tvDate = null;
    target.imgProfile = null;
    target.lnlRoot = null;
    target.tvReadStatus = null;
  }
}
