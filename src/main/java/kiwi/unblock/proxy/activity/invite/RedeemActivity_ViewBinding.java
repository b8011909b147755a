/*
 * Connects RedeemActivity's layout to its fields and click handler. edtPromoCode and adLargeView
 * are stored on the activity, and the back image and redeem button both forward taps to the
 * activity's onClick, which switches on view id. The two clickable views are kept so unbind can
 * detach their listeners.
 */
package kiwi.unblock.proxy.activity.invite;

import android.view.View;
import android.widget.EditText;

import androidx.annotation.UiThread;

import butterknife.Unbinder;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import kiwi.unblock.proxy.ads.AdLargeView;

import secure.unblock.unlimited.proxy.snap.hotspot.shield.R;

public class RedeemActivity_ViewBinding implements Unbinder {
    private RedeemActivity target;
    private View backView;
    private View redeemView;

    @UiThread
    public RedeemActivity_ViewBinding(final RedeemActivity redeemActivity, View view) {
        this.target = redeemActivity;
        redeemActivity.edtPromoCode = Utils.findRequiredViewAsType(view, R.id.edtPromoCode, "field 'edtPromoCode'", EditText.class);
        // The ad view is looked up by R.id.adView and must be an AdLargeView; a missing or wrongly
        // typed view makes findRequiredViewAsType throw.
        redeemActivity.adLargeView = Utils.findRequiredViewAsType(view, R.id.adView, "field 'adLargeView'", AdLargeView.class);
        View backView = Utils.findRequiredView(view, R.id.imgBack, "method 'onClick'");
        this.backView = backView;
        backView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                redeemActivity.onClick(view);
            }
        });
        View redeemView = Utils.findRequiredView(view, R.id.btnRedeem, "method 'onClick'");
        this.redeemView = redeemView;
        redeemView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                redeemActivity.onClick(view);
            }
        });
    }

    public void unbind() {
        RedeemActivity redeemActivity = this.target;
        if (redeemActivity != null) {
            this.target = null;
            redeemActivity.edtPromoCode = null;
            redeemActivity.adLargeView = null;
            // Listeners are cleared before the references are dropped so the views no longer reach
            // the activity.
            this.backView.setOnClickListener(null);
            this.backView = null;
            this.redeemView.setOnClickListener(null);
            this.redeemView = null;
            return;
        }
        // A second unbind finds target already null and lands here.
        throw new IllegalStateException("Bindings already cleared.");
    }
}
