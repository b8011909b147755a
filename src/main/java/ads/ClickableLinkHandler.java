/*
 * Replaces LinkMovementMethod on a TextView. When the finger lifts, it finds the URLSpan under the
 * touch and gives that span's URL, parsed to a Uri, to the listener. Both listener shapes are
 * stored as one OnLinkClickListener, and the TextView form is wrapped in a lambda that casts the
 * view back.
 */
package ads;

import android.app.Activity;
import android.net.Uri;
import android.text.Layout;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

/**
 * Makes the links of a TextView clickable and hands each tapped link to a listener instead of
 * opening it. Without a listener a tap does what LinkMovementMethod does.
 */
public class ClickableLinkHandler extends LinkMovementMethod {

    public interface LinkClickListener {
        void onLinkClick(TextView textView, Uri uri);
    }

    public interface OnLinkClickListener {
        void onLinkClick(View view, Uri uri);
    }

    private OnLinkClickListener listener;

    public static ClickableLinkHandler newInstance(Activity activity) {
        return new ClickableLinkHandler();
    }

    public static ClickableLinkHandler create(Activity activity) {
        return newInstance(activity);
    }

    public void setOnLinkClickListener(OnLinkClickListener listener) {
        this.listener = listener;
    }

    public void setOnLinkClickListener(LinkClickListener listener) {
        // The cast holds because the private listener is called only from onTouchEvent, which
        // always passes the TextView widget it was given.
        this.listener = (view, uri) -> listener.onLinkClick((TextView) view, uri);
    }

    public void setLinkClickListener(LinkClickListener listener) {
        setOnLinkClickListener(listener);
    }

    @Override
    public boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event) {
        if (listener != null && event.getAction() == MotionEvent.ACTION_UP) {
            Layout layout = widget.getLayout();
            // Moves the touch from view coordinates into layout coordinates: padding is subtracted
            // and scroll added. For example, a tap at x=50 with 16 px left padding and no scroll
            // is x=34 in the text.
            int x = (int) event.getX() - widget.getTotalPaddingLeft() + widget.getScrollX();
            int y = (int) event.getY() - widget.getTotalPaddingTop() + widget.getScrollY();
            int offset = layout.getOffsetForHorizontal(layout.getLineForVertical(y), x);
            // Spans are looked up at the single character offset under the touch; when several
            // links overlap there, the first one returned is used.
            URLSpan[] links = buffer.getSpans(offset, offset, URLSpan.class);
            if (links.length > 0) {
                listener.onLinkClick(widget, Uri.parse(links[0].getURL()));
                return true;
            }
        }
        // All touches that aren't a lift on a link, and every touch while no listener is set, go
        // to the base class, which keeps its selection and link handling.
        return super.onTouchEvent(widget, buffer, event);
    }
}
