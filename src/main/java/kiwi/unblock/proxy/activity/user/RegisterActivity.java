/*
 * Email sign-up screen. onClick validates the entered email and password, builds a RegisterRequest
 * and hands it to the ItemPresenter, which reports back through the ItemView callbacks implemented
 * here. A successful registration resets app settings and the base service, then restarts from the
 * splash screen. Login failures and onError show a Snackbar; the other callbacks are passed on to
 * the matching ItemViewAdapter helpers. onCreate also turns the policy and login lines into
 * tappable links.
 */
package kiwi.unblock.proxy.activity.user;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.material.snackbar.Snackbar;

import ads.ClickableLinkHandler;
import ads.EmailValidator;
import ads.DeviceUtil;
import ads.PasswordHasher;
import ads.PrefsHelper;

import java.util.Random;

import kiwi.unblock.proxy.activity.splash.SplashActivity;
import kiwi.unblock.proxy.common.BaseEntryActivity;
import kiwi.unblock.proxy.data.common.BaseService;
import kiwi.unblock.proxy.data.model.RegisterRequest;
import kiwi.unblock.proxy.model.AppSettingModel;
import kiwi.unblock.proxy.model.ErrorCode;
import kiwi.unblock.proxy.model.ErrorModel;
import kiwi.unblock.proxy.model.ItemReceipt;
import kiwi.unblock.proxy.model.ItemReward;
import kiwi.unblock.proxy.model.LoginType;
import kiwi.unblock.proxy.model.UserModel;

import secure.unblock.unlimited.proxy.snap.hotspot.shield.R;

import presenter.ItemPresenter;
import presenter.ItemView;
import presenter.ItemViewAdapter;

public class RegisterActivity extends BaseEntryActivity implements ItemView {
    @BindView(R.id.edtEmail)
    EditText edtEmail;
    @BindView(R.id.edtPassword)
    EditText edtPassword;
    @BindView(R.id.tvLogin)
    TextView tvLogin;
    @BindView(R.id.tvPolicy)
    TextView tvPolicy;
    @BindView(R.id.tvRegister)
    TextView tvRegister;
    /**
     * Created in onCreate after binding, with this activity as its ItemView, so it is null before
     * onCreate runs.
     */
    ItemPresenter presenter;

    @Override
    public void onReceiptVerified(ItemReceipt response) {
        ItemViewAdapter.ignoreReceiptVerified(this, response);
    }

    @Override
    public void onPurchaseSuccess(ItemReceipt response) {
        ItemViewAdapter.ignorePurchaseSuccess(this, response);
    }

    @Override
    public void onUserUpdateFailed(ErrorModel errorModel) {
        ItemViewAdapter.ignoreUserUpdateFailed(this, errorModel);
    }

    @Override
    public void onReceiptVerifyFailed(ErrorModel errorModel) {
        ItemViewAdapter.ignoreReceiptVerifyFailed(this, errorModel);
    }

    @Override
    public void onUserUpdated(UserModel response) {
        ItemViewAdapter.ignoreUserUpdated(this, response);
    }

    /**
     * Reports the screen as usable until it starts finishing, read through the activity reference
     * inherited from the base class.
     */
    @Override
    public boolean isAdded() {
        return !activity.isFinishing();
    }

    @Override
    public void onPurchaseFailed(ErrorModel errorModel) {
        ItemViewAdapter.ignorePurchaseFailed(this, errorModel);
    }

    @Override
    public void onRewardFailed(ErrorModel errorModel) {
        ItemViewAdapter.ignoreRewardFailed(this, errorModel);
    }


