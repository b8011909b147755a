package presenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import ads.PasswordHasher;

import backend.BackendTestRule;
import backend.BackendTestRule.Recorder;

import kiwi.unblock.proxy.common.KiwiApplication;
import kiwi.unblock.proxy.data.common.BaseService;
import kiwi.unblock.proxy.data.model.RegisterRequest;
import kiwi.unblock.proxy.model.AppSettingModel;
import kiwi.unblock.proxy.model.ErrorCode;
import kiwi.unblock.proxy.model.ErrorModel;
import kiwi.unblock.proxy.model.ItemReward;
import kiwi.unblock.proxy.model.LoginType;
import kiwi.unblock.proxy.model.RewardType;
import kiwi.unblock.proxy.model.UserModel;

import secure.unblock.unlimited.proxy.snap.hotspot.shield.R;

/**
 * ItemPresenter against the backend stand-in, called as the sign-in, sign-up and redeem screens
 * call it.
 */
@RunWith(RobolectricTestRunner.class)
public class ItemPresenterTest {
    @Rule
    public BackendTestRule backend = new BackendTestRule();
    private final Recorder view = new Recorder();

    private static RegisterRequest emailRequest(String email, String password) {
        RegisterRequest request = new RegisterRequest();
        request.setLoginType(LoginType.EMAIL.getValues());
        request.setEmail(email);
        request.setFullname(email.split("@")[0]);
        request.setPassword(PasswordHasher.hash(password));
        return request;
    }

    private ItemPresenter presenter() {
        return new ItemPresenter(view.as(ItemView.class));
    }

    @Test
    public void emailSignUpThenSignIn() throws Exception {
        presenter().registerGuest(emailRequest("ann@mail.example", "secret1"));
        UserModel created = (UserModel) view.await("onUserRegistered")[0];
        assertTrue(created.getId() > 0);
        assertFalse(created.getToken().isEmpty());
        assertFalse(created.getPromoteCode().isEmpty());
        assertEquals(created.getId(), AppSettingModel.getInstance().getUserModel().getId());

        presenter().register(emailRequest("Ann@mail.example", "secret1"));
        assertEquals(created.getToken(), ((UserModel) view.await("onUserRegistered")[0]).getToken());

        presenter().register(emailRequest("ann@mail.example", "secret2"));
        assertEquals(ErrorCode.LOGIN_ERROR.getValues(), ((ErrorModel) view.await("onRegisterFailed")[0]).getCode());
    }

    @Test
    public void signUpWithATakenEmailIsRefused() throws Exception {
        presenter().registerGuest(emailRequest("kiwi@mail.example", "other"));
        assertEquals(ErrorCode.DUPLICATE_EMAIL.getValues(), ((ErrorModel) view.await("onLoginFailed")[0]).getCode());
    }

    @Test
    public void anotherUsersPromoCodeIsCreditedOnceThenRefusedAsUsed() throws Exception {
        presenter().registerGuest(emailRequest("bob@mail.example", "secret1"));
        view.await("onUserRegistered");
        // as after any sign-in: the client is rebuilt with the new user's token
        BaseService.recreate();
        ItemReward redeem = new ItemReward();
        redeem.setRewardType(RewardType.INVITE.getValues());
        redeem.setPromoteCode("KIWI2026");

        presenter().applyPromoCode(redeem);
        assertEquals(1000, ((ItemReward) view.await("onRewardSuccess")[0]).getReward());

        presenter().applyPromoCode(redeem);
        ErrorModel refused = (ErrorModel) view.await("onRewardFailed")[0];
        assertEquals(ErrorCode.USER_INVITED.getValues(), refused.getCode());
        assertEquals(KiwiApplication.getInstance().getString(R.string.reward_user_invited_msg), refused.getMsg());
    }
}
