package kiwi.unblock.proxy.activity.appmode;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.appcompat.widget.SwitchCompat;

import butterknife.Unbinder;

import view.ViewFinder;

import secure.unblock.unlimited.proxy.snap.hotspot.shield.R;

/**
 * Fills the item_proxy holder; each lookup is marked required, so the layout must keep all four
 * ids.
 */
public class AppModeAdapter$ViewHolder_ViewBinding implements Unbinder {
  private AppModeAdapter.ViewHolder target;

  @UiThread
  public AppModeAdapter$ViewHolder_ViewBinding(AppModeAdapter.ViewHolder target, View source) {
    this.target = target;

    // The lnlServer field is bound to the lnlProxy id, not to a same-named one.
    target.lnlServer = ViewFinder.findRequiredView(source, R.id.lnlProxy, "field 'lnlServer'");
    target.imgImage = ViewFinder.findRequiredViewAsType(source, R.id.imgImage, "field 'imgImage'", ImageView.class);
    target.tvCountry = ViewFinder.findRequiredViewAsType(source, R.id.tvCountry, "field 'tvCountry'", TextView.class);
    target.switchState = ViewFinder.findRequiredViewAsType(source, R.id.switchState, "field 'switchState'", SwitchCompat.class);
  }
}
