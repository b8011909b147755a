/*
 * Keeps the home screen's bottom tab bar in step with its pager: when a page is selected, every
 * tab icon is set to its normal or selected image and every label is recolored, so only the chosen
 * tab is highlighted. Pages 1, 2 and 3 also refresh their fragment, and call the activity's
 * setupFragments when that fragment is null or has no root view yet. All views, fragments and the
 * context are read straight off the held activity, so they must be set before the pager reports a
 * selection.
 */
package kiwi.unblock.proxy.activity.home;

import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import secure.unblock.unlimited.proxy.snap.hotspot.shield.R;

class PageChangeListener implements ViewPager.OnPageChangeListener {
    HomeActivity homeActivity;
    PageChangeListener(HomeActivity homeActivity) {
        this.homeActivity = homeActivity;
    }
    /**
     * Scroll progress is ignored; the tab bar only changes once a page is selected.
     */
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // Positions map to tabs as 0 home, 1 wallet, 2 idea, 3 speed test, and any other value the
        // user tab, so an out-of-range index highlights the user tab.
        if (position == 0) {
            // Each branch sets all five icons, not just the new one, so the bar is correct
            // whichever page was shown before.
            homeActivity.imgTabUser.setImageResource(R.mipmap.ic_tab_user_normal);
            homeActivity.imgTabHome.setImageResource(R.mipmap.ic_tab_home_selected);
            homeActivity.imgTabWallet.setImageResource(R.mipmap.ic_tab_wallet_normal);
            homeActivity.imgTabSpeedTest.setImageResource(R.mipmap.ic_tab_speed_normal);
            homeActivity.imgTabIdea.setImageResource(R.mipmap.ic_tab_idea_normal);

            // Colors are resolved through ContextCompat against the activity's context field,
            // which gives the same result across API levels.
            homeActivity.tvTabHome.setTextColor(ContextCompat.getColor(homeActivity.context, R.color.color_tab_selected));
            homeActivity.tvTabWallet.setTextColor(ContextCompat.getColor(homeActivity.context, R.color.color_tab_normal));
            homeActivity.tvTabIdea.setTextColor(ContextCompat.getColor(homeActivity.context, R.color.color_tab_normal));
            homeActivity.tvTabSpeedTest.setTextColor(ContextCompat.getColor(homeActivity.context, R.color.color_tab_normal));

            homeActivity.tvTabUser.setTextColor(ContextCompat.getColor(homeActivity.context, R.color.color_tab_normal));
        } else if (position == 1) {
            homeActivity.imgTabUser.setImageResource(R.mipmap.ic_tab_user_normal);
            homeActivity.imgTabHome.setImageResource(R.mipmap.ic_tab_home_normal);
            homeActivity.imgTabWallet.setImageResource(R.mipmap.ic_tab_wallet_selected);
            homeActivity.imgTabSpeedTest.setImageResource(R.mipmap.ic_tab_speed_normal);
            homeActivity.imgTabIdea.setImageResource(R.mipmap.ic_tab_idea_normal);

            homeActivity.tvTabHome.setTextColor(ContextCompat.getColor(homeActivity.context, R.color.color_tab_normal));
            homeActivity.tvTabWallet.setTextColor(ContextCompat.getColor(homeActivity.context, R.color.color_tab_selected));
            homeActivity.tvTabIdea.setTextColor(ContextCompat.getColor(homeActivity.context, R.color.color_tab_normal));
            homeActivity.tvTabSpeedTest.setTextColor(ContextCompat.getColor(homeActivity.context, R.color.color_tab_normal));

            homeActivity.tvTabUser.setTextColor(ContextCompat.getColor(homeActivity.context, R.color.color_tab_normal));

            // An existing wallet fragment is refreshed first; if its rootView is still null
            // afterwards, setupFragments runs as well. A null fragment goes straight to
            // setupFragments without any refresh.
            if (homeActivity.walletFragment != null) {
                homeActivity.walletFragment.refreshContent();
                if (homeActivity.walletFragment.rootView == null) {
                    homeActivity.setupFragments();
                }
            } else homeActivity.setupFragments();
        } else if (position == 2) {
            homeActivity.imgTabUser.setImageResource(R.mipmap.ic_tab_user_normal);
            homeActivity.imgTabHome.setImageResource(R.mipmap.ic_tab_home_normal);
            homeActivity.imgTabWallet.setImageResource(R.mipmap.ic_tab_wallet_normal);
            homeActivity.imgTabSpeedTest.setImageResource(R.mipmap.ic_tab_speed_normal);
            homeActivity.imgTabIdea.setImageResource(R.mipmap.ic_tab_idea_selected);

            homeActivity.tvTabHome.setTextColor(ContextCompat.getColor(homeActivity.context, R.color.color_tab_normal));
            homeActivity.tvTabWallet.setTextColor(ContextCompat.getColor(homeActivity.context, R.color.color_tab_normal));
            homeActivity.tvTabIdea.setTextColor(ContextCompat.getColor(homeActivity.context, R.color.color_tab_selected));
            homeActivity.tvTabSpeedTest.setTextColor(ContextCompat.getColor(homeActivity.context, R.color.color_tab_normal));

            homeActivity.tvTabUser.setTextColor(ContextCompat.getColor(homeActivity.context, R.color.color_tab_normal));
            // Selecting this page hides the badge view on the tab bar.
            homeActivity.tvBadge.setVisibility(View.GONE);
            // The notification fragment reloads through initData rather than refreshContent, and
            // initData runs before the rootView check, so it is called even when setupFragments
            // follows.
            if (homeActivity.notificationFragment != null) {
                homeActivity.notificationFragment.initData();
                if (homeActivity.notificationFragment.rootView == null) {
                    homeActivity.setupFragments();
                }
            } else homeActivity.setupFragments();
        } else if (position == 3) {
            homeActivity.imgTabUser.setImageResource(R.mipmap.ic_tab_user_normal);
            homeActivity.imgTabHome.setImageResource(R.mipmap.ic_tab_home_normal);
            homeActivity.imgTabWallet.setImageResource(R.mipmap.ic_tab_wallet_normal);
            homeActivity.imgTabSpeedTest.setImageResource(R.mipmap.ic_tab_speed_selected);
            homeActivity.imgTabIdea.setImageResource(R.mipmap.ic_tab_idea_normal);

            homeActivity.tvTabHome.setTextColor(ContextCompat.getColor(homeActivity.context, R.color.color_tab_normal));
            homeActivity.tvTabWallet.setTextColor(ContextCompat.getColor(homeActivity.context, R.color.color_tab_normal));
            homeActivity.tvTabIdea.setTextColor(ContextCompat.getColor(homeActivity.context, R.color.color_tab_normal));
            homeActivity.tvTabSpeedTest.setTextColor(ContextCompat.getColor(homeActivity.context, R.color.color_tab_selected));

            homeActivity.tvTabUser.setTextColor(ContextCompat.getColor(homeActivity.context, R.color.color_tab_normal));
            // Same pattern as the wallet page: refresh an existing fragment, then set up fragments
            // if it is null or has no root view.
            if (homeActivity.speedTestFragment != null) {
                homeActivity.speedTestFragment.refreshContent();
                if (homeActivity.speedTestFragment.rootView == null) {
                    homeActivity.setupFragments();
                }
            } else homeActivity.setupFragments();
        } else {
            homeActivity.imgTabUser.setImageResource(R.mipmap.ic_tab_user_selected);
            homeActivity.imgTabHome.setImageResource(R.mipmap.ic_tab_home_normal);
            homeActivity.imgTabWallet.setImageResource(R.mipmap.ic_tab_wallet_normal);
            homeActivity.imgTabSpeedTest.setImageResource(R.mipmap.ic_tab_speed_normal);
            homeActivity.imgTabIdea.setImageResource(R.mipmap.ic_tab_idea_normal);

            homeActivity.tvTabHome.setTextColor(ContextCompat.getColor(homeActivity.context, R.color.color_tab_normal));
            homeActivity.tvTabWallet.setTextColor(ContextCompat.getColor(homeActivity.context, R.color.color_tab_normal));
            homeActivity.tvTabIdea.setTextColor(ContextCompat.getColor(homeActivity.context, R.color.color_tab_normal));
            homeActivity.tvTabSpeedTest.setTextColor(ContextCompat.getColor(homeActivity.context, R.color.color_tab_normal));

            homeActivity.tvTabUser.setTextColor(ContextCompat.getColor(homeActivity.context, R.color.color_tab_selected));
        }
    }

    /**
     * Scroll state changes do not affect the tab bar.
     */
    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
