/*
 * Shared base for the app's screens: it tracks whether the screen is in the foreground, owns one
 * progress dialog reused by the loading helpers, and can send the user back to the splash screen.
 * onCreate builds the dialog and logs a screen-view event under the subclass's simple name.
 * onResume sends any screen other than SplashActivity back through restartApp while the user
 * preference it reads is empty. Subclasses call updateEdge with their root view to draw edge to
 * edge while keeping content clear of system bars, cutouts and the keyboard.
 */
package kiwi.unblock.proxy.common;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.activity.EdgeToEdge;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import ads.AnalyticsTracker;
import ads.DebugLog;
import ads.PrefsHelper;

import kiwi.unblock.proxy.activity.splash.SplashActivity;
import kiwi.unblock.proxy.activity.update.UpdateActivity;
import kiwi.unblock.proxy.data.common.BaseService;
import kiwi.unblock.proxy.model.AppSettingModel;

import secure.unblock.unlimited.proxy.snap.hotspot.shield.R;

/**
 * Base class for activities in Kiwi VPN
 *
 */
public abstract class BaseActivity extends AppCompatActivity {

    /**
     * Points at this instance, so code that needs the screen as an Activity or Context can use one
     * field.
     */
    public Activity activity = this;
    public ProgressDialog progressDialog;
    /**
     * True between onResume and onPause; only those two callbacks set it.
     */
    public boolean resumed = false;

    /**
     * Clears the cached user and the service state, closes every activity in this task, then
     * starts the splash screen. If finishAffinity throws, only this activity is finished before
     * the splash screen starts.
     */
    public void restartApp() {
        DebugLog.logDebug("Kiwi VPN reOpenApp");
        AppSettingModel.getInstance().setUserModel(null);
        BaseService.reset();
        try {
            ActivityCompat.finishAffinity(activity);
        } catch (Exception e) {
            activity.finish();
        }
        // NEW_TASK lets the splash screen start after the task's activities have been finished;
        // CLEAR_TOP clears any activities above an existing splash instance.
        Intent intent = new Intent(activity, SplashActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(intent);
    }

    /**
     * show dialog loading
     */
    public void showLoading() {
        // Reuses the one dialog and only shows it when it is not already on screen, so repeated
        // calls do not stack dialogs.
        if (progressDialog == null)
            progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(getString(R.string.loading));
        if (!progressDialog.isShowing())
            progressDialog.show();

    }

    /**
     * dismiss dialog loading
     */
    public void dismissLoading() {
        // Exceptions here are caught and only logged, so a failing dismiss does not take down the
        // screen.
        try {
            if (progressDialog == null)
                progressDialog = new ProgressDialog(this);
            if (progressDialog.isShowing())
                progressDialog.dismiss();
        } catch (Exception e) {
           DebugLog.logDebug("dismissLoading error: " + e.getMessage());
        }
    }

    /**
     * show dialog loading with a message
     */
    public void showLoadingMessage(String title, boolean isCancelable) {
        // Unlike showLoading, this sets cancelability. The setting stays on the shared dialog for
        // later showLoading calls, which do not reset it.
        try {
            if (progressDialog == null)
                progressDialog = new ProgressDialog(this);
            progressDialog.setMessage(title);
            progressDialog.setCancelable(isCancelable);
            if (!progressDialog.isShowing())
                progressDialog.show();
        } catch (Exception e) {
            DebugLog.logDebug("showLoading error: " + e.getMessage());
        }
    }

    /**
     * show or dismiss dialog loading
     */
    public void setLoading(boolean isShow) {
        if (isShow) {
            showLoading();
        } else {
            dismissLoading();
        }
    }

    public void checkForceUpdate() {
        // Opens the update screen when the remote setting is above 94: 95 opens it and 94 does
        // not. The current screen is not finished.
        if (94 < AppSettingModel.getInstance().getAndroidForceUpdate()) {
            startActivity(new Intent(activity, UpdateActivity.class));
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Replaces any dialog made earlier, so each created screen starts with a dialog tied to
        // itself.
        progressDialog = new ProgressDialog(this);
        AnalyticsTracker.logTrackedEvent(activity, getClass().getSimpleName());
    }

    @Override
    protected void onPause() {
        super.onPause();
        this.resumed = false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        this.resumed = true;

        // An empty value under this preference key restarts the app through the splash screen on
        // every screen but the splash screen itself, which is matched by simple class name,
        // ignoring case.
        if(PrefsHelper.getStringPref("PREF_ITEM_USER1", "").isEmpty() && !(getClass().getSimpleName().equalsIgnoreCase("SplashActivity"))){
            restartApp();
        }
    }

    public void updateEdge(View root) {
        EdgeToEdge.enable(this);

        // Pads the root by the larger of the system-bar and cutout insets on top, left and right,
        // and by the larger of the system-bar and keyboard insets at the bottom. A 24px status bar
        // with a 32px cutout gives top padding 32. Returning CONSUMED keeps children from applying
        // these insets again.
        ViewCompat.setOnApplyWindowInsetsListener(root, (v, insets) -> {
            Insets systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
            Insets ime = insets.getInsets(WindowInsetsCompat.Type.ime());
            Insets cutout = insets.getInsets(WindowInsetsCompat.Type.displayCutout());

            int top = Math.max(systemBars.top, cutout.top);
            int left = Math.max(systemBars.left, cutout.left);
            int right = Math.max(systemBars.right, cutout.right);
            int bottom = Math.max(systemBars.bottom, ime.bottom);

            v.setPadding(left, top, right, bottom);
            return WindowInsetsCompat.CONSUMED;
        });
    }
}
