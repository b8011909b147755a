/*
 * Handles the Cancel button of the extension install dialog. It records a deny in the shared
 * dialog state, completes the pending engine result with DENY, closes the dialog and calls the
 * deny callback. Unless the request was a confirm request, the recorded choice is reset to none
 * right after.
 */
package app.browser.session;

import android.content.DialogInterface;

import app.dialog.DialogHelper;

import ads.DebugLog;

import org.mozilla.geckoview.AllowOrDeny;

class DenyClickListener implements DialogInterface.OnClickListener {
    final ExtensionInstallDialog owner;
    final DialogHelper.DialogCallback callback;
    final boolean confirm;
    DenyClickListener(ExtensionInstallDialog owner, DialogHelper.DialogCallback callback, boolean confirm) { this.owner = owner; this.callback = callback; this.confirm = confirm; }
    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        owner.allowState = 0;
        if (owner.pendingResult != null) {
            try {
                DebugLog.logDebug("DENY install extension");
                owner.pendingResult.complete(AllowOrDeny.DENY);
            } catch (Exception ex) {
                DebugLog.logDebug("DENY install extension " + ex.toString());
            }
        }
        dialogInterface.dismiss();
        callback.onDeny();
        if (!confirm) {
            owner.allowState = -1;
        }
    }
}
