/*
 * Handles the Install button of the extension install dialog. It records an allow in the shared
 * dialog state, completes the pending engine result with ALLOW, closes the dialog and calls the
 * allow callback. For a request that was not a confirm request, the recorded choice is reset to
 * none right after.
 */
package app.browser.session;

import android.content.DialogInterface;

import app.dialog.DialogHelper;

import ads.DebugLog;

import org.mozilla.geckoview.AllowOrDeny;

class AllowClickListener implements DialogInterface.OnClickListener {
    final ExtensionInstallDialog owner;
    final DialogHelper.DialogCallback callback;
    final boolean confirm;
    AllowClickListener(ExtensionInstallDialog owner, DialogHelper.DialogCallback callback, boolean confirm) { this.owner = owner; this.callback = callback; this.confirm = confirm; }
    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        owner.allowState = 1;
        if (owner.pendingResult != null) {
            try {
                owner.pendingResult.complete(AllowOrDeny.ALLOW);
                DebugLog.logDebug("ALLOW install extension");
            } catch (Exception ex) {
                DebugLog.logDebug("ALLOW install extension " + ex.toString());
            }
        }
        dialogInterface.dismiss();
        callback.onAllow();
        if (!confirm) {
            owner.allowState = -1;
        }
    }
}
