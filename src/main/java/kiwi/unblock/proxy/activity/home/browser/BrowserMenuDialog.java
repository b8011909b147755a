/*
 * Shows a menu dialog anchored to the bottom of the screen for the current browser page, and turns
 * taps on its rows into calls on a BrowserMenuListener. show() builds the window, wires every row
 * to onClick and fills in the title, URL, adblock, desktop-mode, favorite and user-profile state.
 * It must run before any click arrives, since it sets the activity, listener and views those
 * handlers use. Adblock and desktop mode are stored as 0/1 integers in PrefsHelper; the dialog
 * flips them itself and then reports the new state. Every dismissal of the dialog reaches the
 * listener through onDismiss.
 */
package kiwi.unblock.proxy.activity.home.browser;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Environment;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.SwitchCompat;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;

import ads.AnalyticsTracker;
import ads.DebugLog;
import ads.PrefsHelper;

import kiwi.unblock.proxy.activity.home.browser.home.FavoriteManager;
import kiwi.unblock.proxy.model.LoginType;
import kiwi.unblock.proxy.model.UserModel;

import secure.unblock.unlimited.proxy.snap.hotspot.shield.R;

/**
 * Each show() builds a fresh dialog and keeps its views in fields, so onClick and the helper
 * methods can update them after the layout is inflated.
 */
public class BrowserMenuDialog implements View.OnClickListener {

    /**
     * Set by show() and used as the context for image loading, intents, the clipboard and toasts.
     */
    Activity activity;
    AlertDialog dialog;
    SwitchCompat adblockSwitch;
    AppCompatTextView adblockStateText;
    AppCompatTextView userNameText;
    AppCompatTextView titleText;
    AppCompatTextView urlText;
    AppCompatImageView notificationImage;
    AppCompatImageView userProfileImage;
    AppCompatTextView promotionCodeText;
    AppCompatImageView desktopImage;
    AppCompatTextView desktopText;
    AppCompatTextView favoriteText;
    View settingLayout;
    View desktopLayout;
    View extensionLayout;
    View addFavoriteLayout;

    BrowserMenuListener listener;
    /**
     * Captured at show() and reused when sharing, so the shared text reflects the page as it was
     * when the menu opened.
     */
    String url;
    String title;
    View shareLayout;
    View reloadLayout;
    View deleteLayout;

    View closeTabLayout;
    View newTabLayout;
    View downloadLayout;

    /**
     * Opens the menu for one page. If the previous dialog is still showing, the call returns
     * without changing anything, so repeated taps don't stack dialogs. Otherwise every field is
     * replaced and a new dialog is created.
     */
    public void show(Activity activity,
                     BrowserMenuListener listener,
                     String title,
                     String url) {

        if (dialog != null) {
            if (dialog.isShowing()) return;
        }

        this.title = title;
        this.url = url;
        this.listener = listener;
        this.activity = activity;

        dialog = new AlertDialog.Builder(activity, R.style.DialogAnimCommon).create();
        dialog.setCancelable(true);
        dialog.show();

        // The window is configured only after show(), because showing an AlertDialog installs its
        // own layout; calling setContentView afterwards replaces that layout with the menu.
        Window window = dialog.getWindow();

        // Clearing both flags makes the window focusable and able to work with the soft keyboard,
        // which the next line asks to be visible.
        window.clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        // A transparent background lets the layout's own shape show in place of the default dialog
        // frame.
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setContentView(R.layout.dialog_menu_browser);

        // Full width combined with bottom gravity makes the dialog sit along the bottom edge like
        // a sheet.
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.gravity = Gravity.BOTTOM;
        window.setAttributes(params);

        adblockSwitch = window.findViewById(R.id.switchAdblock);
        titleText = window.findViewById(R.id.tvTitle);
        urlText = window.findViewById(R.id.tvUrl);

        shareLayout = window.findViewById(R.id.lnlShare);
        reloadLayout = window.findViewById(R.id.lnlReload);
        desktopLayout = window.findViewById(R.id.lnlDesktop);
        deleteLayout = window.findViewById(R.id.lnlDelete);
        settingLayout = window.findViewById(R.id.lnlSetting);
        extensionLayout = window.findViewById(R.id.lnlExtension);

        userNameText = window.findViewById(R.id.tvUserName);
        notificationImage = window.findViewById(R.id.imgNotification);
        adblockStateText = window.findViewById(R.id.tvAdblockState);
        promotionCodeText = window.findViewById(R.id.tvPromotionCode);
        userProfileImage = window.findViewById(R.id.imgUserProfile);
        desktopImage = window.findViewById(R.id.imgDesktop);
        desktopText = window.findViewById(R.id.tvDesktop);
        closeTabLayout = window.findViewById(R.id.lnlCloseTab);
        newTabLayout = window.findViewById(R.id.lnlNewTab);
        addFavoriteLayout = window.findViewById(R.id.lnlAddFavorite);
        downloadLayout = window.findViewById(R.id.lnlDownload);
        favoriteText = window.findViewById(R.id.tvFavorite);

        // A missing ADBLOCK_ENABLE key reads as 1, so adblock shows as ON until the user turns it
        // off.
        if (PrefsHelper.getIntPref("ADBLOCK_ENABLE", 1) == 1) {

            adblockSwitch.setChecked(true);
            adblockStateText.setText("Adblock is ON");
        } else {
            adblockSwitch.setChecked(false);
            adblockStateText.setText("Adblock is OFF");

        }

        titleText.setText(title);
        urlText.setText(url);

        // The stored flag is toggled rather than set from isChecked, and the switch and label are
        // then re-synced from storage. Example: the stored value is 1 and the user switches off,
        // so the value becomes 0, the label reads OFF and the listener receives false. Calling
        // setChecked with the state the switch already has does not fire this listener again.
        adblockSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> {


            if (PrefsHelper.getIntPref("ADBLOCK_ENABLE", 1) == 0) {
                PrefsHelper.putIntPref("ADBLOCK_ENABLE", 1);
            } else {
                PrefsHelper.putIntPref("ADBLOCK_ENABLE", 0);
            }

            if (PrefsHelper.getIntPref("ADBLOCK_ENABLE", 1) == 1) {

                adblockSwitch.setChecked(true);
                adblockStateText.setText("Adblock is ON");
            } else {
                adblockSwitch.setChecked(false);
                adblockStateText.setText("Adblock is OFF");

            }

            listener.onAdblockChanged(isChecked);

        });

