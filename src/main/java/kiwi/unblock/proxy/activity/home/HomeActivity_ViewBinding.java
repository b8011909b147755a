/*
 * Wires HomeActivity's tab bar and pager to the views of an inflated layout, and later undoes that
 * wiring. The constructor looks up each required view by id and writes it into the activity's
 * fields. It then attaches a click listener to each of the five tab containers and keeps those
 * containers in its own fields. unbind may run only once after construction: it nulls the
 * activity's fields, detaches the five listeners and drops the held containers.
 */
package kiwi.unblock.proxy.activity.home;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.viewpager2.widget.ViewPager2;

import butterknife.Unbinder;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import secure.unblock.unlimited.proxy.snap.hotspot.shield.R;

/**
 * Implements ButterKnife's Unbinder, so whoever holds this instance can release the bindings
 * through unbind.
 */
public class HomeActivity_ViewBinding implements Unbinder {
    /**
     * Non-null from construction until unbind, which treats null as the sign that the bindings are
     * already cleared.
     */
    private HomeActivity target;
    /**
     * The tab containers are kept here, not on the activity, only so that unbind can remove their
     * listeners.
     */
    private View userTabView;
    private View homeTabView;
    private View walletTabView;
    private View ideaTabView;
    private View browserTabView;

    /**
     * Each findRequiredViewAsType call throws an IllegalStateException naming the quoted field
     * when the id is missing under view or the view has another type. A layout that lacks any of
     * these ids therefore stops construction at that lookup.
     */
    @UiThread
    public HomeActivity_ViewBinding(final HomeActivity target, View view) {
        // target is stored before any lookup so that unbind always has the activity to clear. It
        // is final so the browser tab's anonymous listener can capture it.
        this.target = target;

        // imgTabHome
        target.imgTabHome = Utils.findRequiredViewAsType(view, R.id.imgTabHome, "field 'imgTabHome'", ImageView.class);

        // imgTabUser
        target.imgTabUser = Utils.findRequiredViewAsType(view, R.id.imgTabUser, "field 'imgTabUser'", ImageView.class);

        // imgTabBrowser
        target.imgTabBrowser = Utils.findRequiredViewAsType(view, R.id.imgTabBrowser, "field 'imgTabBrowser'", ImageView.class);

        // imgTabWallet
        target.imgTabWallet = Utils.findRequiredViewAsType(view, R.id.imgTabWallet, "field 'imgTabWallet'", ImageView.class);

        // imgTabIdea
        target.imgTabIdea = Utils.findRequiredViewAsType(view, R.id.imgTabIdea, "field 'imgTabIdea'", ImageView.class);

        // tvTabIdea
        target.tvTabIdea = Utils.findRequiredViewAsType(view, R.id.tvTabIdea, "field 'tvTabIdea'", TextView.class);

        // tvTabHome
        target.tvTabHome = Utils.findRequiredViewAsType(view, R.id.tvTabHome, "field 'tvTabHome'", TextView.class);

        // tvTabBrowser
        target.tvTabBrowser = Utils.findRequiredViewAsType(view, R.id.tvTabBrowser, "field 'tvTabBrowser'", TextView.class);

        // tvTabWallet
        target.tvTabWallet = Utils.findRequiredViewAsType(view, R.id.tvTabWallet, "field 'tvTabWallet'", TextView.class);

        // tvTabUser
        target.tvTabUser = Utils.findRequiredViewAsType(view, R.id.tvTabUser, "field 'tvTabUser'", TextView.class);

        // cardTabbar
        target.cardTabbar = Utils.findRequiredView(view, R.id.cardTabbar, "field 'cardTabbar'");

        // tvBadge
        target.tvBadge = Utils.findRequiredViewAsType(view, R.id.tvBadge, "field 'tvBadge'", TextView.class);

        // viewPager
        target.viewPager = Utils.findRequiredViewAsType(view, R.id.viewPager, "field 'viewPager'", ViewPager2.class);

        // lnlTabUser
        userTabView = Utils.findRequiredView(view, R.id.lnlTabUser, "method 'onClick'");
        // The listener sits on the lnlTab container, not on its icon or label, so a tap anywhere
        // on the tab reaches onClick.
        // All five tabs share HomeActivity.onClick, which receives the tapped container;
        // the view's id is the only way it can tell the tabs apart.
        userTabView.setOnClickListener(new UserTabClickListener(this, target));

        // lnlTabHome
        homeTabView = Utils.findRequiredView(view, R.id.lnlTabHome, "method 'onClick'");
        homeTabView.setOnClickListener(new HomeTabClickListener(this, target));

        // lnlTabWallet
        walletTabView = Utils.findRequiredView(view, R.id.lnlTabWallet, "method 'onClick'");
        walletTabView.setOnClickListener(new WalletTabClickListener(this, target));

        // lnlTabIdea
        ideaTabView = Utils.findRequiredView(view, R.id.lnlTabIdea, "method 'onClick'");
        ideaTabView.setOnClickListener(new IdeaTabClickListener(this, target));

        // lnlTabBrowser
        browserTabView = Utils.findRequiredView(view, R.id.lnlTabBrowser, "method 'onClick'");
        // Unlike the other four tabs, the browser tab uses an inline DebouncingOnClickListener
        // that forwards the tapped container straight to target.onClick. The debouncing base class
        // filters rapid repeat taps before doClick runs.
        browserTabView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p1) {
                target.onClick(p1);
            }
        });
    }

    @Override
    public void unbind() {
        // The field is copied into a local first, so the activity's fields can still be cleared
        // after this.target becomes null.
        HomeActivity target = this.target;
        // A second call finds null here and throws instead of clearing fields on views that were
        // already released.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing this.target before anything else makes the method effective only once, while
        // the rest of the body works on the local copy.
        this.target = null;
        target.imgTabHome = null;
        target.imgTabUser = null;
        target.imgTabBrowser = null;
        target.imgTabWallet = null;
        target.imgTabIdea = null;
        target.tvTabIdea = null;
        target.tvTabHome = null;
        target.tvTabBrowser = null;
        target.tvTabWallet = null;
        target.tvTabUser = null;
        target.cardTabbar = null;
        target.tvBadge = null;
        target.viewPager = null;
        // Each listener was given target (the browser one captures it), so detaching them stops
        // any later tap on a tab from reaching the activity's onClick after its fields are null.
        userTabView.setOnClickListener(null);
        userTabView = null;
        homeTabView.setOnClickListener(null);
        homeTabView = null;
        walletTabView.setOnClickListener(null);
        walletTabView = null;
        ideaTabView.setOnClickListener(null);
        ideaTabView = null;
        browserTabView.setOnClickListener(null);
        browserTabView = null;
    }
}
