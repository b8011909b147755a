/*
 * Binds ExtensionDetailActivity's views and routes clicks on five views to its single onClick,
 * which switches on the view id. The constructor assigns the five view fields and stores each
 * clickable view so unbind can later detach its listener. imgBack, cardReport and cardRemove get
 * no activity field. unbind nulls target first, so a second call throws, and then clears the
 * fields and listeners.
 */
package kiwi.unblock.proxy.activity.extension;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.appcompat.widget.SwitchCompat;

import butterknife.Unbinder;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import secure.unblock.unlimited.proxy.snap.hotspot.shield.R;

public class ExtensionDetailActivity_ViewBinding implements Unbinder {
  private ExtensionDetailActivity target;

  /**
   * These five references exist only for unbind; they are the views that received click listeners.
   */
  private View viewTvDetail;

  private View viewTvSetting;

  private View viewImgBack;

  private View viewCardReport;

  private View viewCardRemove;

  @UiThread
  public ExtensionDetailActivity_ViewBinding(final ExtensionDetailActivity target, View source) {
    this.target = target;

    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
    target.imgImage = Utils.findRequiredViewAsType(source, R.id.imgImage, "field 'imgImage'", ImageView.class);
    target.switchEnable = Utils.findRequiredViewAsType(source, R.id.switchEnable, "field 'switchEnable'", SwitchCompat.class);
    View view;
    // tvDetail and tvSetting are both fields and click targets. Each is found once, cast to
    // TextView, and kept in two places.
    view = Utils.findRequiredView(source, R.id.tvDetail, "field 'tvDetail' and method 'onClick'");
    target.tvDetail = Utils.castView(view, R.id.tvDetail, "field 'tvDetail'", TextView.class);
    viewTvDetail = view;
    // Debouncing listeners ignore further taps until the re-enable posted to the main thread runs,
    // so a quick double tap cannot finish the screen twice with two results.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvSetting, "field 'tvSetting' and method 'onClick'");
    target.tvSetting = Utils.castView(view, R.id.tvSetting, "field 'tvSetting'", TextView.class);
    viewTvSetting = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.imgBack, "method 'onClick'");
    viewImgBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.cardReport, "method 'onClick'");
    viewCardReport = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.cardRemove, "method 'onClick'");
    viewCardRemove = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    ExtensionDetailActivity target = this.target;
    // The null check runs before anything is cleared, so a repeated unbind throws without touching
    // the views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;
    target.tvTitle = null;
    target.imgImage = null;
    target.switchEnable = null;
    target.tvDetail = null;
    target.tvSetting = null;
    viewTvDetail.setOnClickListener(null);
    viewTvDetail = null;
    viewTvSetting.setOnClickListener(null);
    viewTvSetting = null;
    viewImgBack.setOnClickListener(null);
    viewImgBack = null;
    viewCardReport.setOnClickListener(null);
    viewCardReport = null;
    viewCardRemove.setOnClickListener(null);
    viewCardRemove = null;
  }
}
