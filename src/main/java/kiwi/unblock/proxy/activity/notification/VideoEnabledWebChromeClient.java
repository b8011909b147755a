/*
 * When WebView asks to show a custom view, this swaps the page layout out for the video container,
 * and it swaps them back when WebView asks to hide it. videoCallback carries the platform callback
 * from the show call to the hide call, and its being non-null marks a video as showing.
 */
package kiwi.unblock.proxy.activity.notification;

import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;

/**
 * Shows a page's full-screen video in videoLayout in place of nonVideoLayout, with loadingView
 * while the video loads, and tells the screen through ToggledFullscreenCallback.
 */
public class VideoEnabledWebChromeClient extends WebChromeClient {

    public interface ToggledFullscreenCallback {
        void toggledFullscreen(boolean fullscreen);
    }

    private final View nonVideoLayout;
    private final ViewGroup videoLayout;
    private final View loadingView;
    private final VideoEnabledWebView webView;
    /**
     * Non-null only between onShowCustomView and onHideCustomView; onHideCustomView checks it to
     * ignore a hide that came without a show.
     */
    private CustomViewCallback videoCallback;
    private ToggledFullscreenCallback toggledFullscreenCallback;

    public VideoEnabledWebChromeClient(View nonVideoLayout, ViewGroup videoLayout, View loadingView, VideoEnabledWebView webView) {
        this.nonVideoLayout = nonVideoLayout;
        this.videoLayout = videoLayout;
        this.loadingView = loadingView;
        this.webView = webView;
    }

    /**
     * Optional. When it is null, show and hide still swap the layouts and only skip the fullscreen
     * notice.
     */
    public void setOnToggledFullscreen(ToggledFullscreenCallback callback) {
        this.toggledFullscreenCallback = callback;
    }

    @Override
    public void onShowCustomView(View view, CustomViewCallback callback) {
        videoCallback = callback;
        // INVISIBLE rather than GONE keeps the page's space in the layout while the video
        // container covers it.
        nonVideoLayout.setVisibility(View.INVISIBLE);
        videoLayout.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        videoLayout.setVisibility(View.VISIBLE);
        if (toggledFullscreenCallback != null) {
            toggledFullscreenCallback.toggledFullscreen(true);
        }
    }

    @Override
    public void onHideCustomView() {
        // Returns early when no video is showing, so a second hide neither calls
        // onCustomViewHidden again nor sends a second toggledFullscreen(false).
        if (videoCallback == null) {
            return;
        }
        videoLayout.setVisibility(View.INVISIBLE);
        videoLayout.removeAllViews();
        nonVideoLayout.setVisibility(View.VISIBLE);
        // Tells WebView the custom view is gone. Clearing the reference right after makes any
        // later hide a no-op until the next show.
        videoCallback.onCustomViewHidden();
        videoCallback = null;
        // Moves focus back to the web view, since the video view that held it has just been
        // removed.
        webView.requestFocus();
        if (toggledFullscreenCallback != null) {
            toggledFullscreenCallback.toggledFullscreen(false);
        }
    }

    @Override
    public View getVideoLoadingProgressView() {
        return loadingView;
    }
}
