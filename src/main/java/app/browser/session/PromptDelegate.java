/*
 * Answers the engine's prompts with GeckoResults that UI callbacks complete later, each one once,
 * from a button tap or from the dialog going away. For files, onFilePrompt stores the prompt and a
 * pending result and starts a GET_CONTENT picker; handleActivityResult completes and clears that
 * result when the picker returns. Only one file prompt is tracked at a time, and a second one
 * before the first returns replaces the stored prompt and result. requestCode is read each time a
 * picker starts.
 */
package app.browser.session;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import androidx.appcompat.app.AlertDialog;

import org.mozilla.geckoview.GeckoResult;
import org.mozilla.geckoview.GeckoSession;
import org.mozilla.geckoview.SlowScriptResponse;

import kiwi.unblock.proxy.activity.home.HomeActivity;

import secure.unblock.unlimited.proxy.snap.hotspot.shield.R;

/**
 * The page prompts of one tab: alert and confirm as dialogs, and file choice through the system
 * picker. The picker is started with requestCode; HomeActivity hands that result to the browser
 * tab, which passes it on to handleActivityResult.
 */
public class PromptDelegate implements GeckoSession.PromptDelegate {
    public int requestCode;
    private final HomeActivity activity;
    private FilePrompt filePrompt;
    private GeckoResult<PromptResponse> fileResult;

    public PromptDelegate(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public GeckoResult<PromptResponse> onAlertPrompt(GeckoSession session, AlertPrompt prompt) {
        GeckoResult<PromptResponse> result = new GeckoResult<>();
        // The OK button does nothing itself: the tap dismisses the dialog, and the dismiss
        // listener completes the result. OK, back and an outside tap therefore all end in
        // prompt.dismiss().
        new AlertDialog.Builder(activity)
                .setTitle(prompt.title)
                .setMessage(prompt.message)
                .setPositiveButton(android.R.string.ok, (dialog, which) -> {
                })
                .setOnDismissListener(dialog -> result.complete(prompt.dismiss()))
                .show();
        return result;
    }

    @Override
    public GeckoResult<PromptResponse> onButtonPrompt(GeckoSession session, ButtonPrompt prompt) {
        GeckoResult<PromptResponse> result = new GeckoResult<>();
        // OK and Cancel confirm with POSITIVE and NEGATIVE, and only a cancel by back or an
        // outside tap dismisses the prompt. There is no dismiss listener, because a button tap
        // also dismisses the dialog and would complete the result a second time.
        new AlertDialog.Builder(activity)
                .setTitle(prompt.title)
                .setMessage(prompt.message)
                .setPositiveButton(android.R.string.ok, (dialog, which) -> result.complete(prompt.confirm(ButtonPrompt.Type.POSITIVE)))
                .setNegativeButton(R.string.cancel, (dialog, which) -> result.complete(prompt.confirm(ButtonPrompt.Type.NEGATIVE)))
                .setOnCancelListener(dialog -> result.complete(prompt.dismiss()))
                .show();
        return result;
    }

    @Override
    public GeckoResult<PromptResponse> onFilePrompt(GeckoSession session, FilePrompt prompt) {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType(prompt.mimeTypes != null && prompt.mimeTypes.length == 1 ? prompt.mimeTypes[0] : "*/*");
        if (prompt.mimeTypes != null && prompt.mimeTypes.length > 1) {
            intent.putExtra(Intent.EXTRA_MIME_TYPES, prompt.mimeTypes);
        }
        // With MULTIPLE the picker may return several files, which handleActivityResult reads back
        // from ClipData.
        intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, prompt.type == FilePrompt.Type.MULTIPLE);
        // handleActivityResult needs this prompt later to build the dismiss or confirm response.
        filePrompt = prompt;
        fileResult = new GeckoResult<>();
        activity.startActivityForResult(intent, requestCode);
        return fileResult;
    }

    /**
     * A cancelled picker dismisses the prompt; otherwise every chosen file goes to the page.
     */
    public void handleActivityResult(int resultCode, Intent data) {
        // A result that arrives with no pending file prompt, such as a second delivery, is
        // ignored.
        if (fileResult == null) {
            return;
        }
        GeckoResult<PromptResponse> result = fileResult;
        // Cleared before completing, so a repeated call for the same result stops at the check
        // above.
        fileResult = null;
        if (resultCode != Activity.RESULT_OK || data == null) {
            result.complete(filePrompt.dismiss());
            return;
        }
        Uri[] uris;
        // Several picks arrive as ClipData and a single pick as getData(); for example, three
        // chosen files give a three-element array.
        if (data.getClipData() != null) {
            uris = new Uri[data.getClipData().getItemCount()];
            for (int i = 0; i < uris.length; i++) {
                uris[i] = data.getClipData().getItemAt(i).getUri();
            }
        } else {
            uris = new Uri[]{data.getData()};
        }
        result.complete(filePrompt.confirm(activity, uris));
    }

    /**
     * This isn't a GeckoSession.PromptDelegate method: the caller supplies the result to complete.
     * Wait lets the script continue, Stop ends it, and backing out counts as Wait.
     */
    public void showSlowScriptPrompt(GeckoSession session, String message, GeckoResult<SlowScriptResponse> result) {
        new AlertDialog.Builder(activity)
                .setMessage(message)
                .setPositiveButton("Wait", (dialog, which) -> result.complete(SlowScriptResponse.CONTINUE))
                .setNegativeButton("Stop", (dialog, which) -> result.complete(SlowScriptResponse.STOP))
                .setOnCancelListener(dialog -> result.complete(SlowScriptResponse.CONTINUE))
                .show();
    }
}
