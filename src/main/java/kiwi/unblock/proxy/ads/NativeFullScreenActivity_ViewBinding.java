/*
 * Binds NativeFullScreenActivity's four views from source into its fields, throwing if any is
 * missing or of the wrong type. unbind clears them and throws if called again. No listeners are
 * set here; the activity adds its own.
 */
package kiwi.unblock.proxy.ads;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;

import butterknife.internal.Utils;

import secure.unblock.unlimited.proxy.snap.hotspot.shield.R;

public class NativeFullScreenActivity_ViewBinding implements Unbinder {
  private NativeFullScreenActivity target;

  @UiThread
  public NativeFullScreenActivity_ViewBinding(NativeFullScreenActivity target, View source) {
    this.target = target;

    target.imgClose = Utils.findRequiredViewAsType(source, R.id.imgClose, "field 'imgClose'", ImageView.class);
    target.adView = Utils.findRequiredViewAsType(source, R.id.adView, "field 'adView'", AdLargeView.class);
    target.tvShareApp = Utils.findRequiredViewAsType(source, R.id.tvShareApp, "field 'tvShareApp'", TextView.class);
    target.tvFeedBack = Utils.findRequiredViewAsType(source, R.id.tvFeedBack, "field 'tvFeedBack'", TextView.class);
  }

  @Override
  public void unbind() {
    NativeFullScreenActivity target = this.target;
    // Guards against a second unbind after the target has been dropped.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;
    target.imgClose = null;
    target.adView = null;
    target.tvShareApp = null;
    target.tvFeedBack = null;
  }
}
