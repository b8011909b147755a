/*
 * Connects an AppModeAdapter row holder to the views of its inflated row, and later releases them.
 * The constructor finds four required views by id in the source view and stores them in the
 * holder's fields. unbind clears those same fields.
 */
package kiwi.unblock.proxy.activity.appmode;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.appcompat.widget.SwitchCompat;

import butterknife.Unbinder;

import butterknife.internal.Utils;

import secure.unblock.unlimited.proxy.snap.hotspot.shield.R;

public class AppModeAdapter$ViewHolder_ViewBinding implements Unbinder {
  private AppModeAdapter.ViewHolder target;

  @UiThread
  public AppModeAdapter$ViewHolder_ViewBinding(AppModeAdapter.ViewHolder target, View source) {
    this.target = target;

    // Each lookup throws if the row layout has no view with that id, and the quoted string names
    // the field in that error.
    target.lnlProxy = Utils.findRequiredView(source, R.id.lnlProxy, "field 'lnlProxy'");
    target.imgImage = Utils.findRequiredViewAsType(source, R.id.imgImage, "field 'imgImage'", ImageView.class);
    target.tvCountry = Utils.findRequiredViewAsType(source, R.id.tvCountry, "field 'tvCountry'", TextView.class);
    target.switchState = Utils.findRequiredViewAsType(source, R.id.switchState, "field 'switchState'", SwitchCompat.class);
  }

  @Override
  public void unbind() {
    AppModeAdapter.ViewHolder target = this.target;
    // target is nulled on the first call, so a second unbind throws instead of clearing anything
    // again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;
    target.lnlProxy = null;
    target.imgImage = null;
    target.tvCountry = null;
    target.switchState = null;
  }
}
