/*
 * Makes a GeckoView act as a nested-scrolling child, so a CoordinatorLayout parent can react to
 * vertical drags over web content. On touch-down the event goes to Gecko through
 * onTouchEventForDetailResult, and a vertical nested scroll starts only once Gecko reports its
 * input result. Each move then offers the drag to the parent before and after Gecko handles it,
 * but only while that result is 1. Up and cancel end the nested scroll. All NestedScrollingChild
 * calls are forwarded to one NestedScrollingChildHelper, and ToolbarBottomBehavior reads the
 * stored input result.
 */
package kiwi.unblock.proxy.activity.home.browser;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.annotation.Nullable;
import androidx.core.view.NestedScrollingChild;
import androidx.core.view.NestedScrollingChildHelper;
import androidx.core.view.ViewCompat;

import org.mozilla.geckoview.GeckoView;

public class NestedGeckoView extends GeckoView implements NestedScrollingChild {

    /**
     * Y of the previous event, shifted by how far the view itself moved in the window, so that
     * deltas are measured against the content rather than the screen.
     */
    private int lastTouchY;
    /**
     * Running sum of the vertical window offsets reported during the current gesture; reset on
     * each ACTION_DOWN.
     */
    private int totalNestedOffset;
    /**
     * Out-arrays reused for every dispatch and filled by the helper; index 1 holds the vertical
     * value.
     */
    private final int[] windowOffset = new int[2];
    private final int[] scrollConsumed = new int[2];
    // Input result reported by GeckoView for the current gesture
    private int inputResult = 0;
    private NestedScrollingChildHelper nestedScrollHelper = new NestedScrollingChildHelper(this);

    public NestedGeckoView(Context context) {
        this(context, null);
    }

    public NestedGeckoView(Context context, AttributeSet attr) {
        super(context, attr);
        // Without this, the helper's start and dispatch calls return false and the parent never
        // sees the drag.
        this.setNestedScrollingEnabled(true);
    }

    private boolean callSuperTouchEvent(MotionEvent event) {
        return super.onTouchEvent(event);
    }

    private void handleTouchResult(MotionEvent event) {
        // The result is stored in the callback, which can arrive after further events; until then
        // inputResult stays 0 and moves are not shared. The nested scroll starts only after the
        // value is set, so the parent's onStartNestedScroll reads the new result.
        super.onTouchEventForDetailResult(event).accept(result -> {
            this.inputResult = result.handledResult();
            startNestedScroll(ViewCompat.SCROLL_AXIS_VERTICAL);
        });
    }

    @Override
    public boolean dispatchNestedFling(float velocityX, float velocityY, boolean consumed) {
        return nestedScrollHelper.dispatchNestedFling(velocityX, velocityY, consumed);
    }

    @Override
    public boolean dispatchNestedPreFling(float velocityX, float velocityY) {
        return nestedScrollHelper.dispatchNestedPreFling(velocityX, velocityY);
    }

    @Override
    public boolean dispatchNestedPreScroll(int dx, int dy, @Nullable int[] consumed, @Nullable int[] offsetInWindow) {
        return nestedScrollHelper.dispatchNestedPreScroll(dx, dy, consumed, offsetInWindow);
    }

    @Override
    public boolean dispatchNestedScroll(int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed, @Nullable int[] offsetInWindow) {
        return nestedScrollHelper.dispatchNestedScroll(dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, offsetInWindow);
    }

    /**
     * Read by ToolbarBottomBehavior to decide whether to accept or reset on a nested scroll.
     */
    public int getInputResult() {
        return inputResult;
    }

    @Override
    public boolean hasNestedScrollingParent() {
        return nestedScrollHelper.hasNestedScrollingParent();
    }

    @Override
    public boolean isNestedScrollingEnabled() {
        return nestedScrollHelper.isNestedScrollingEnabled();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Works on a copy, so the location shifts below never alter the caller's event; each path
        // recycles the copy before returning.
        MotionEvent motionEvent = MotionEvent.obtain(event);
        int action = motionEvent.getActionMasked();
        int currentTouchY = (int) motionEvent.getY();

        switch (action) {
            case MotionEvent.ACTION_MOVE:
                // deltaY is positive when the finger moves up: a last Y of 500 and a current Y of
                // 470 give 30.
                boolean canScroll = !shouldPinOnScreen() && inputResult == 1;
                int deltaY = lastTouchY - currentTouchY;

                // The parent may take part of the delta first, and only the rest stays in deltaY.
                // The event is then shifted back by however far the view moved, so Gecko sees a
                // steady pointer.
                if (canScroll && dispatchNestedPreScroll(0, deltaY, scrollConsumed, windowOffset)) {
                    deltaY -= scrollConsumed[1];
                    motionEvent.offsetLocation(0f, -windowOffset[1]);
                    totalNestedOffset += windowOffset[1];
                }

                // windowOffset here still holds the offset written by the last dispatch.
                lastTouchY = currentTouchY - windowOffset[1];
                // Offers the remaining deltaY as unconsumed scroll, then corrects both the pointer
                // and lastTouchY for any further movement of the view.
                if (canScroll && dispatchNestedScroll(0, windowOffset[1], 0, deltaY, windowOffset)) {
                    lastTouchY -= windowOffset[1];
                    motionEvent.offsetLocation(0f, windowOffset[1]);
                    totalNestedOffset += windowOffset[1];
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                // Ending the nested scroll lets the parent behavior settle the bar. The event
                // still falls through to super.onTouchEvent.
                stopNestedScroll();
                break;
            case MotionEvent.ACTION_UP:
                stopNestedScroll();
                break;
            // The result is reset before the new one arrives. The down event reaches Gecko only
            // through handleTouchResult, so super.onTouchEvent is skipped and returning true
            // claims the gesture.
            case MotionEvent.ACTION_DOWN:
                inputResult = 0;
                handleTouchResult(motionEvent);
                totalNestedOffset = 0;
                lastTouchY = currentTouchY;
                motionEvent.recycle();
                return true;

        }
        // Moves and any other actions reach Gecko with the corrected location.
        boolean handled = callSuperTouchEvent(motionEvent);
        motionEvent.recycle();
        return handled;
    }

    @Override
    public void setNestedScrollingEnabled(boolean enabled) {
        nestedScrollHelper.setNestedScrollingEnabled(enabled);
    }

    @Override
    public boolean startNestedScroll(int axes) {
        return nestedScrollHelper.startNestedScroll(axes);
    }

    @Override
    public void stopNestedScroll() {
        nestedScrollHelper.stopNestedScroll();
    }
}
