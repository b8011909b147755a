/*
 * Builds a full-width, bottom-anchored dialog with a header image, header, title and subtitle
 * text, and up to two buttons, reporting button clicks by index through HeaderDialogListener. Both
 * buttons and the close icon dismiss the dialog, so the listener's onDismiss follows each of those
 * close paths, and also back or outside-tap cancels. A login button is made visible only when a
 * stored user record parses and has the default group id. The caller's listener is invoked
 * unconditionally, so it must not be null.
 */
package app.dialog;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.google.gson.Gson;

import ads.AnalyticsTracker;
import ads.PrefsHelper;

import kiwi.unblock.proxy.activity.user.LogInActivity;
import kiwi.unblock.proxy.model.UserGroup;
import kiwi.unblock.proxy.model.UserModel;

import secure.unblock.unlimited.proxy.snap.hotspot.shield.R;

public class HeaderDialog {
    /**
     * An empty button1 or button2 hides that button. The labels are dereferenced, so null labels
     * throw.
     */
    public AlertDialog showHeaderDialog(Context context
            , String header, String title, String subTitle, String button1, String button2, int
                                                resId, HeaderDialogListener listener) {
        AlertDialog dialog = new AlertDialog.Builder(context,
                R.style.DialogAnimCommon).create();
        dialog.setCancelable(true);
        // The dialog is shown before the window content is set, because AlertDialog installs its
        // own layout on show and setContentView then replaces it.
        dialog.show();
        Window window = dialog.getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setContentView(R.layout.dialog_header);
        WindowManager.LayoutParams wlp = window.getAttributes();
        wlp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        wlp.gravity = Gravity.BOTTOM;
        window.setAttributes(wlp);

        Button btn1 = window.findViewById(R.id.btn1);
        Button btn2 = window.findViewById(R.id.btn2);
        Button btnLogin = window.findViewById(R.id.btnLogin);

        if (button1.isEmpty()) {
            btn1.setVisibility(View.GONE);
        }
        if (button2.isEmpty()) {
            btn2.setVisibility(View.GONE);
        }
        // Labels are applied even to hidden buttons, which has no visible effect.
        btn1.setText(button1);
        btn2.setText(button2);

        ImageView imgClose = window.findViewById(R.id.imgClose);
        TextView tvHeader = window.findViewById(R.id.tvHeaderTitle);
        TextView tvTitle = window.findViewById(R.id.tvTitle);
        TextView tvContent = window.findViewById(R.id.tvSubTitle);
        ImageView imgHeader = window.findViewById(R.id.imgHeader);
        imgHeader.setImageResource(resId);
        tvTitle.setText(title);
        tvContent.setText(subTitle);
        tvHeader.setText(header);

        // btn1 reports index 1 and btn2 reports index 2, each after dismissing.
        btn1.setOnClickListener(v -> {
            dialog.dismiss();
            listener.onButtonClick(1);
        });
        btn2.setOnClickListener(v -> {
            dialog.dismiss();
            listener.onButtonClick(2);
        });
        // The close icon dismisses without calling onButtonClick; the listener still receives
        // onDismiss.
        imgClose.setOnClickListener(v -> {
            dialog.dismiss();
        });
        dialog.setOnDismissListener(dialogInterface -> {
            listener.onDismiss();
        });

        // The login button keeps its layout visibility unless the stored user parses with the
        // default group. A parse or access failure is recorded and leaves the button unchanged.
        if (!PrefsHelper.getStringPref("PREF_ITEM_USER1", "").isEmpty()) {

            try {

                UserModel user = ((new Gson()).fromJson(PrefsHelper.getStringPref("PREF_ITEM_USER1",
                        ""), UserModel.class));

                if (user.getGroupId() == UserGroup.DEFAULT_USER.getValues()) {
                    btnLogin.setVisibility(View.VISIBLE);
                }

            } catch (Exception e) {
                AnalyticsTracker.recordException(e);
            }
        }
        // Opens the login screen but leaves this dialog open.
        btnLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, LogInActivity.class);
                context.startActivity(intent);
            }
        });
        return dialog;
    }

    /**
     * onButtonClick has an empty default, so implementors only need to supply onDismiss.
     */
    public interface HeaderDialogListener {
        default void onButtonClick(int index) {
        }

        void onDismiss();
    }
}
