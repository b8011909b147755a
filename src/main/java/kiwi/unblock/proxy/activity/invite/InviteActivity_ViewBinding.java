/*
 * Connects InviteActivity's layout to its code. It finds tvPromotionCode and stores it on the
 * activity, then routes taps on that text, the back image, the invite button and the redeem button
 * into the single onClick method, which tells them apart by view id. Each clickable view is kept
 * in a field so unbind can detach its listener and drop the reference.
 */
package kiwi.unblock.proxy.activity.invite;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import secure.unblock.unlimited.proxy.snap.hotspot.shield.R;

public class InviteActivity_ViewBinding implements Unbinder {
    private InviteActivity target;
    private View backView;
    private View inviteView;
    private View redeemView;
    private View promotionCodeView;

    @UiThread
    public InviteActivity_ViewBinding(final InviteActivity inviteActivity, View view) {
        this.target = inviteActivity;
        // The promotion code view is both a bound field and a click target, so it is found once
        // and then cast to TextView.
        View promotionCodeView = Utils.findRequiredView(view, R.id.tvPromotionCode, "field 'tvPromotionCode' and method 'onClick'");
        inviteActivity.tvPromotionCode = Utils.castView(promotionCodeView, R.id.tvPromotionCode, "field 'tvPromotionCode'", TextView.class);
        this.promotionCodeView = promotionCodeView;
        // DebouncingOnClickListener filters rapid repeat taps before calling doClick, which
        // forwards the view so onClick can switch on its id.
        promotionCodeView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                inviteActivity.onClick(view);
            }
        });
        // The back, invite and redeem views are bound only for clicks; no activity field receives
        // them.
        View backView = Utils.findRequiredView(view, R.id.imgBack, "method 'onClick'");
        this.backView = backView;
        backView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                inviteActivity.onClick(view);
            }
        });
        View inviteView = Utils.findRequiredView(view, R.id.btnInvite, "method 'onClick'");
        this.inviteView = inviteView;
        inviteView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                inviteActivity.onClick(view);
            }
        });
        View redeemView = Utils.findRequiredView(view, R.id.btnRedeem, "method 'onClick'");
        this.redeemView = redeemView;
        redeemView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                inviteActivity.onClick(view);
            }
        });
    }

    public void unbind() {
        InviteActivity inviteActivity = this.target;
        if (inviteActivity != null) {
            this.target = null;
            inviteActivity.tvPromotionCode = null;
            // Each listener is removed so the views stop holding the activity through the
            // anonymous classes.
            this.promotionCodeView.setOnClickListener(null);
            this.promotionCodeView = null;
            this.backView.setOnClickListener(null);
            this.backView = null;
            this.inviteView.setOnClickListener(null);
            this.inviteView = null;
            this.redeemView.setOnClickListener(null);
            this.redeemView = null;
            return;
        }
        // Thrown when unbind runs after target was already cleared.
        throw new IllegalStateException("Bindings already cleared.");
    }
}
