package kiwi.unblock.proxy.activity.home;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.viewpager2.widget.ViewPager2;

import butterknife.Unbinder;

import view.ClickListener;
import view.ViewFinder;

import secure.unblock.unlimited.proxy.snap.hotspot.shield.R;

/**
 * Binds HomeActivity's tab bar and pager from the given root and sends all five tab clicks to a
 * single handler. Only the clickable tab containers are kept in fields here; icons and labels are
 * written straight into the activity.
 */
public class HomeActivity_ViewBinding implements Unbinder {
    private HomeActivity target;
    private View userTabView;
    private View homeTabView;
    private View walletTabView;
    private View ideaTabView;
    private View browserTabView;

    /**
     * Every lookup goes through the passed root view, so the activity's layout must already be
     * inflated into it.
     */
    @UiThread
    public HomeActivity_ViewBinding(final HomeActivity target, View view) {
        this.target = target;

        // imgTabHome
        target.imgTabHome = ViewFinder.findViewAsType(view, R.id.imgTabHome, "field 'imgTabHome'", ImageView.class);

        // imgTabUser
        target.imgTabUser = ViewFinder.findViewAsType(view, R.id.imgTabUser, "field 'imgTabUser'", ImageView.class);

        // imgTabBrowser
        target.imgTabBrowser = ViewFinder.findViewAsType(view, R.id.imgTabBrowser, "field 'imgTabBrowser'", ImageView.class);

        // imgTabWallet
        target.imgTabWallet = ViewFinder.findViewAsType(view, R.id.imgTabWallet, "field 'imgTabWallet'", ImageView.class);

        // imgTabIdea
        target.imgTabIdea = ViewFinder.findViewAsType(view, R.id.imgTabIdea, "field 'imgTabIdea'", ImageView.class);

        // tvTabIdea
        target.tvTabIdea = ViewFinder.findViewAsType(view, R.id.tvTabIdea, "field 'tvTabIdea'", TextView.class);

        // tvTabHome
        target.tvTabHome = ViewFinder.findViewAsType(view, R.id.tvTabHome, "field 'tvTabHome'", TextView.class);

        // tvTabBrowser
        target.tvTabBrowser = ViewFinder.findViewAsType(view, R.id.tvTabBrowser, "field 'tvTabBrowser'", TextView.class);

        // tvTabWallet
        target.tvTabWallet = ViewFinder.findViewAsType(view, R.id.tvTabWallet, "field 'tvTabWallet'", TextView.class);

        // tvTabUser
        target.tvTabUser = ViewFinder.findViewAsType(view, R.id.tvTabUser, "field 'tvTabUser'", TextView.class);

        // cardTabbar
        target.cardTabbar = ViewFinder.findView(view, R.id.cardTabbar, "field 'cardTabbar'");

        // tvBadge
        target.tvBadge = ViewFinder.findViewAsType(view, R.id.tvBadge, "field 'tvBadge'", TextView.class);

        // viewPager
        target.viewPager = ViewFinder.findViewAsType(view, R.id.viewPager, "field 'viewPager'", ViewPager2.class);

        // lnlTabUser
        userTabView = ViewFinder.findView(view, R.id.lnlTabUser, "method 'onClick'");
        // The listener sits on the lnlTab container, not on its icon or label, so a tap anywhere
        // on the tab reaches onClick.
        userTabView.setOnClickListener(new ClickListener() {
            @Override
            public void doClick(View p1) {
                // All five tabs share HomeActivity.onClick, which receives the tapped container;
                // the view's id is the only way it can tell the tabs apart.
                target.onClick(p1);
            }
        });

        // lnlTabHome
        homeTabView = ViewFinder.findView(view, R.id.lnlTabHome, "method 'onClick'");
        homeTabView.setOnClickListener(new ClickListener() {
            @Override
            public void doClick(View p1) {
                target.onClick(p1);
            }
        });

        // lnlTabWallet
        walletTabView = ViewFinder.findView(view, R.id.lnlTabWallet, "method 'onClick'");
        walletTabView.setOnClickListener(new ClickListener() {
            @Override
            public void doClick(View p1) {
                target.onClick(p1);
            }
        });

        // lnlTabIdea
        ideaTabView = ViewFinder.findView(view, R.id.lnlTabIdea, "method 'onClick'");
        ideaTabView.setOnClickListener(new ClickListener() {
            @Override
            public void doClick(View p1) {
                target.onClick(p1);
            }
        });

        // lnlTabBrowser
        browserTabView = ViewFinder.findView(view, R.id.lnlTabBrowser, "method 'onClick'");
        browserTabView.setOnClickListener(new ClickListener() {
            @Override
            public void doClick(View p1) {
                target.onClick(p1);
            }
        });
    }
}
