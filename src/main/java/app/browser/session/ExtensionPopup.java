/*
 * Each instance owns one GeckoSession, created together with the object; getSession hands it to
 * the code that loads the popup page. show opens that session on the given runtime before
 * attaching it to a new GeckoView inside the dialog.
 */
package app.browser.session;

import android.app.Activity;
import android.view.ViewGroup;

import androidx.appcompat.app.AlertDialog;

import org.mozilla.geckoview.GeckoRuntime;
import org.mozilla.geckoview.GeckoSession;
import org.mozilla.geckoview.GeckoView;

/**
 * An extension's popup page in a dialog. Its session is opened on the browser runtime for the
 * engine to load the popup into, and closed when the dialog goes away.
 */
public class ExtensionPopup {

    public interface DismissListener {
        default void onDismiss() {
        }
    }

    private final GeckoSession session = new GeckoSession();

    public void show(Activity activity, String title, GeckoRuntime runtime, DismissListener listener) {
        session.open(runtime);
        GeckoView view = new GeckoView(activity);
        view.setSession(session);
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        AlertDialog dialog = new AlertDialog.Builder(activity)
                .setTitle(title)
                .setView(view)
                .create();
        // A dismiss listener also runs when the dialog is cancelled by back or an outside tap, so
        // the session is closed on every way out before the caller is told. listener must not be
        // null.
        dialog.setOnDismissListener(d -> {
            session.close();
            listener.onDismiss();
        });
        dialog.show();
    }

    public GeckoSession getSession() {
        return session;
    }
}
