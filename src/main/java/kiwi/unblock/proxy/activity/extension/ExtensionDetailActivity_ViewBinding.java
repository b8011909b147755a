package kiwi.unblock.proxy.activity.extension;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.appcompat.widget.SwitchCompat;

import butterknife.Unbinder;

import view.ClickListener;
import view.ViewFinder;

import secure.unblock.unlimited.proxy.snap.hotspot.shield.R;

/**
 * Clicks on tvDetail, tvSetting, imgBack, cardReport and cardRemove all go to the one onClick,
 * which dispatches on view id. A click id added there needs a matching listener here.
 */
public class ExtensionDetailActivity_ViewBinding implements Unbinder {
  private ExtensionDetailActivity target;

  /**
   * The binding keeps a reference to each clickable view alongside the target.
   */
  private View viewTvDetail;

  private View viewTvSetting;

  private View viewImgBack;

  private View viewCardReport;

  private View viewCardRemove;

  @UiThread
  public ExtensionDetailActivity_ViewBinding(final ExtensionDetailActivity target, View source) {
    this.target = target;

    target.tvTitle = ViewFinder.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
    target.imgImage = ViewFinder.findRequiredViewAsType(source, R.id.imgImage, "field 'imgImage'", ImageView.class);
    target.switchEnable = ViewFinder.findRequiredViewAsType(source, R.id.switchEnable, "field 'switchEnable'", SwitchCompat.class);
    View view;
    // tvDetail and tvSetting are both fields and click targets, so each is looked up once and
    // cast. The back button and the two cards are click targets only.
    view = ViewFinder.findRequiredView(source, R.id.tvDetail, "field 'tvDetail' and method 'onClick'");
    target.tvDetail = ViewFinder.castView(view, R.id.tvDetail, "field 'tvDetail'", TextView.class);
    viewTvDetail = view;
    view.setOnClickListener(new ClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = ViewFinder.findRequiredView(source, R.id.tvSetting, "field 'tvSetting' and method 'onClick'");
    target.tvSetting = ViewFinder.castView(view, R.id.tvSetting, "field 'tvSetting'", TextView.class);
    viewTvSetting = view;
    view.setOnClickListener(new ClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = ViewFinder.findRequiredView(source, R.id.imgBack, "method 'onClick'");
    viewImgBack = view;
    view.setOnClickListener(new ClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = ViewFinder.findRequiredView(source, R.id.cardReport, "method 'onClick'");
    viewCardReport = view;
    view.setOnClickListener(new ClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = ViewFinder.findRequiredView(source, R.id.cardRemove, "method 'onClick'");
    viewCardRemove = view;
    view.setOnClickListener(new ClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }
}
