/*
 * Shows a bottom-anchored dialog announcing a prize and reports back through RewardCallback. A
 * point of zero swaps in the zero-point header, message and try-again label; any other value puts
 * rewardText into the title and subtitle strings. The OK button calls onReward before dismissing,
 * and every dismissal, whether from OK, the close icon or cancelling, ends in onDismiss.
 */
package app.dialog;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import secure.unblock.unlimited.proxy.snap.hotspot.shield.R;

public class RewardDialog {

    /**
     * onReward fires only from the OK button; onDismiss fires on each dismissal, after onReward
     * when OK was used.
     */
    public interface RewardCallback{
        public void onReward(long point);
        public void onDismiss();
    }

    /**
     * callback is invoked without a null check, so callers must supply one.
     */
    public AlertDialog showRewardDialog(Context context, final long point, String rewardText, final RewardCallback callback) {
        final AlertDialog dialog = new AlertDialog.Builder(context, R.style.DialogAnimCommon).create();
        dialog.setCancelable(true);
        dialog.show();
        final Window window = dialog.getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        window.setContentView(R.layout.dialog_recieved);
        WindowManager.LayoutParams wlp = window.getAttributes();

        wlp.width = WindowManager.LayoutParams.MATCH_PARENT;
        wlp.gravity = Gravity.BOTTOM;
        window.setAttributes(wlp);
        Button btnOK = window.findViewById(R.id.btnGotIt);
        ImageView imgClose = window.findViewById(R.id.imgClose);
        TextView tvPoint = window.findViewById(R.id.tvTitle);
        TextView tvDetailPoint = window.findViewById(R.id.tvSubTitle);
        ImageView imgHeader = window.findViewById(R.id.imgHeader);

        // Exactly zero selects the empty-result look, and rewardText is then not shown.
        if (point == 0){
            imgHeader.setImageResource(R.mipmap.ic_zero_point);
            tvPoint.setText("Oops !!!");
            tvDetailPoint.setText(context.getString(R.string.lucky_wheel_zero_point_msg));
            btnOK.setText(R.string.try_again);
        }
        else {
            tvPoint.setText(context.getString(R.string.x_points, rewardText));
            tvDetailPoint.setText(context.getString(R.string.x_detail_point, rewardText));
        }

        btnOK.setOnClickListener(view -> {
            callback.onReward(point);
            dialog.dismiss();
        });
        // The close icon skips onReward, so only onDismiss reaches the caller.
        imgClose.setOnClickListener(view -> {
            dialog.dismiss();
        });
        dialog.setOnDismissListener(dialogInterface -> {
            callback.onDismiss();
        });
        return dialog;
    }

}
