/*
 * addVisibilityListener attaches a global layout listener to the activity's content view. On each
 * layout pass, the listener measures the visible window frame against the root view's height and
 * passes any change of state to the KeyboardVisibilityListener.
 */
package keyboard;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

/**
 * Watches the activity's content view: when the visible part of the window is cut by more than
 * 15% of the root height, the soft keyboard counts as open. The listener hears only changes.
 */
public class KeyboardUtil {

    public static void addVisibilityListener(Activity activity, final KeyboardVisibilityListener listener) {
        final View root = activity.findViewById(android.R.id.content);
        root.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            // Starts as closed, so a keyboard that is already open when this is registered gets
            // reported on the first layout pass, and a closed one does not.
            private boolean open = false;

            @Override
            public void onGlobalLayout() {
                Rect visible = new Rect();
                root.getWindowVisibleDisplayFrame(visible);
                int height = root.getRootView().getHeight();
                // Example: a root height of 2000 with visible.bottom at 1100 cuts 900 pixels, more
                // than the 300 limit, so the keyboard counts as open. A 120-pixel navigation bar
                // stays under the limit and counts as closed.
                boolean isOpen = height - visible.bottom > height * 0.15;
                if (isOpen != open) {
                    open = isOpen;
                    listener.onVisibilityChanged(isOpen);
                }
            }
        });
    }
}
