/*
 * Connects SettingFragment's view fields and click handling to an inflated layout, and undoes that
 * on unbind. The constructor looks up each required view by id and assigns it into the fragment's
 * package-private fields. For the nine clickable views, it installs a DebouncingOnClickListener
 * that forwards to the fragment's single onClick, which switches on the view id. Those views are
 * also kept here so unbind can detach their listeners. After unbind clears target, a second unbind
 * call throws.
 */
package kiwi.unblock.proxy.activity.fragment;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.appcompat.widget.SwitchCompat;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import secure.unblock.unlimited.proxy.snap.hotspot.shield.R;

public class SettingFragment_ViewBinding implements Unbinder {
    /**
     * Non-null from construction until unbind; null marks the bindings as already cleared.
     */
    private SettingFragment target;

    /**
     * Each of these views is kept only so unbind can remove the click listener set on it.
     */
    private View viewFAQ;

    private View viewReview;

    private View viewSignOut;

    private View viewFeedBack;

    private View viewPrivacy;

    private View viewShareApp;

    private View viewSupport;

    private View viewTerm;

    private View viewPromotionCode;

    @UiThread
    public SettingFragment_ViewBinding(final SettingFragment target, View source) {
        this.target = target;

        View view;
        // ButterKnife throws if the id is missing or the view has another type; the description
        // string names the field in that error.
        target.imgLoginType = Utils.findRequiredViewAsType(source, R.id.imgLoginType, "field 'imgLoginType'", ImageView.class);
        target.tvFullName = Utils.findRequiredViewAsType(source, R.id.tvFullName, "field 'tvFullName'", TextView.class);
        // tvSignOut is both a field and a click source, so it is found untyped once, cast for the
        // field, and reused for the listener.
        view = Utils.findRequiredView(source, R.id.tvSignOut, "field 'tvSignOut' and method 'onClick'");
        target.tvSignOut = Utils.castView(view, R.id.tvSignOut, "field 'tvSignOut'", TextView.class);
        viewSignOut = view;
        // The debouncing listener filters rapid repeat clicks before forwarding the view to
        // onClick.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });
        // These views get no listener here; setupAppVpnMode later attaches its own to fmAppVpnMode
        // and both switches.
        target.fmAppVpnMode = Utils.findRequiredViewAsType(source, R.id.fmAppVpnMode, "field 'fmAppVpnMode'", FrameLayout.class);
        target.tvAppVpnMode = Utils.findRequiredViewAsType(source, R.id.tvAppVpnMode, "field 'tvAppVpnMode'", TextView.class);
        target.switchAppVpnMode = Utils.findRequiredViewAsType(source, R.id.switchAppVpnMode, "field 'switchAppVpnMode'", SwitchCompat.class);
        target.switchDefaultBrowser = Utils.findRequiredViewAsType(source, R.id.switchDefaultBrowser, "field 'switchDefaultBrowser'", SwitchCompat.class);
        target.tvVersion = Utils.findRequiredViewAsType(source, R.id.tvVersion, "field 'tvVersion'", TextView.class);
        target.tvPromotionCode = Utils.findRequiredViewAsType(source, R.id.tvPromotionCode, "field 'tvPromotionCode'", TextView.class);
        // Click-only views are not stored on the fragment, so their description names only the
        // method.
        view = Utils.findRequiredView(source, R.id.tvFeedBack, "method 'onClick'");
        viewFeedBack = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });
        view = Utils.findRequiredView(source, R.id.tvFAQ, "method 'onClick'");
        viewFAQ = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });
        view = Utils.findRequiredView(source, R.id.tvReview, "method 'onClick'");
        viewReview = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });
        view = Utils.findRequiredView(source, R.id.tvPrivacy, "method 'onClick'");
        viewPrivacy = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });
        view = Utils.findRequiredView(source, R.id.tvTerm, "method 'onClick'");
        viewTerm = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });
        view = Utils.findRequiredView(source, R.id.tvShareApp, "method 'onClick'");
        viewShareApp = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });
        view = Utils.findRequiredView(source, R.id.tvSupport, "method 'onClick'");
        viewSupport = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });
        view = Utils.findRequiredView(source, R.id.lnlPromotionCode, "method 'onClick'");
        viewPromotionCode = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });
    }

    /**
     * Must follow the constructor exactly once; target is cleared first so a repeated call fails
     * fast.
     */
    @Override
    public void unbind() {
        SettingFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulled fields make SettingFragment's fmAppVpnMode null checks skip work once the views
        // are gone.
        target.imgLoginType = null;
        target.tvFullName = null;
        target.tvSignOut = null;
        target.fmAppVpnMode = null;
        target.tvAppVpnMode = null;
        target.switchAppVpnMode = null;
        target.switchDefaultBrowser = null;
        target.tvVersion = null;
        target.tvPromotionCode = null;

        // Removing listeners drops the anonymous listeners' references to the fragment held by
        // these views.
        viewSignOut.setOnClickListener(null);
        viewSignOut = null;
        viewFeedBack.setOnClickListener(null);
        viewFeedBack = null;
        viewFAQ.setOnClickListener(null);
        viewFAQ = null;
        viewReview.setOnClickListener(null);
        viewReview = null;
        viewPrivacy.setOnClickListener(null);
        viewPrivacy = null;
        viewTerm.setOnClickListener(null);
        viewTerm = null;
        viewShareApp.setOnClickListener(null);
        viewShareApp = null;
        viewSupport.setOnClickListener(null);
        viewSupport = null;
        viewPromotionCode.setOnClickListener(null);
        viewPromotionCode = null;
    }
}
