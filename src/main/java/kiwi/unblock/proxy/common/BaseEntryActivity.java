/*
 * Provides one ProgressDialog shared by showProgress, hideProgress and setProgressVisible, plus
 * updateEdge, which pads one chosen view for the system bars, the display cutout and the keyboard.
 * The activity field points at this instance from construction and is used for the analytics call
 * in onCreate.
 */
package kiwi.unblock.proxy.common;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.View;

import androidx.activity.EdgeToEdge;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import ads.AnalyticsTracker;

import secure.unblock.unlimited.proxy.snap.hotspot.shield.R;

/**
 * Base for screens that share one loading dialog and edge-to-edge inset handling. Every subclass
 * logs its simple class name when it is created. The entry screens (splash, log in, register)
 * use it: unlike BaseActivity, it does not restart the app when no user is stored.
 */
public abstract class BaseEntryActivity extends AppCompatActivity {
    public ProgressDialog progressDialog;
    /**
     * Set to this in the constructor, so subclasses and their anonymous callbacks can reach the
     * activity without qualifying this.
     */
    public Activity activity;

    public BaseEntryActivity() {
        activity = this;
    }

    /**
     * Creates the dialog lazily so calls before onCreate do not hit null. It is dismissed only if
     * it is showing.
     */
    public void hideProgress() {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
        }
        if (progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /**
     * The message is reset on every call, and show is skipped if the dialog is already visible, so
     * repeated calls keep a single dialog.
     */
    public void showProgress() {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
        }
        progressDialog.setMessage(getString(R.string.loading));
        if (!progressDialog.isShowing()) {
            progressDialog.show();
        }
    }

    /**
     * Picks show or hide from the flag, so a loading state can be mirrored with a single call.
     */
    public void setProgressVisible(boolean visible) {
        if (visible) {
            showProgress();
        } else {
            hideProgress();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Replaces any dialog made earlier by the lazy paths.
        progressDialog = new ProgressDialog(this);
        // Runs on every creation, so a recreated activity, for example after a rotation, logs its
        // name again.
        AnalyticsTracker.logTrackedEvent(activity, getClass().getSimpleName());
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * EdgeToEdge.enable lets content draw behind the system bars, and the listener gives the room
     * back as padding on parentView only. parentView must already be inflated, so call this after
     * setContentView.
     */
    public void updateEdge(View parentView) {
        EdgeToEdge.enable(this);
        ViewCompat.setOnApplyWindowInsetsListener(parentView, (v, windowInsets) -> {
            Insets systemBars = windowInsets.getInsets(WindowInsetsCompat.Type.systemBars());
            // Worked example: with a 24 status bar and a 40 notch, the top padding is 40. With a
            // 48 navigation bar and a 300 keyboard, the bottom padding is 300, and it drops back
            // to 48 when the keyboard closes and its inset becomes 0.
            Insets ime = windowInsets.getInsets(WindowInsetsCompat.Type.ime());

            // ✅ Handle display cutout (notch)
            Insets displayCutout = windowInsets.getInsets(WindowInsetsCompat.Type.displayCutout());

            // Takes the larger of status bar and notch on each side so content clears both.
            int topPadding = Math.max(systemBars.top, displayCutout.top);

            // The bottom uses the larger of the navigation bar and the keyboard, so the view lifts
            // above the IME while it is open.
            v.setPadding(
                    Math.max(systemBars.left, displayCutout.left),
                    topPadding,  // ✅ Ensures no status bar overlap
                    Math.max(systemBars.right, displayCutout.right),
                    Math.max(systemBars.bottom, ime.bottom)
            );

            // CONSUMED stops insets from reaching children, so they must not pad for the bars
            // again.
            return WindowInsetsCompat.CONSUMED;
        });

    }
}
