/*
 * Binds six views from a BrowserFragment's layout to its fields and later clears them. The
 * constructor finds each view by ID in source and assigns it; unbind nulls the same fields, so it
 * may run only once after construction.
 */
package kiwi.unblock.proxy.activity.home;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;

import butterknife.internal.Utils;

import kiwi.unblock.proxy.activity.home.browser.TopbarView;
import kiwi.unblock.proxy.activity.home.browser.home.HomeView;
import kiwi.unblock.proxy.activity.home.browser.search.SearchView;

import org.mozilla.geckoview.GeckoView;

import secure.unblock.unlimited.proxy.snap.hotspot.shield.R;

public class BrowserFragment_ViewBinding implements Unbinder {
  private BrowserFragment target;

  @UiThread
  public BrowserFragment_ViewBinding(BrowserFragment target, View source) {
    this.target = target;

    // Each lookup throws if the ID is missing from source, so a broken layout fails here rather
    // than on first use.
    target.browserView = Utils.findRequiredViewAsType(source, R.id.geckoview, "field 'browserView'", GeckoView.class);
    target.topBarView = Utils.findRequiredViewAsType(source, R.id.topBarView, "field 'topBarView'", TopbarView.class);
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeRefreshLayout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    // rootView stays a plain View, so no type cast is checked for it.
    target.rootView = Utils.findRequiredView(source, R.id.rootView, "field 'rootView'");
    target.searchSuggestView = Utils.findRequiredViewAsType(source, R.id.searchSuggestView, "field 'searchSuggestView'", SearchView.class);
    target.homeView = Utils.findRequiredViewAsType(source, R.id.homeView, "field 'homeView'", HomeView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BrowserFragment target = this.target;
    // A null target means unbind already ran, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling these lets the view tree be freed while the fragment object lives on.
    target.browserView = null;
    target.topBarView = null;
    target.swipeRefreshLayout = null;
    target.rootView = null;
    target.searchSuggestView = null;
    target.homeView = null;
  }
}
