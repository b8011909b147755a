/*
 * Slides a bottom bar off screen and back as a NestedGeckoView is scrolled, and snaps it fully in
 * or out when the gesture ends.
 */
package kiwi.unblock.proxy.activity.home.browser;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.view.ViewCompat;

public class ToolbarBottomBehavior extends CoordinatorLayout.Behavior<View> {
    public ToolbarBottomBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onNestedPreScroll(@NonNull CoordinatorLayout coordinatorLayout, @NonNull View child, @NonNull View target, int dx, int dy, @NonNull int[] consumed, int type) {
        super.onNestedPreScroll(coordinatorLayout, child, target, dx, dy, consumed, type);
        // The bar follows the drag, clamped to [0, height]. With a height of 120 and a translation
        // of 100, dy 30 gives 120 (hidden) and dy -150 gives 0. consumed is left untouched, so the
        // web view still gets the whole delta.
        child.setTranslationY(Math.max(0f, Math.min(child.getHeight(), child.getTranslationY() + dy)));
    }

    @Override
    public boolean onStartNestedScroll(@NonNull CoordinatorLayout coordinatorLayout, @NonNull View child,
                                       @NonNull View directTargetChild, @NonNull View target, int axes, int type) {
        // The target must be a NestedGeckoView; any other nested-scroll source fails this cast.
        NestedGeckoView nestedGeckoView = (NestedGeckoView) target;
        if (axes == ViewCompat.SCROLL_AXIS_VERTICAL && nestedGeckoView.getInputResult() == 1) {
            return true;
        }
        // A result still at 0 brings the bar fully back into view, and the scroll is declined.
        if (nestedGeckoView.getInputResult() == 0) {
            child.setTranslationY(0);
        }
        return false;
    }

    @Override
    public void onStopNestedScroll(@NonNull CoordinatorLayout coordinatorLayout, @NonNull View child, @NonNull View target, int type) {
        // Snaps at half the bar's height: for a height of 120, a translation of 60 hides it fully
        // and 59 shows it.
        if (child.getTranslationY() >= child.getHeight() / 2f) {
            child.setTranslationY(child.getHeight());
        } else {
            child.setTranslationY(0);
        }
    }
}
