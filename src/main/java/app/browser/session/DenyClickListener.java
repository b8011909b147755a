package app.browser.session;

import android.content.DialogInterface;

import app.dialog.DialogHelper;

import ads.DebugLog;

import org.mozilla.geckoview.AllowOrDeny;

class DenyClickListener implements DialogInterface.OnClickListener {
    final ExtensionInstallDialog owner;
    final DialogHelper.DialogCallback callback;
    final boolean reset;
    DenyClickListener(ExtensionInstallDialog owner, DialogHelper.DialogCallback callback, boolean reset) { this.owner = owner; this.callback = callback; this.reset = reset; }
    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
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
        if (!reset) {
            owner.allowState = -1;
        }
    }
}
