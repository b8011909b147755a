// Stand-in for GeckoView (org.mozilla.geckoview), which can't run on the JVM: the view that shows a
// session. It draws no page content; it holds the session and shows its cover colour.
package org.mozilla.geckoview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

public class GeckoView extends FrameLayout {
    private GeckoSession session;

    public GeckoView(Context context) {
        super(context);
    }

    public GeckoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GeckoSession getSession() {
        return session;
    }

    public void setSession(GeckoSession session) {
        this.session = session;
    }

    public void coverUntilFirstPaint(int color) {
        // The colour stays, whereas GeckoView lifts the cover after the first paint.
        setBackgroundColor(color);
    }

    /**
     * Empty, whereas GeckoView clips its content by this height.
     */
    public void setVerticalClipping(int clippingHeight) {
    }

    /** Nothing is drawn, so a page never scrolls and no touch is handled by content. */
    public GeckoResult<PanZoomController.InputResultDetail> onTouchEventForDetailResult(MotionEvent event) {
        return GeckoResult.fromValue(new PanZoomController.InputResultDetail(0));
    }

    public boolean shouldPinOnScreen() {
        return false;
    }
}
