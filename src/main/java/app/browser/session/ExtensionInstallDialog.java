/*
 * Keeps one shared install prompt for extensions and ties it to an engine result that the Install
 * and Cancel listeners complete. requestInstall stores the result, then either returns early,
 * answers at once from a remembered choice, or posts a new dialog. allowState holds that
 * remembered choice: 1 for allow, 0 for deny and -1 for none. promptInstall asks once and answers
 * with a permission response.
 */
package app.browser.session;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import androidx.appcompat.app.AlertDialog;

import app.dialog.DialogHelper;

import ads.DebugLog;

import kiwi.unblock.proxy.activity.home.HomeActivity;

import org.mozilla.geckoview.AllowOrDeny;
import org.mozilla.geckoview.GeckoResult;
import org.mozilla.geckoview.WebExtension;

import secure.unblock.unlimited.proxy.snap.hotspot.shield.R;

public class ExtensionInstallDialog {

    private static ExtensionInstallDialog instance;

    public  static ExtensionInstallDialog getInstance() {
        if (instance == null) {
            instance = new ExtensionInstallDialog();
        }
        return instance;
    }

    Context context;
    AlertDialog dialog;
    GeckoResult pendingResult;

    public  int allowState =  - 1;

    /**
     * Returns the stored pending result on every path, and this may be null if none was ever
     * given. With no context, or with a paused or finishing home activity, nothing is shown and
     * the result stays open.
     */
    public GeckoResult requestInstall(boolean confirm, final String extensionName, final Context context, GeckoResult geckoResult, DialogHelper.DialogCallback callback) {
        // a request that comes while a dialog is showing shares that dialog's pending result
        if (geckoResult != null && (dialog == null || !dialog.isShowing())) {
            pendingResult = geckoResult;
        }
        this.context = context;
        if (context == null) {
            return pendingResult;
        } else if (context instanceof HomeActivity && !((HomeActivity) context).resumed) {
            return pendingResult;
        } else if (context instanceof HomeActivity && ((HomeActivity) context).isFinishing()) {
            return pendingResult;
        }
        DebugLog.logDebug("GeckoResult<AllowOrDeny> allowState " + allowState);
        // A confirm request drops any remembered choice, so the user is asked again.
        if (confirm) {
            allowState = -1;
        }
        if (dialog != null && dialog.isShowing()) {
            return pendingResult;
        }
        // Only after a dialog has existed does a remembered 1 or 0 answer the pending result
        // directly; the choice is then cleared. For example, a non-confirm request with allowState
        // 1 completes with ALLOW and shows no dialog.
        if (dialog != null) {
            if (allowState == 1) {
                allowState = -1;
                if (pendingResult != null) {
                    pendingResult.complete(AllowOrDeny.ALLOW);
                    return pendingResult;
                }
            } else if (allowState == 0) {
                allowState = -1;
                if (pendingResult != null) {
                    pendingResult.complete(AllowOrDeny.DENY);
                    return pendingResult;
                }
            }
        }
        // Posted to the main looper so the dialog is created on the UI thread. Because it cannot
        // be cancelled, only its two buttons close it.
        new Handler(Looper.getMainLooper()).post(() -> {
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setTitle("Extension");
            builder.setCancelable(false);
            builder.setMessage("Do you want to install " + extensionName + "?");
            builder.setPositiveButton("Install", new AllowClickListener(this, callback, confirm));
            builder.setNegativeButton(R.string.cancel, new DenyClickListener(this, callback, confirm));
            dialog = builder.create();
            dialog.show();
            dialog.setOnDismissListener(dialogInterface -> {
            });
        });
        return pendingResult;
    }

    /**
     * Creates a fresh result and returns it before the user answers. Install grants all three
     * permission kinds; Cancel or backing out grants none.
     */
    public GeckoResult promptInstall(final WebExtension webExtension, Context context) {
        GeckoResult res = new GeckoResult();
        new Handler(Looper.getMainLooper()).post(() -> new AlertDialog.Builder(context)
                .setTitle("Install Extension")
                .setMessage("Do you want to install: " + webExtension.metaData.name + "?")
                .setPositiveButton("Install", (dialog, which) -> res.complete(new WebExtension.PermissionPromptResponse(true, true, true)))
                .setNegativeButton("Cancel", (dialog, which) -> res.complete(new WebExtension.PermissionPromptResponse(false, false, false)))
                .setOnCancelListener(dialog -> res.complete(new WebExtension.PermissionPromptResponse(false, false, false)))
                .show());

        return res;
    }
}
