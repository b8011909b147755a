/*
 * Fills a ListExtensionAdapter row holder's six view fields from its inflated row and clears them
 * on unbind. ButterKnife.bind in onCreateViewHolder builds one of these for each holder. Each
 * lookup fails fast, naming the field, if item_extension lacks that id, so the layout and the
 * holder must change together.
 */
package kiwi.unblock.proxy.activity.extension;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;

import butterknife.internal.Utils;

import secure.unblock.unlimited.proxy.snap.hotspot.shield.R;

public class ListExtensionAdapter$ViewHolder_ViewBinding implements Unbinder {
  private ListExtensionAdapter.ViewHolder target;

  @UiThread
  public ListExtensionAdapter$ViewHolder_ViewBinding(ListExtensionAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
    target.tvSubTitle = Utils.findRequiredViewAsType(source, R.id.tvSubTitle, "field 'tvSubTitle'", TextView.class);
    target.tvMore = Utils.findRequiredViewAsType(source, R.id.tvMore, "field 'tvMore'", TextView.class);
    target.imgImage = Utils.findRequiredViewAsType(source, R.id.imgImage, "field 'imgImage'", ImageView.class);
    target.lnlRoot = Utils.findRequiredViewAsType(source, R.id.lnlRoot, "field 'lnlRoot'", LinearLayout.class);
    target.tvEnableStatus = Utils.findRequiredViewAsType(source, R.id.tvEnableStatus, "field 'tvEnableStatus'", TextView.class);
  }

  @Override
  public void unbind() {
    ListExtensionAdapter.ViewHolder target = this.target;
    // Unbinding twice throws, because target is nulled on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;
    target.tvTitle = null;
    target.tvSubTitle = null;
    target.tvMore = null;
    target.imgImage = null;
    target.lnlRoot = null;
    target.tvEnableStatus = null;
  }
}