        userNameText.setOnClickListener(this);
        notificationImage.setOnClickListener(this);

        promotionCodeText.setOnClickListener(this);
        shareLayout.setOnClickListener(this);
        reloadLayout.setOnClickListener(this);
        desktopLayout.setOnClickListener(this);
        deleteLayout.setOnClickListener(this);
        settingLayout.setOnClickListener(this);
        userProfileImage.setOnClickListener(this);


        extensionLayout.setOnClickListener(this);
        newTabLayout.setOnClickListener(this);
        closeTabLayout.setOnClickListener(this);
        addFavoriteLayout.setOnClickListener(this);
        downloadLayout.setOnClickListener(this);
        // Fires for every dismissal, including the dismiss() calls in onClick and cancellation by
        // the back key, since the dialog is cancelable.
        dialog.setOnDismissListener(dialog -> listener.onDismiss());
        loadUserProfile();
        updateDesktopState();

        // The label depends on an exact string match of the URL against the stored favorites; the
        // row itself only forwards to onAddFavorite.
        if (FavoriteManager.isFavorite(url)) {
            favoriteText.setText("Remove Favorite");
        } else {
            favoriteText.setText("Favorite");
        }
    }

    /**
     * Shows the mode the row will switch to. With DESKTOP_VIEW at 1 (desktop on) it offers Mobile,
     * and with the default 0 it offers Desktop.
     */
    void updateDesktopState() {
        if (PrefsHelper.getIntPref("DESKTOP_VIEW", 0) == 1) {
            desktopImage.setImageResource(R.mipmap.ic_menu_mobile);
            desktopText.setText("Mobile");
        } else {
            desktopImage.setImageResource(R.mipmap.ic_menu_desktop);
            desktopText.setText("Desktop");
        }
    }

    /**
     * Reads the saved user from PREF_ITEM_USER1 as JSON. Any exception while parsing or reading
     * fields is logged and leaves the remaining profile views as inflated, so the menu still
     * opens.
     */
    void loadUserProfile() {
        try {
            UserModel userModel = new Gson().fromJson(PrefsHelper.getStringPref("PREF_ITEM_USER1", ""), UserModel.class);
            // Only these two login types load a remote picture, with a circular crop and a
            // placeholder until it arrives; every other type shows the local user icon.
            if (userModel.getLoginType() == LoginType.FACEBOOK.getValues() || userModel.getLoginType() == LoginType.GOOGLE.getValues()) {
                Glide.with(activity).load(userModel.getProfile()).circleCrop().placeholder(R.drawable.ic_place_holder).into(userProfileImage);
            } else {
                userProfileImage.setImageResource(R.mipmap.ic_menu_logo_user);
            }
            userNameText.setText(userModel.getFullname());

            // Guests get no code, and disabling the view stops its click handler from copying to
            // the clipboard.
            if (userModel.getLoginType() != LoginType.GUEST.getValues()) {
                promotionCodeText.setText("ID: " + userModel.getPromoteCode());
            } else {
                promotionCodeText.setEnabled(false);
            }


        } catch (Exception e) {
            DebugLog.logException(e);
        }
    }

    /**
     * Dispatches by view id. Share and the promotion code leave the dialog open; every other row
     * dismisses it before handing off to the listener.
     */
    @Override
    public void onClick(View v) {
        DebugLog.logDebug("onClick");
        switch (v.getId()) {

            case R.id.imgNotification:
                dialog.dismiss();
                listener.onNotifications();
                break;

            // The picture shares the name's action: performClick runs the tvUserName case, which
            // dismisses the dialog and calls onLogin.
            case R.id.imgUserProfile:
                userNameText.performClick();
                break;
            case R.id.tvUserName:
                dialog.dismiss();
                listener.onLogin();
                DebugLog.logDebug("onClick onLogin");
                break;
            case R.id.lnlCloseTab:
                dialog.dismiss();
                listener.onCloseTab();
                break;
            case R.id.lnlAddFavorite:
                dialog.dismiss();
                listener.onAddFavorite();
                break;
            case R.id.lnlDownload:
                dialog.dismiss();
                listener.onDownload();
                // After notifying the listener, this opens the public Downloads folder in
                // whichever app handles a view intent for it; with no such app nothing opens.
                Intent downloadIntent = new Intent(Intent.ACTION_VIEW);
                // The folder path is passed as a URI with a wildcard type, so any app that accepts
                // view intents for any content type can match it.
                Uri uri = Uri.parse(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).toString());
                downloadIntent.setDataAndType(uri, "*/*");
                downloadIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                try {
                    activity.startActivity(downloadIntent);
                } catch (Exception error) {
                }
                break;
            case R.id.lnlNewTab:
                dialog.dismiss();
                listener.onNewTab();
                break;

            case R.id.lnlExtension:
                dialog.dismiss();
                listener.onExtensions();

                break;

            // Toggles the stored 0/1 flag, refreshes the row with the same logic as
            // updateDesktopState, then reports the new value. Example: the stored value is 0, the
            // tap stores 1, the row shows Mobile and the listener receives true.
            case R.id.lnlDesktop:
                dialog.dismiss();

                if (PrefsHelper.getIntPref("DESKTOP_VIEW", 0) == 1) {
                    PrefsHelper.putIntPref("DESKTOP_VIEW", 0);
                } else {
                    PrefsHelper.putIntPref("DESKTOP_VIEW", 1);
                }

                if (PrefsHelper.getIntPref("DESKTOP_VIEW", 0) == 1) {
                    desktopImage.setImageResource(R.mipmap.ic_menu_mobile);
                    desktopText.setText("Mobile");
                } else {
                    desktopImage.setImageResource(R.mipmap.ic_menu_desktop);
                    desktopText.setText("Desktop");
                }
                listener.onDesktopModeChanged(
                        PrefsHelper.getIntPref("DESKTOP_VIEW", 0) == 1
                );

                break;
            case R.id.lnlSetting:
                dialog.dismiss();
                listener.onSettings();
                break;

            case R.id.lnlReload:
                dialog.dismiss();
                listener.onReload();
                break;

            case R.id.lnlDelete:
                dialog.dismiss();
                listener.onDelete();
                break;


            // The dialog stays open while the receiving app handles the text, which is the title,
            // a newline, then the URL. If no app can start, the exception is swallowed and the
            // analytics event is skipped as well.
            case R.id.lnlShare:
                try {
                    Intent shareIntent = new Intent(Intent.ACTION_SEND);
                    shareIntent.setType("text/plain");
                    shareIntent.putExtra(Intent.EXTRA_SUBJECT, "Kiwi");
                    shareIntent.putExtra(Intent.EXTRA_TEXT, title + "\n" + url);

                    activity.startActivity(shareIntent);
                    AnalyticsTracker.logTrackedEvent(activity, "BrowserShare");

                } catch (Exception error) {
                }
                break;
            // Copies whatever the label currently shows, including its "ID: " prefix, and leaves
            // the dialog open.
            case R.id.tvPromotionCode:
                ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
                ClipData clip = ClipData.newPlainText("PromotionCode", promotionCodeText.getText());
                clipboard.setPrimaryClip(clip);
                Toast.makeText(activity, activity.getString(R.string.copied_clipboard, promotionCodeText.getText()), Toast.LENGTH_SHORT).show();
                break;

        }
    }

    /**
     * Receives each menu action. The dialog itself handles only the adblock and desktop
     * preferences, and passes their newly stored states to onAdblockChanged and
     * onDesktopModeChanged.
     */
    public interface BrowserMenuListener {
        void onDelete();

        void onReload();

        void onSettings();

        void onNotifications();

        void onDesktopModeChanged(boolean desktopMode);

        void onExtensions();

        void onNewTab();

        void onCloseTab();

        void onAddFavorite();

        void onLogin();

        void onDownload();

        void onAdblockChanged(boolean state);

        void onDismiss();

    }


}
