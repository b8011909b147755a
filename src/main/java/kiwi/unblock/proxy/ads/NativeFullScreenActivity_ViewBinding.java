package kiwi.unblock.proxy.ads;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;

import view.ViewFinder;

import secure.unblock.unlimited.proxy.snap.hotspot.shield.R;

/**
 * Binds fields only. The click listeners are set in NativeFullScreenActivity.onCreate, after
 * ButterKnife.bind.
 */
public class NativeFullScreenActivity_ViewBinding implements Unbinder {
  private NativeFullScreenActivity target;

  @UiThread
  public NativeFullScreenActivity_ViewBinding(NativeFullScreenActivity target, View source) {
    this.target = target;

    target.imgClose = ViewFinder.findRequiredViewAsType(source, R.id.imgClose, "field 'imgClose'", ImageView.class);
    target.adView = ViewFinder.findRequiredViewAsType(source, R.id.adView, "field 'adView'", AdLargeView.class);
    target.tvShareApp = ViewFinder.findRequiredViewAsType(source, R.id.tvShareApp, "field 'tvShareApp'", TextView.class);
    target.tvFeedBack = ViewFinder.findRequiredViewAsType(source, R.id.tvFeedBack, "field 'tvFeedBack'", TextView.class);
  }
}
