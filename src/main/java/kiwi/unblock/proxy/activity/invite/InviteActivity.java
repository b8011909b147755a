/*
 * Screen where a signed-in user sees a promotion code and can share it, copy it, or go on to
 * redeem a code. launch is the entry point: guests get a sign-in prompt and everyone else starts
 * this activity. onCreate binds the views and then fills the code from the user JSON saved in
 * preferences. onClick dispatches the back, invite, redeem and copy taps, and the share and copy
 * taps read the code from the text view, not from the stored user.
 */
package kiwi.unblock.proxy.activity.invite;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;

import app.dialog.DialogHelper;
import app.dialog.ListenerUtils;

import ads.AnalyticsTracker;
import ads.PrefsHelper;

import kiwi.unblock.proxy.activity.user.LogInActivity;
import kiwi.unblock.proxy.common.BaseActivity;
import kiwi.unblock.proxy.model.UserModel;
import kiwi.unblock.proxy.model.UserSessionModel;

import secure.unblock.unlimited.proxy.snap.hotspot.shield.R;

public class InviteActivity extends BaseActivity {
    @BindView(R.id.tvPromotionCode)
    TextView tvPromotionCode;

    /**
     * Reads the user stored as JSON under PREF_ITEM_USER1; with none saved the code stays empty.
     */
    private void loadPromotionCode() {
        if (PrefsHelper.getStringPref("PREF_ITEM_USER1", "").isEmpty()) return;
        // The preference is read again for parsing. A stored value that isn't valid UserModel JSON
        // would make fromJson throw here, during onCreate.
        this.tvPromotionCode.setText(new Gson().fromJson(PrefsHelper.getStringPref("PREF_ITEM_USER1", ""), UserModel.class).getPromoteCode());
    }

    public static void launch(final Activity activity) {
        // Guests have to sign in before they can invite others.
        if (UserSessionModel.getInstance().isDefaultUser()) {
            DialogHelper.showConfirmDialog(activity, activity.getString(R.string.sign_in), activity.getString(R.string.login_to_use_feature), activity.getString(R.string.ok), activity.getString(R.string.cancel), new DialogHelper.DialogCallback() {
                @Override
                public void onAccept() {
                }

                @Override
                public void onDecline() {
                    activity.startActivity(new Intent(activity, LogInActivity.class));
                }

                @Override
                public void onClose() {
                    ListenerUtils.setListener(this);
                }
            });
        } else {
            // Signed-in users go straight to this screen.
            activity.startActivity(new Intent(activity, InviteActivity.class));
        }
    }

    @OnClick
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btnInvite:
                // Builds a plain-text share intent whose body embeds the code on screen and a
                // store link built from the app's package name.
                try {
                    Intent intent = new Intent(Intent.ACTION_SEND);
                    intent.setType("text/plain");
                    intent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name));
                    intent.putExtra(Intent.EXTRA_TEXT, ("\nLet me recommend you this application - Kiwi VPN, a great free VPN. After installation, please enter my promotion code \"" + this.tvPromotionCode.getText().toString() + "\".") + "\nhttps://play.google.com/store/apps/details?id=" + this.activity.getApplicationContext().getPackageName() + " \n\n");
                    startActivity(intent);
                    // The event is logged only after startActivity returns without throwing.
                    AnalyticsTracker.logTrackedEvent(this.activity, "Invite");
                    return;
                } catch (Exception unused) {
                    return;
                }
            case R.id.btnRedeem:
                // RedeemActivity.launch repeats the guest check, so the sign-in prompt guards this
                // path too.
                RedeemActivity.launch(this.activity);
                break;
            case R.id.imgBack:
                finish();
                return;
            // Copies the shown code and confirms with a short toast.
            case R.id.tvPromotionCode:
                ((ClipboardManager) this.activity.getSystemService(Context.CLIPBOARD_SERVICE)).setPrimaryClip(ClipData.newPlainText("PromotionCode", this.tvPromotionCode.getText()));
                // The copied text is also passed as the format argument of the copied_clipboard
                // string.
                Toast.makeText(this.activity, getString(R.string.copied_clipboard, new Object[]{this.tvPromotionCode.getText()}), Toast.LENGTH_SHORT).show();
                return;
            default:
                return;
        }
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_invite);
        updateEdge(findViewById(R.id.root));
        // Must come after setContentView so the views exist, and before loadPromotionCode, which
        // writes into tvPromotionCode.
        ButterKnife.bind(this);
        loadPromotionCode();
    }
}
