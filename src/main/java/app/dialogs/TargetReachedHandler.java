/*
 * Reacts when the wheel stops. Unless the activity is finishing, it uses up a spin, refreshes the
 * remaining count and credits any nonzero points to AdQuota in the same call. Results of 60 or
 * more, while the wheel dialog is showing, display a non-cancelable loader and post a
 * DelayedRewardRunnable after the remote-configured delay. Other results open the reward dialog
 * directly.
 */
package app.dialogs;

import android.app.Activity;
import android.os.Handler;
import android.widget.ImageView;

import app.ads.AdQuota;

import kiwi.unblock.proxy.luckywheel.WheelTargetListener;
import kiwi.unblock.proxy.model.RemoteConfigModel;
import kiwi.unblock.proxy.model.RewardType;

import secure.unblock.unlimited.proxy.snap.hotspot.shield.R;

class TargetReachedHandler implements WheelTargetListener {
    final LuckyWheelDialog wheelDialog;
    final Activity activity;
    final ImageView closeView;

    TargetReachedHandler(LuckyWheelDialog wheelDialog, Activity activity, ImageView closeView) {
        this.wheelDialog = wheelDialog;
        this.activity = activity;
        this.closeView = closeView;
    }

    @Override
    public void onTargetReached() {
        if (activity.isFinishing())
            return;
        AdQuota.useSpin();
        wheelDialog.updateRemainText();
        long point = wheelDialog.pointsFor(wheelDialog.target);
        // For example, target 6 scores 10 and opens the dialog directly, while target 2 scores 150
        // and takes the delayed ad path.
        if (point >= 60 && wheelDialog.dialog != null && wheelDialog.dialog.isShowing()) {
            wheelDialog.showLoading(activity.getString(R.string.loading_ad), false);
            new Handler().postDelayed(new DelayedRewardRunnable(this, point), RemoteConfigModel.getInstance().getAppSettingRemoteModel().getTimeLoadingAd());
        } else {
            new RewardReceivedDialog().showReceived(activity, point, "+ " + wheelDialog.labelFor(wheelDialog.target), new WheelDismissCallback(this));
        }
        if (point > 0) {
            AdQuota.addReward(point, RewardType.LUCKY_WHEEL.getValues());
        }
    }
}