    /**
     * Shows a welcome toast with the returned full name, then resets the shared settings and
     * recreates the base service before leaving the screen.
     */
    @Override
    public void onUserRegistered(UserModel user) {
        Toast.makeText(this, getString(R.string.welcome) + " " + user.getFullname(), Toast.LENGTH_SHORT).show();
        AppSettingModel.getInstance().resetValues();
        BaseService.recreate();
        // finishAffinity closes this activity and those below it in the task; if it throws, only
        // this one is finished, and the splash screen starts either way.
        try {
            ActivityCompat.finishAffinity(this);
        } catch (Exception e) {
            finish();
        }
        Intent intent = new Intent(this, SplashActivity.class);
        // CLEAR_TOP removes any activities above an existing splash instance, and NEW_TASK lets it
        // start as a task entry of its own after this one is gone.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    @Override
    public void setLoadingState(boolean isShow) {
        if (isShow) {
            showProgress();
        } else {
            hideProgress();
        }
    }

    @Override
    public void onRewardSuccess(ItemReward reward) {
        ItemViewAdapter.ignoreRewardSuccess(this, reward);
    }

    @Override
    public void onRegisterFailed(ErrorModel errorModel) {
        ItemViewAdapter.ignoreRegisterFailed(this, errorModel);
    }

    @Override
    public void onVerifySuccess() {
        ItemViewAdapter.ignoreVerifySuccess(this);
    }

    /**
     * Login failures take the same Snackbar path as onError.
     */
    @Override
    public void onLoginFailed(ErrorModel errorModel) {
        onError(errorModel);
    }

    /**
     * Single handler for every view the binder wires up. imgBack and tvLogin both just close this
     * screen.
     */
    @OnClick
    public void onClick(View view) {
        int id = view.getId();
        switch (id) {
            case R.id.imgBack:
            case R.id.tvLogin:
                finish();
                break;
            case R.id.tvRegister:
                // The checks run in order (network, email, password), and the first failure
                // returns before any request is built, so each tap shows at most one error.
                DeviceUtil.hideKeyboard(this);
                if (!DeviceUtil.isNetworkConnected(this)) {
                    Toast.makeText(this, getResources().getString(R.string.no_network), Toast.LENGTH_SHORT).show();
                    return;
                }
                if (!EmailValidator.isValidEmail(edtEmail.getText().toString().trim())) {
                    edtEmail.setError(getString(R.string.error_invalid_email));
                    return;
                }
                if (edtPassword.getText().toString().trim().isEmpty()) {
                    edtPassword.setError(getString(R.string.error_field_required));
                    return;
                }
                RegisterRequest request = new RegisterRequest();
                request.setLoginType(LoginType.EMAIL.getValues());
                request.setEmail(edtEmail.getText().toString().trim());
                request.setFullname(edtEmail.getText().toString().trim().split("@")[0]);
                // Random avatar from profile_1.png to profile_130.png
                profileImage = "profile_" + (new Random().nextInt(130) + 1) + ".png";
                request.setProfile(profileImage);
                request.setDeviceType(1);
                // An empty token is sent when no device token has been saved yet.
                request.setDeviceToken(PrefsHelper.getStringPref("PREF_DEVICE_TOKEN", ""));
                // The password is trimmed before hashing, so leading and trailing spaces never
                // reach the hash.
                request.setPassword(PasswordHasher.hash(edtPassword.getText().toString().trim()));

                presenter.registerGuest(request);
                break;
        }
    }

    /**
     * A duplicate-email error gets a fixed localized message; any other error shows the error's
     * own msg text. The OK actions have empty listeners because tapping a Snackbar action already
     * dismisses it.
     */
    @Override
    public void onError(ErrorModel errorModel) {
        if (errorModel.getCode() == ErrorCode.DUPLICATE_EMAIL.getValues()) {
            Snackbar.make(tvRegister, R.string.email_exists, Snackbar.LENGTH_SHORT)
                    .setAction(android.R.string.ok, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                        }
                    })
                    .show();
            return;
        }
        Snackbar.make(tvRegister, errorModel.getMsg(), Snackbar.LENGTH_SHORT)
                .setAction(android.R.string.ok, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                })
                .show();

    }

    /**
     * Holds the last randomly chosen avatar name; each registration attempt that passes validation
     * replaces it.
     */
    String profileImage = "profile_1.png";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);

    // updateEdge runs on the root before binding. ButterKnife.bind must come before the presenter
    // is created and before any bound field is used below.
    updateEdge(findViewById(R.id.root));
        ButterKnife.bind(this);
        presenter = new ItemPresenter(this);

        // The policy line is built as HTML with two colored links; the movement method set below
        // makes them tappable.
        tvPolicy.setText(Html.fromHtml(getString(R.string.agree_signup) + " <font color =\"#8BC34A\"><a href=\"https://app-legal.example/term.html\">" + getString(R.string.terms_or_use) + "</a></font> & <font color =\"#8BC34A\"><a href=\"https://app-legal.example/privacy.html\">" + getString(R.string.pravicy) + "</a></font>"));
        ClickableLinkHandler linkHandler = ClickableLinkHandler.newInstance(this);
        tvPolicy.setMovementMethod(linkHandler);
        // A tapped policy link opens its URI in whichever app handles ACTION_VIEW.
        linkHandler.setOnLinkClickListener(new ClickableLinkHandler.LinkClickListener() {
            @Override
            public void onLinkClick(TextView textView, Uri uri) {
                Intent browserIntent = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(browserIntent);
            }
        });

        ClickableLinkHandler loginLinkHandler = ClickableLinkHandler.newInstance(this);
        tvLogin.setText(Html.fromHtml(getString(R.string.iam_have_account) + " <font color =\"#4CAF50\"><a href=\"https://app-legal.example/term.html\">" + getString(R.string.sign_in1) + "</a></font>"));
        tvLogin.setMovementMethod(loginLinkHandler);
        // The sign-in link's URI is ignored. The tap calls performClick on tvLogin, whose bound
        // listener routes to the tvLogin case in onClick and finishes this screen.
        loginLinkHandler.setOnLinkClickListener(new ClickableLinkHandler.LinkClickListener() {
            @Override
            public void onLinkClick(TextView textView, Uri uri) {
                tvLogin.performClick();
            }
        });
    }
}
