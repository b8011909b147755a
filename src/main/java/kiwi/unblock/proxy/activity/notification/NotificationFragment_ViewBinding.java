/*
 * Assigns the NotificationFragment's three bound views from its inflated layout and clears them on
 * unbind. Each lookup throws if its id is missing, and fmLoadingMore is looked up as a plain View
 * with no cast. unbind drops the target reference first, so a second call throws.
 */
package kiwi.unblock.proxy.activity.notification;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;

import butterknife.internal.Utils;

import secure.unblock.unlimited.proxy.snap.hotspot.shield.R;

public class NotificationFragment_ViewBinding implements Unbinder {
  private NotificationFragment target;

  @UiThread
  public NotificationFragment_ViewBinding(NotificationFragment target, View source) {
    this.target = target;

    // The quoted field name is used only to label the error message if the lookup fails.
    target.recyclerNotification = Utils.findRequiredViewAsType(source, R.id.recyclerViewNotification, "field 'recyclerNotification'", RecyclerView.class);
    target.fmLoadingMore = Utils.findRequiredView(source, R.id.fmLoadingMore, "field 'fmLoadingMore'");
    target.swipeRefresh = Utils.findRequiredViewAsType(source, R.id.swipeRefresh, "field 'swipeRefresh'", SwipeRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NotificationFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerNotification = null;
    target.fmLoadingMore = null;
    target.swipeRefresh = null;
  }
}
