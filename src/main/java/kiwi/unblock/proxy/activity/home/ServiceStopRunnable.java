/*
 * Deferred task that gets the AdLoader2 instance for the home activity's context and stops it.
 */
package kiwi.unblock.proxy.activity.home;

import app.ads.AdLoader2;

class ServiceStopRunnable implements Runnable {
    HomeActivity homeActivity;
    ServiceStopRunnable(HomeActivity homeActivity) {
        this.homeActivity = homeActivity;
    }
    @Override
    public void run() {
        AdLoader2.getInstance(homeActivity.context).stop();
    }
}
