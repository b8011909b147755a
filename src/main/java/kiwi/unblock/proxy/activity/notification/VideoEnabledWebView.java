/*
 * A WebView subclass that adds nothing but the two standard constructors; the AttributeSet one is
 * used when the view is inflated from XML. VideoEnabledWebChromeClient keeps a reference to it to
 * hand focus back after a video.
 */
package kiwi.unblock.proxy.activity.notification;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * The web view of activity_notification_detail. Its VideoEnabledWebChromeClient moves a page's
 * full-screen video out of it and back.
 */
public class VideoEnabledWebView extends WebView {

    public VideoEnabledWebView(Context context) {
        super(context);
    }

    public VideoEnabledWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
