/*
 * Keeps a GeckoView's vertical clipping in step with a sibling Toolbar inside a CoordinatorLayout.
 * The layout treats any Toolbar as a dependency, and each time that toolbar moves, the view's
 * clipping is recomputed from the toolbar's translation.
 */
package kiwi.unblock.proxy.activity.home.browser;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import org.mozilla.geckoview.GeckoView;

public class GeckoViewBottomBehavior extends CoordinatorLayout.Behavior<GeckoView> {
    public GeckoViewBottomBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean layoutDependsOn(CoordinatorLayout parent, @NonNull GeckoView child, @NonNull View dependency) {
        return dependency instanceof Toolbar;
    }

    @Override
    public boolean onDependentViewChanged(CoordinatorLayout parent, @NonNull GeckoView child, @NonNull View dependency) {
        // The translation is negated and rounded: a toolbar translated 120.4 px down gives
        // clipping -120, and one at rest gives 0. Returning true tells the layout that the child
        // changed.
        child.setVerticalClipping(Math.round(-dependency.getTranslationY()));
        return true;
    }
}
