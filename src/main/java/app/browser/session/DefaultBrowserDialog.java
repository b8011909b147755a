/*
 * Shows a bottom-anchored prompt asking the user to make this app the default browser and reports
 * the choice to a listener. show builds the dialog and keeps the listener for onClick. onClick
 * closes the dialog and then calls onSetDefault or onNotNow, depending on the tapped view.
 */
package app.browser.session;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import ads.DebugLog;

import secure.unblock.unlimited.proxy.snap.hotspot.shield.R;

public class DefaultBrowserDialog implements View.OnClickListener {
    AlertDialog dialog;

    DefaultBrowserListener listener;
    Activity activity;
    Button defaultButton;
    TextView notNowView;

    /**
     * onDismiss has an empty default, so listeners that ignore closing need not implement it. It
     * runs on every close, including after either button.
     */
    public interface DefaultBrowserListener {
        public void onNotNow();
        public void onSetDefault();

        default void onDismiss() {
        }
    }

    /**
     * Does nothing while the prompt is already visible. The context must be an Activity, since it
     * is cast to one.
     */
    public void show(Context context, DefaultBrowserListener listener) {
        if (dialog != null && dialog.isShowing()) {
            return;
        }
        this.listener = listener;
        activity = (Activity) context;
        dialog = new AlertDialog.Builder(context, R.style.DialogAnimCommon).create();
        dialog.setCancelable(true);
        // Shown before the layout is set, so the custom content replaces the alert's own layout
        // instead of being replaced by it.
        dialog.show();
        Window window = dialog.getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setContentView(R.layout.dialog_default_browser);
        WindowManager.LayoutParams windowLayoutParams = window.getAttributes();
        windowLayoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        windowLayoutParams.gravity = Gravity.BOTTOM;
        window.setAttributes(windowLayoutParams);

        defaultButton = window.findViewById(R.id.btnDefault);
        notNowView = window.findViewById(R.id.tvNotNow);

        defaultButton.setOnClickListener(this);
        notNowView.setOnClickListener(this);

        dialog.setOnDismissListener(dialogInterface -> {
            listener.onDismiss();
        });
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
        DebugLog.logDebug("onClick");
        switch (view.getId()) {
            case R.id.btnDefault:
                listener.onSetDefault();
                break;
            case R.id.tvNotNow:
                listener.onNotNow();
                break;
        }
    }
}
