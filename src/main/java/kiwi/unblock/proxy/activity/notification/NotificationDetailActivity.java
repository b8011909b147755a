/*
 * Shows a notification's web page in a VideoEnabledWebView, with a title header, a back button and
 * a progress bar. onCreate binds the views before reading the intent, because readIntent writes
 * the title and setupWebView uses the web view and header. Play Store links are handed to an
 * external Intent.ACTION_VIEW, whether they arrive in the URL extra or are reached while browsing;
 * every other link stays in the same WebView. The chrome client drives the progress bar, and it
 * hides the header and system bars while a video is fullscreen.
 */
package kiwi.unblock.proxy.activity.notification;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import app.dialog.DialogHelper;

import kiwi.unblock.proxy.common.BaseActivity;

import secure.unblock.unlimited.proxy.snap.hotspot.shield.R;

public class NotificationDetailActivity extends BaseActivity implements View.OnClickListener {

    private VideoEnabledWebView webView;
    private ImageView imgBack;
    private ProgressBar progressBar;
    private TextView titleView;
    View headerView;
    private VideoEnabledWebChromeClient videoChromeClient;
    AlertDialog loadingDialog;

    private void readIntent() {

        // The URL extra is required: without it, getStringExtra returns null and trim() throws.
        String url = getIntent().getStringExtra("URL").trim();
        // Play Store links are handed to an external app instead of the WebView
        if (url.startsWith("https://play.google.com")){
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            startActivity(intent);
            // finish() closes this screen so the user returns to the caller rather than an empty
            // page, and the return skips the WebView setup.
            finish();
            return;
        }
        getIntent().hasExtra("ITEM_NOTIFICATION");

        titleView.setText(getIntent().getStringExtra("TITLE"));
        setupWebView();
    }

    private void bindViews() {
        webView = findViewById(R.id.webView);
        titleView = findViewById(R.id.tvTitle);
        imgBack = findViewById(R.id.imgBack);
        imgBack.setOnClickListener(this);
        loadingDialog = DialogHelper.createLoadingDialog(this, "");
        progressBar = findViewById(R.id.progressBar);
        headerView = findViewById(R.id.rnlHeader);
    }

    void setupWebView() {
        View nonVideoLayout = findViewById(R.id.nonVideoLayout);
        ViewGroup videoLayout = findViewById(R.id.videoLayout);
        View loadingView = getLayoutInflater().inflate(R.layout.view_loading_video, null);
        videoChromeClient = new VideoEnabledWebChromeClient(nonVideoLayout, videoLayout, loadingView, webView)
        {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                progressBar.setProgress(newProgress);
                // The bar is hidden at 100, and onPageStarted makes it visible again for each new
                // page.
                if (newProgress == 100) {
                    progressBar.setVisibility(View.GONE);
                }
            }
        };
        videoChromeClient.setOnToggledFullscreen(new VideoEnabledWebChromeClient.ToggledFullscreenCallback() {
            @Override
            public void toggledFullscreen(boolean fullscreen) {
                if (fullscreen) {
                    WindowManager.LayoutParams attrs = getWindow().getAttributes();
                    // OR and AND-NOT change only these two flags and keep the window's other
                    // flags.
                    attrs.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
                    attrs.flags |= WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
                    getWindow().setAttributes(attrs);
                    // LOW_PROFILE dims the system bars; the else branch resets them to
                    // SYSTEM_UI_FLAG_VISIBLE and shows the header again.
                    getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LOW_PROFILE);
                    headerView.setVisibility(View.GONE);
                } else {
                    WindowManager.LayoutParams attrs = getWindow().getAttributes();
                    attrs.flags &= ~WindowManager.LayoutParams.FLAG_FULLSCREEN;
                    attrs.flags &= ~WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
                    getWindow().setAttributes(attrs);
                    getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
                    headerView.setVisibility(View.VISIBLE);

                }
            }
        });
        webView.setWebChromeClient(videoChromeClient);
        webView.setWebViewClient(new DetailWebViewClient());
        // Both clients are attached before loadUrl, so the first page already reports its progress
        // and its start and finish events.
        webView.loadUrl(getIntent().getStringExtra("URL"));
        headerView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onClick(View v) {
        // Only imgBack registers this listener, so any click here comes from the back button.
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notification_detail);

        updateEdge(findViewById(R.id.root));

        bindViews();
        readIntent();

    }

    private class DetailWebViewClient extends WebViewClient {

        @Override
        public void onPageFinished(WebView view, String url) {
            // The dialog is created in bindViews and is dismissed here only if something has shown
            // it.
            if (loadingDialog != null && loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }
            webView.getTitle();
            super.onPageFinished(view, url);
        }


        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            progressBar.setVisibility(View.VISIBLE);
            if (url.startsWith("https://play.google.com")){
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                // The external app opens without stopping this load or finishing the activity.
                startActivity(intent);

            }
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Loading the URL here and returning true keeps every link inside this WebView, and
            // each such load passes through onPageStarted's Play Store check.
            view.loadUrl(url);
            return true;
        }
    }
}
