/*
 * Holds one spotlight's shape, centre point, overlay view, duration, interpolator and listener.
 * The package-private constructor sets them once, and they are read only through getters.
 */
package spotlight;

import android.animation.TimeInterpolator;
import android.graphics.PointF;
import android.view.View;

import spotlightsupport.SpotlightListener;

import shapes.Shape;

public abstract class SpotlightConfig {
    private SpotlightListener listener;
    private TimeInterpolator interpolator;
    private long duration;
    private PointF point;
    private Shape shape;
    private View view;

    /**
     * No checks are made here, so a null passed in is returned by the matching getter.
     * Spotlight.SpotlightBuilder.build passes its builder's values straight through.
     */
    SpotlightConfig(Shape shape, PointF point, View view, long duration, TimeInterpolator interpolator, SpotlightListener listener) {
        this.shape = shape;
        this.point = point;
        this.view = view;
        this.duration = duration;
        this.interpolator = interpolator;
        this.listener = listener;
    }

    public TimeInterpolator getInterpolator() {
        return interpolator;
    }

    public long getDuration() {
        return duration;
    }

    public SpotlightListener getListener() {
        return listener;
    }

    public View getView() {
        return view;
    }

    public PointF getPoint() {
        return point;
    }

    public Shape getShape() {
        return shape;
    }
}
