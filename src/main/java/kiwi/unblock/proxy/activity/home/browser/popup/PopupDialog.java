/*
 * Shows a bottom-anchored dialog that lists extension items, with back and settings buttons. show
 * builds and displays the dialog, fills the window content, copies the items into its own list and
 * wires a PopupAdapter. Tapping an item reports it and closes the dialog, the back button closes
 * it, and the settings button closes it and reports the tap. Every way of closing the dialog ends
 * in the listener's onDismiss.
 */
package kiwi.unblock.proxy.activity.home.browser.popup;

import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import ads.DebugLog;

import java.util.ArrayList;
import java.util.List;

import secure.unblock.unlimited.proxy.snap.hotspot.shield.R;

import extension.ExtensionItem;

public class PopupDialog implements View.OnClickListener {
    AlertDialog dialog;
    PopupDialogListener listener;

    ImageView backButton;
    ImageView settingButton;
    TextView titleView;

    PopupAdapter adapter;
    LinearLayoutManager layoutManager;
    RecyclerView recyclerView;
    /**
     * Owned copy; show clears and refills it, so later changes to the caller's list do not reach
     * the adapter.
     */
    List items = new ArrayList();
    Activity activity;

    /**
     * All state is set in show, so one instance can be shown again after dismissal.
     */
    public PopupDialog() {

    }

    public void show(Activity activity, List items, PopupDialogListener listener) {
        // A second show while visible is ignored, keeping the first dialog and listener.
        if (dialog != null && dialog.isShowing())
            return;

        if (activity.isFinishing())
            return;

        this.listener = listener;
        this.activity = activity;

        dialog = new AlertDialog.Builder(activity, R.style.DialogAnimCommon).create();
        dialog.setCancelable(true);
        // The dialog is shown before its window is configured; setContentView must run before the
        // findViewById calls below.
        dialog.show();

        Window window = dialog.getWindow();
        // Clearing these flags lets the dialog window take focus and use the soft keyboard, which
        // the next line asks to show.
        window.clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE |
                WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setContentView(R.layout.dialog_popup_list);

        WindowManager.LayoutParams params = window.getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.gravity = Gravity.BOTTOM;
        window.setAttributes(params);

        titleView = window.findViewById(R.id.tvTitle);
        backButton = window.findViewById(R.id.imgBack);
        settingButton = window.findViewById(R.id.imgSetting);
        recyclerView = window.findViewById(R.id.recyclerPopup);

        // Fires on every dismissal: back button, settings, item selection or cancel.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                listener.onDismiss();
            }
        });

        backButton.setOnClickListener(this);
        settingButton.setOnClickListener(this);

        this.items.clear();
        this.items.addAll(items);

        adapter = new PopupAdapter(activity, this.items);
        recyclerView.setAdapter(adapter);
        layoutManager = new LinearLayoutManager(activity);
        recyclerView.setLayoutManager(layoutManager);

        adapter.notifyDataSetChanged();
        adapter.setItemListener(new PopupAdapter.ItemClickListener() {
            @Override
            public void onItemClick(int position, ExtensionItem item) {
                // The selection is reported before dismiss, so onItemSelected runs ahead of
                // onDismiss.
                listener.onItemSelected(item);
                dialog.dismiss();
            }

            @Override
            public void onItemLongClick(int position, ExtensionItem item) {

            }
        });
    }

    @Override
    public void onClick(View v) {
        DebugLog.logDebug("onClick");
        switch (v.getId()) {
            case R.id.imgBack:
                dialog.dismiss();
                break;
            case R.id.imgSetting:
                dialog.dismiss();
                // The dialog is dismissed before the settings callback runs.
                listener.onSettingClicked();
                break;
        }
    }


    public interface PopupDialogListener {
        void onItemSelected(ExtensionItem item);

        void onSettingClicked();

        void onDismiss();
    }
}
