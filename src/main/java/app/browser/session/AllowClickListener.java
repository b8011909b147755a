package app.browser.session;

import android.content.DialogInterface;

import app.dialog.DialogHelper;

import ads.DebugLog;

import org.mozilla.geckoview.AllowOrDeny;

class AllowClickListener implements DialogInterface.OnClickListener {
    final ExtensionInstallDialog owner;
    final DialogHelper.DialogCallback callback;
    final boolean reset;
    AllowClickListener(ExtensionInstallDialog owner, DialogHelper.DialogCallback callback, boolean reset) { this.owner = owner; this.callback = callback; this.reset = reset; }
    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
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
        if (!reset) {
            owner.allowState = -1;
        }
    }
}
