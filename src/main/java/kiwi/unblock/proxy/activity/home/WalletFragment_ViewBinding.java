/*
 * Wires the wallet layout to WalletFragment: the constructor finds the three view fields and the
 * ten clickable views, failing when any is missing, and sends each click through a debouncing
 * listener to the single onClick handler. unbind reverses this by nulling the fragment's fields
 * and detaching every listener, and may run only once.
 */
package kiwi.unblock.proxy.activity.home;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import kiwi.unblock.proxy.ads.AdLargeView;

import secure.unblock.unlimited.proxy.snap.hotspot.shield.R;

public class WalletFragment_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind; null means the bindings were already released.
   */
  private WalletFragment target;

  /**
   * Each clickable view is kept here so unbind can remove its listener.
   */
  private View cardShareView;

  private View fmInviteView;

  private View fmRedeemView;

  private View fmLuckyWheelView;

  private View fmRemoveAdsView;

  private View lnlRewardVideoView;

  private View fmDailyCheckInView;

  private View lnlSubscriptionView;

  private View fmScratchView;

  private View cardShare1View;

  @UiThread
  public WalletFragment_ViewBinding(final WalletFragment fragment, View source) {
    this.target = fragment;

    fragment.tvCurrentPoint = Utils.findRequiredViewAsType(source, R.id.tvCurrentPoint, "field 'tvCurrentPoint'", TextView.class);
    fragment.tvRewardVideoCountDown = Utils.findRequiredViewAsType(source, R.id.tvRewardVideoCountDown, "field 'tvRewardVideoCountDown'", TextView.class);
    fragment.adLargeView = Utils.findRequiredViewAsType(source, R.id.adLargeView, "field 'adLargeView'", AdLargeView.class);
    // cardShare is both a field and a click target, so its view is assigned to the fragment and
    // also gets a listener.
    cardShareView = Utils.findRequiredView(source, R.id.cardShare, "field 'cardShare' and method 'onClick'");
    fragment.cardShare = cardShareView;
    // DebouncingOnClickListener ignores a rapid repeat click until the first has been dispatched;
    // every listener passes the view on so onClick can switch on its id.
    cardShareView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        fragment.onClick(view);
      }
    });
    fmInviteView = Utils.findRequiredView(source, R.id.fmInvite, "method 'onClick'");
    fmInviteView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        fragment.onClick(view);
      }
    });
    fmRedeemView = Utils.findRequiredView(source, R.id.fmRedeem, "method 'onClick'");
    fmRedeemView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        fragment.onClick(view);
      }
    });
    fmLuckyWheelView = Utils.findRequiredView(source, R.id.fmLuckyWheel, "method 'onClick'");
    fmLuckyWheelView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        fragment.onClick(view);
      }
    });
    fmRemoveAdsView = Utils.findRequiredView(source, R.id.fmRemoveAds, "method 'onClick'");
    fmRemoveAdsView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        fragment.onClick(view);
      }
    });
    lnlRewardVideoView = Utils.findRequiredView(source, R.id.lnlRewardVideo, "method 'onClick'");
    lnlRewardVideoView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        fragment.onClick(view);
      }
    });
    fmDailyCheckInView = Utils.findRequiredView(source, R.id.fmDailyCheckIn, "method 'onClick'");
    fmDailyCheckInView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        fragment.onClick(view);
      }
    });
    lnlSubscriptionView = Utils.findRequiredView(source, R.id.lnlSubscription, "method 'onClick'");
    lnlSubscriptionView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        fragment.onClick(view);
      }
    });
    fmScratchView = Utils.findRequiredView(source, R.id.fmScratch, "method 'onClick'");
    fmScratchView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        fragment.onClick(view);
      }
    });
    cardShare1View = Utils.findRequiredView(source, R.id.cardShare1, "method 'onClick'");
    cardShare1View.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        fragment.onClick(view);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    WalletFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvCurrentPoint = null;
    target.tvRewardVideoCountDown = null;
    target.adLargeView = null;
    target.cardShare = null;

    // Removing each listener drops the view's reference to the fragment held by its anonymous
    // listener.
    cardShareView.setOnClickListener(null);
    cardShareView = null;
    fmInviteView.setOnClickListener(null);
    fmInviteView = null;
    fmRedeemView.setOnClickListener(null);
    fmRedeemView = null;
    fmLuckyWheelView.setOnClickListener(null);
    fmLuckyWheelView = null;
    fmRemoveAdsView.setOnClickListener(null);
    fmRemoveAdsView = null;
    lnlRewardVideoView.setOnClickListener(null);
    lnlRewardVideoView = null;
    fmDailyCheckInView.setOnClickListener(null);
    fmDailyCheckInView = null;
    lnlSubscriptionView.setOnClickListener(null);
    lnlSubscriptionView = null;
    fmScratchView.setOnClickListener(null);
    fmScratchView = null;
    cardShare1View.setOnClickListener(null);
    cardShare1View = null;
  }
}
