/*
 * Shows a bottom menu for a long-pressed page element and turns the chosen item into a listener
 * call or a clipboard copy. show stores the element, listener and activity in fields and builds
 * the dialog; onClick reads those same fields, so it depends on show having run first. Which items
 * appear depends on the element type and on whether it has a link. Link actions prefer the link
 * address and fall back to the media source address; image and video actions use only the source
 * address.
 */
package app.browser.session;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatTextView;

import ads.DebugLog;

import org.mozilla.geckoview.GeckoSession;

import secure.unblock.unlimited.proxy.snap.hotspot.shield.R;

public class ContextMenuDialog implements View.OnClickListener {
    /**
     * The dialog from the last show; a second show is ignored while it is visible, and onClick
     * closes it.
     */
    AlertDialog dialog;

    ContextMenuListener listener;
    Activity activity;

    /**
     * The element from the last show; each click reads its link and source addresses.
     */
    GeckoSession.ContentDelegate.ContextElement element;
    AppCompatTextView titleView;
    AppCompatTextView urlView;
    AppCompatTextView openNewTabView;
    AppCompatTextView copyLinkView;
    AppCompatTextView shareLinkView;
    AppCompatTextView downloadImageView;
    AppCompatTextView copyImageAddressView;
    AppCompatTextView downloadVideoView;
    AppCompatTextView downloadView;

    /**
     * Receives the actions the menu cannot finish itself; onClick passes only non-null addresses.
     * onDismiss runs on every close, including the close that each item tap starts.
     */
    public interface ContextMenuListener {
        public void onDownloadVideo(String videoUrl);
        public void onDownloadImage(String imgUrl);
        public void onOpenInNewTab(String url);
        public void onDownloadLink(String url);
        public void onShareLink(String url);

        public void onDismiss();
    }

    /**
     * Builds and shows the menu; x and y are not used. Returns at once if a menu is already
     * visible or the activity is finishing, and the earlier fields are kept.
     */
    public void show(Activity activity, ContextMenuListener listener, int x, int y, GeckoSession.ContentDelegate.ContextElement element) {
        if ((dialog != null && dialog.isShowing()) || activity.isFinishing()) {
            return;
        }
        this.element = element;
        this.listener = listener;
        this.activity = activity;
        dialog = new AlertDialog.Builder(activity, R.style.DialogAnimCommon).create();
        dialog.setCancelable(true);
        // The layout is set after show because the alert dialog installs its own content when
        // first shown, which would replace a view set earlier.
        dialog.show();
        Window window = dialog.getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setContentView(R.layout.dialog_menu_action);
        WindowManager.LayoutParams windowLayoutParams = window.getAttributes();
        windowLayoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        windowLayoutParams.gravity = Gravity.BOTTOM;
        window.setAttributes(windowLayoutParams);

        titleView = window.findViewById(R.id.tvTitle);
        urlView = window.findViewById(R.id.tvUrl);
        openNewTabView = window.findViewById(R.id.tvOpenNewTab);
        copyLinkView = window.findViewById(R.id.tvCopyLink);
        shareLinkView = window.findViewById(R.id.tvShareLink);
        downloadImageView = window.findViewById(R.id.tvDownloadImage);
        copyImageAddressView = window.findViewById(R.id.tvCopyImageAddress);
        downloadVideoView = window.findViewById(R.id.tvDownloadVideo);
        downloadView = window.findViewById(R.id.tvDownload);

        openNewTabView.setOnClickListener(this);
        copyLinkView.setOnClickListener(this);
        shareLinkView.setOnClickListener(this);
        downloadImageView.setOnClickListener(this);
        copyImageAddressView.setOnClickListener(this);
        downloadVideoView.setOnClickListener(this);
        downloadView.setOnClickListener(this);

        if (element.title != null) {
            titleView.setText(element.title);
        }
        if (element.linkUri != null) {
            urlView.setText(element.linkUri);
        }

        // Media items start hidden and are shown only for their type. For example, an image
        // element shows download image and copy image address, a video shows only download video,
        // and any other type shows neither.
        downloadImageView.setVisibility(View.GONE);
        copyImageAddressView.setVisibility(View.GONE);
        downloadVideoView.setVisibility(View.GONE);
        switch (element.type) {
            case GeckoSession.ContentDelegate.ContextElement.TYPE_IMAGE:
                downloadImageView.setVisibility(View.VISIBLE);
                copyImageAddressView.setVisibility(View.VISIBLE);
                break;
            case GeckoSession.ContentDelegate.ContextElement.TYPE_VIDEO:
                downloadVideoView.setVisibility(View.VISIBLE);
                break;
        }

        dialog.setOnDismissListener(dialogInterface -> {
            listener.onDismiss();
        });
        // The generic download item needs a link address; an element with only a source address
        // hides it.
        if (element.linkUri != null) {
            downloadView.setVisibility(View.VISIBLE);
        } else {
            downloadView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View view) {
        // The menu closes on every tap, including taps whose address is missing and which then do
        // nothing else.
        dialog.dismiss();
        DebugLog.logDebug("onClick");
        switch (view.getId()) {
            // Example: an image inside a link opens the link address, and a bare image with only a
            // source address opens that source.
            case R.id.tvOpenNewTab:
                if (element.linkUri != null) {
                    listener.onOpenInNewTab(element.linkUri);
                } else if (element.srcUri != null) {
                    listener.onOpenInNewTab(element.srcUri);
                }
                break;
            // Copies the link address, else the source address, under the clip label Link, and
            // shows a toast naming what was copied.
            case R.id.tvCopyLink:
                if (element.linkUri != null) {
                    ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
                    ClipData clip = ClipData.newPlainText("Link", element.linkUri);
                    clipboard.setPrimaryClip(clip);
                    Toast.makeText(activity, activity.getString(R.string.copied_clipboard, element.linkUri), Toast.LENGTH_SHORT).show();
                } else if (element.srcUri != null) {
                    ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
                    ClipData clip = ClipData.newPlainText("Link", element.srcUri);
                    clipboard.setPrimaryClip(clip);
                    Toast.makeText(activity, activity.getString(R.string.copied_clipboard, element.srcUri), Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.tvShareLink:
                if (element.linkUri != null) {
                    listener.onShareLink(element.linkUri);
                } else if (element.srcUri != null) {
                    listener.onShareLink(element.srcUri);
                }
                break;
            // Image and video downloads use only the source address; when it is null, the tap just
            // closes the menu.
            case R.id.tvDownloadImage:
                if (element.srcUri != null) {
                    listener.onDownloadImage(element.srcUri);
                }
                break;
            case R.id.tvCopyImageAddress:
                if (element.srcUri != null) {
                    ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
                    ClipData clip = ClipData.newPlainText("Link", element.srcUri);
                    clipboard.setPrimaryClip(clip);
                    Toast.makeText(activity, activity.getString(R.string.copied_clipboard, element.srcUri), Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.tvDownloadVideo:
                if (element.srcUri != null) {
                    listener.onDownloadVideo(element.srcUri);
                }
                break;
            case R.id.tvDownload:
                if (element.linkUri != null) {
                    listener.onDownloadLink(element.linkUri);
                }
                break;
        }
    }
}
