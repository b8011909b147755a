package kiwi.unblock.proxy.activity.extension;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import view.ClickListener;
import view.ViewFinder;

import secure.unblock.unlimited.proxy.snap.hotspot.shield.R;

/**
 * Both tvInstall and imgBack clicks go to the single onClick, which tells them apart by view id.
 */
public class ExtensionActivity_ViewBinding implements Unbinder {
  private ExtensionActivity target;

  private View viewTvInstall;

  private View viewImgBack;

  @UiThread
  public ExtensionActivity_ViewBinding(final ExtensionActivity target, View source) {
    this.target = target;

    target.recyclerViewExtension = ViewFinder.findRequiredViewAsType(source, R.id.recyclerViewExtension, "field 'recyclerViewExtension'", RecyclerView.class);
    View view;
    // tvInstall is both a field and a click target, so it is looked up once and then cast; imgBack
    // is only a click target and gets no field.
    view = ViewFinder.findRequiredView(source, R.id.tvInstall, "field 'tvInstall' and method 'onClick'");
    target.tvInstall = ViewFinder.castView(view, R.id.tvInstall, "field 'tvInstall'", TextView.class);
    viewTvInstall = view;
    view.setOnClickListener(new ClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tvGuideInstallExtension = ViewFinder.findRequiredViewAsType(source, R.id.tvGuideInstallExtension, "field 'tvGuideInstallExtension'", TextView.class);
    view = ViewFinder.findRequiredView(source, R.id.imgBack, "method 'onClick'");
    viewImgBack = view;
    view.setOnClickListener(new ClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }
}
