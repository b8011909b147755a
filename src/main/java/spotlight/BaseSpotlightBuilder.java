/*
 * Collects the settings shared by spotlight builders, starting from these defaults: the origin
 * point, a CircleShape of 100, a duration of 1000, a DecelerateInterpolator with factor 2 and no
 * listener. Each setter stores its value and returns self(), which a subclass implements to return
 * itself. The activity is held through a WeakReference, so getActivity returns null once the
 * activity has been collected.
 */
package spotlight;

import android.animation.TimeInterpolator;
import android.app.Activity;
import android.graphics.PointF;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

import spotlightsupport.SpotlightListener;

import shapes.CircleShape;
import shapes.Shape;

import java.lang.ref.WeakReference;

public abstract class BaseSpotlightBuilder {
    private static final PointF ORIGIN = new PointF(0f, 0f);
    private static final Shape defaultShape = new CircleShape(100f);
    private static final TimeInterpolator defaultInterpolator = new DecelerateInterpolator(2f);

    private WeakReference activityRef;

    SpotlightListener listener;
    PointF point;
    Shape shape;
    TimeInterpolator interpolator;
    long duration;

    BaseSpotlightBuilder(Activity activity) {
        activityRef = new WeakReference(activity);

        point = ORIGIN;
        shape = defaultShape;
        duration = 1000;
        interpolator = defaultInterpolator;
        listener = null;
    }

    protected abstract BaseSpotlightBuilder self();

    Activity getActivity() {
        return (Activity) activityRef.get();
    }

    public BaseSpotlightBuilder setListener(SpotlightListener listener) {
        this.listener = listener;
        return self();
    }

    public BaseSpotlightBuilder setPoint(float x, float y) {
        setPoint(new PointF(x, y));
        return self();
    }


    public BaseSpotlightBuilder setPoint(PointF point) {
        this.point = point;
        return self();
    }

    /**
     * Centres on the view in window coordinates, halving its size with integer division. For
     * example, a view at (40, 200) that is 101 by 50 gives (90, 225). The view must already be
     * laid out, or its size is 0.
     */
    public BaseSpotlightBuilder setTarget(final View target) {
        int[] loc = new int[2];
        target.getLocationInWindow(loc);

        final int x = loc[0] + (target.getWidth() / 2);
        final int y = loc[1] + (target.getHeight() / 2);

        return setPoint(x, y);
    }

    public BaseSpotlightBuilder setShape(Shape shape) {
        if (shape == null) throw new IllegalArgumentException("Shape cannot be null");
        this.shape = shape;
        return self();
    }
}
