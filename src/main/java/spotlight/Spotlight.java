package spotlight;

import android.animation.TimeInterpolator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.graphics.PointF;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import spotlightsupport.SpotlightIds;
import spotlightsupport.SpotlightLayouts;
import spotlightsupport.SpotlightListener;

import shapes.Shape;

/**
 * A spotlight whose overlay view is inflated and positioned by SpotlightBuilder.
 */
public class Spotlight extends SpotlightConfig {
    private Spotlight(Shape shape, PointF point, View view, long duration, TimeInterpolator interpolator, SpotlightListener listener) {
        super(shape, point, view, duration, interpolator, listener);
    }

    /**
     * Helper class for creating a {@link Spotlight}
     */
    public static class SpotlightBuilder extends BaseSpotlightBuilder {

        private CharSequence title;
        private CharSequence description;

        public SpotlightBuilder(Activity activity) {
            super(activity);
        }

        @Override
        protected SpotlightBuilder self() {
            return this;
        }

        /**
         * Helper method to determine where to place the overlay in order to prevent it from going out of bounds
         *
         * @param point center point of the spotlight
         * @param shape shape to be used for the spotlight
         * @param target inflated overlay view that holds the layout to place
         */
        private void placeLayout(final PointF point, final Shape shape, View target) {
            Point screenSize = new Point();
            WindowManager windowManager = (WindowManager) target.getContext().getSystemService(Context.WINDOW_SERVICE);

            windowManager.getDefaultDisplay().getSize(screenSize);

            // Fractions of the screen height above and below the centre. For example, y 1500 on a
            // 2000 px screen gives 0.75 above and 0.25 below, so the text goes above.
            float[] verticalSpace = new float[] {
                    point.y / screenSize.y, // space towards the top
                    (screenSize.y - point.y) / screenSize.y // space towards the bottom
            };

            byte placement = 0;

            // On a tie the text goes below.
            if ((verticalSpace[0] > verticalSpace[1]))
                placement = 0;  // display above
            else
                placement = 1; // display below

            final LinearLayout layout = (LinearLayout) target.findViewById(SpotlightIds.container);

            layout.setPadding(100, 0, 100, 0);

            switch (placement) {
                case 0:
                    // Placing the text above needs the layout's own height, which is 0 until it is
                    // measured. So Y is set on each global layout pass. The listener is never
                    // removed, so it runs again on later passes.
                    layout.getViewTreeObserver().addOnGlobalLayoutListener(
                            new ViewTreeObserver.OnGlobalLayoutListener() {
                                @Override
                                public void onGlobalLayout() {
                                    layout.setY(point.y - shape.getHeight() / 2 - 100 - layout.getHeight());
                                }
                            }
                    );

                    break;
                case 1:
                    // Placing it below needs only the shape, so it is set at once, with the top
                    // edge 100 px below the shape's bottom.
                    layout.setY((int) (point.y + shape.getHeight() / 2 + 100));
                    break;
            }
        }

        /**
         * Build a Spotlight from the configured builder
         *
         * @return Spotlight created
         */
        public Spotlight build() {
            // The activity must still exist. Once it has been collected, getActivity() returns
            // null and this call throws a NullPointerException.
            View target = getActivity().getLayoutInflater().inflate(SpotlightLayouts.layout_spotlight, null);

            TextView txtTitle = (TextView)target.findViewById(SpotlightIds.title);
            txtTitle.setText(this.title);

            TextView txtDescription = (TextView) target.findViewById(SpotlightIds.description);
            txtDescription.setText(this.description);

            // The position uses the point and shape as they are at build time. Setter calls made
            // later do not move an overlay that is already built.
            placeLayout(this.point, this.shape, target);

            return new Spotlight(shape, point, target, duration, interpolator, listener);
        }

        /**
         * Change the title of the view
         *
         * @param title The title to use
         * @return Builder object for chaining calls
         */
        public SpotlightBuilder setTitle(CharSequence title) {
            this.title = title;
            return this;
        }

        /**
         * Change the description of the view
         *
         * @param description The description to use
         * @return Builder object for chaining calls
         */
        public SpotlightBuilder setDescription(CharSequence description) {
            this.description = description;
            return this;
        }
    }
}
