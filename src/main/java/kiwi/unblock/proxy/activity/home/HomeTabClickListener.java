/*
 * A debounced click target for the home tab. ButterKnife's DebouncingOnClickListener runs doClick
 * for the first click and drops further clicks until the main thread enables them again.
 */
package kiwi.unblock.proxy.activity.home;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

/**
 * Forwards clicks on the home tab layout to HomeActivity.onClick. The binding field is stored but
 * never read.
 */
class HomeTabClickListener extends DebouncingOnClickListener {
    HomeActivity_ViewBinding binding;
    HomeActivity homeActivity;
    HomeTabClickListener(HomeActivity_ViewBinding binding, HomeActivity homeActivity) {
        this.binding = binding;
        this.homeActivity = homeActivity;
    }
    /**
     * All five tab listeners call the same HomeActivity.onClick, so that method has to tell the
     * tabs apart by the view it receives.
     */
    @Override
    public void doClick(View view) {
        homeActivity.onClick(view);
    }
}
