/*
 * Exercises the invite and redeem screens against the backend rule. signIn puts a minimal user (id
 * 2, with a given group and promo code) into AppSettingModel, so the first test can switch users
 * between two InviteActivity.launch calls. For the group 7 user with no code, launch shows a
 * prompt that leads to LogInActivity. For the group 1 user with a code, it starts InviteActivity,
 * whose invite button sends the code. The redeem test uses the stored user and checks one credited
 * code and three refused ones against the points balance.
 */
package kiwi.unblock.proxy.activity.invite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import static kiwi.unblock.proxy.activity.Taps.signInStoredUser;
import static kiwi.unblock.proxy.activity.Taps.click;
import static kiwi.unblock.proxy.activity.Taps.dialogMessage;
import static kiwi.unblock.proxy.activity.Taps.waitFor;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import ads.AdGate;
import backend.BackendTestRule;
import kiwi.unblock.proxy.activity.user.LogInActivity;
import kiwi.unblock.proxy.model.AppSettingModel;
import kiwi.unblock.proxy.model.UserModel;

import secure.unblock.unlimited.proxy.snap.hotspot.shield.R;

@RunWith(RobolectricTestRunner.class)
public class InviteRedeemTest {
    @Rule
    public BackendTestRule backend = new BackendTestRule();

    /**
     * This only replaces the user held in AppSettingModel and writes nothing to preferences.
     */
    static void signIn(int groupId, String promoteCode) {
        UserModel user = new UserModel();
        user.setId(2);
        user.setGroupId(groupId);
        user.setPromoteCode(promoteCode);
        AppSettingModel.getInstance().setUserModel(user);
    }

    @Test
    public void inviteSharesTheOwnPromoCodeAndAsksGuestsToSignIn() {
        Activity home = Robolectric.buildActivity(AppCompatActivity.class).setup().get();

        // For this user, launch starts nothing and shows an AlertDialog instead. Its positive
        // button must lead to LogInActivity.
        signIn(7, "");
        InviteActivity.launch(home);
        AlertDialog prompt = (AlertDialog) ShadowDialog.getLatestDialog();
        prompt.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(LogInActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());

        signIn(1, "KIWI2026");
        InviteActivity.launch(home);
        Intent started = shadowOf(home).getNextStartedActivity();
        assertEquals(InviteActivity.class.getName(), started.getComponent().getClassName());
        // Robolectric records started intents without running them, so the captured intent is used
        // to build InviteActivity by hand.
        InviteActivity invite = Robolectric.buildActivity(InviteActivity.class, started).setup().get();
        invite.findViewById(R.id.btnInvite).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent share = shadowOf(invite).getNextStartedActivity();
        // The invite button shares with ACTION_SEND, and the user's own promo code appears quoted
        // in EXTRA_TEXT.
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("\"KIWI2026\""));
    }

    @Test
    public void redeemCreditsAValidCodeAndRefusesExpiredUsedAndOwnCodes() throws Exception {
        signInStoredUser();
        RedeemActivity redeem = Robolectric.buildActivity(RedeemActivity.class).setup().get();
        long points = AdGate.getPoints();

        // A valid code credits 100 points. The credit arrives asynchronously, so the test polls
        // the balance instead of asserting right away.
        redeem.edtPromoCode.setText("WELCOME100");
        click(redeem, R.id.btnRedeem);
        waitFor(() -> AdGate.getPoints() == points + 100);

        // Each row pairs a code with the message it must produce: an expired code, the same
        // WELCOME100 entered a second time, and the user's own code, whose message is a literal
        // string rather than a resource.
        String[][] refused = {
                {"SUMMER2020", redeem.getString(R.string.reward_promo_code_expired)},
                {"WELCOME100", redeem.getString(R.string.reward_user_invited_msg)},
                {"KIWI2026", "this is your own promotion code"}};
        for (String[] code : refused) {
            // The latest dialog is captured before each tap and passed to dialogMessage. The code
            // itself is used as the assertion message, so a failure names the code that was not
            // refused.
            android.app.Dialog before = ShadowDialog.getLatestDialog();
            redeem.edtPromoCode.setText(code[0]);
            click(redeem, R.id.btnRedeem);
            assertEquals(code[0], code[1], dialogMessage(before));
        }
        // No refusal may change the balance, so it is still the original plus the single 100-point
        // credit.
        assertEquals(points + 100, AdGate.getPoints());
    }
}
