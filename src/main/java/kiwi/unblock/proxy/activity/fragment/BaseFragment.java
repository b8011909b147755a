/*
 * Base fragment that tracks whether it is currently resumed, offers a flag that is true only on
 * its first check, and fills a shared warning text view from app and remote settings. The
 * lifecycle overrides only call through, except onResume and onPause, which set and clear resumed.
 */
package kiwi.unblock.proxy.activity.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import kiwi.unblock.proxy.model.AppSettingModel;
import kiwi.unblock.proxy.model.RemoteConfigModel;
import kiwi.unblock.proxy.model.UserSessionModel;

import secure.unblock.unlimited.proxy.snap.hotspot.shield.R;

public class BaseFragment extends Fragment {

    /**
     * Helper flag to determine if data should be loaded or refreshed
     */
    private boolean ranOnce = false;
    /**
     * Set true in onResume and false in onPause, so it is true only while the fragment is in the
     * resumed state.
     */
    public boolean resumed = false;



    /**
     * Hides the view, then runs three checks in order, and each match sets text and shows it, so
     * the last matching check decides the text; a null view is ignored.
     */
    public void updateVersionWarning(TextView versionWarningTv) {
        if (null != versionWarningTv) {
            versionWarningTv.setVisibility(View.GONE);
            if (94 < AppSettingModel.getInstance().getAndroidVersion()) {
                versionWarningTv.setText(AppSettingModel.getInstance().getAndroidMsgUpdate());
                versionWarningTv.setVisibility(View.VISIBLE);
            }
            if (!UserSessionModel.getInstance().isOnline()) {
                versionWarningTv.setText(getString(R.string.lite_version_subtitle));
                versionWarningTv.setVisibility(View.VISIBLE);
            }
            // Either the local or the remote flag enables this; the remote message wins unless it
            // is empty, in which case the local message is shown.
            if (AppSettingModel.getInstance().getAndroidMsgWarringEnable() == 1 || RemoteConfigModel.getInstance().getAppSettingRemoteModel().getAndroidMsgWarringEnable() == 1) {
                versionWarningTv.setText(RemoteConfigModel.getInstance().getAppSettingRemoteModel().getAndroidMsgWarring().isEmpty() ? AppSettingModel.getInstance().getAndroidMsgWarring() : RemoteConfigModel.getInstance().getAppSettingRemoteModel().getAndroidMsgWarring());
                versionWarningTv.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onPause() {
        super.onPause();
        this.resumed = false;
    }

    @Override
    public void onResume() {
        super.onResume();
        this.resumed = true;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * True on the first call for this instance and false afterwards, since no lifecycle callback
     * here resets ranOnce.
     */
    public boolean shouldRunOnce() {
        if (!ranOnce) {
            ranOnce = true;
            return true;
        }
        return false;
    }
}
