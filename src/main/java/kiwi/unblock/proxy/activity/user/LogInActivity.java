/*
 * Sign-in screen offering email, Google, Facebook and guest login; every path ends in
 * ItemPresenter.register with a RegisterRequest whose login type names the path. Google results
 * come back through onActivityResult under googleRequestCode, and every other result goes to the
 * Facebook CallbackManager, which calls FacebookLoginCallback. The presenter answers through the
 * ItemView callbacks. onUserRegistered resets cached settings and the service layer, then restarts
 * at HomeActivity, while errors appear as snackbars on tvRegister.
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

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.login.LoginManager;
import com.facebook.login.widget.LoginButton;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;
import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.messaging.FirebaseMessaging;

import ads.ClickableLinkHandler;
import ads.DebugLog;
import ads.EmailValidator;
import ads.DeviceUtil;
import ads.PasswordHasher;
import ads.PrefsHelper;

import kiwi.unblock.proxy.activity.home.HomeActivity;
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

/**
 * Only onError, onRegisterFailed, onUserRegistered, setLoadingState and isAdded act here; the
 * other ItemView callbacks go to the ItemViewAdapter ignore helpers.
 */
public class LogInActivity extends BaseEntryActivity implements ItemView {
    /**
     * Package-visible, and FacebookLoginCallback submits its request through this same presenter.
     */
    ItemPresenter authPresenter;
    /**
     * Created in onCreate before the Facebook button registers its callback; onActivityResult
     * forwards every non-Google result to it.
     */
    CallbackManager callbackManager;
    @BindView(R.id.btnFacebook)
    LoginButton btnFacebookButton;
    @BindView(R.id.edtEmail)
    EditText edtEmail;
    @BindView(R.id.edtPassword)
    EditText edtPassword;
    GoogleSignInClient googleClient;
    @BindView(R.id.fmFacebookLogin)
    View fmFacebookLogin;
    @BindView(R.id.fmGoogleLogin)
    View fmGoogleLogin;
    /**
     * Request code that marks the Google sign-in result in onActivityResult; any other code is
     * treated as a Facebook result.
     */
    int googleRequestCode = 9934;
    @BindView(R.id.tvRegister)
    TextView tvRegister;

    /**
     * Guest registration needs no user input. The third-party id is read from preferences under a
     * fixed key and falls back to the device id when that entry is missing. The full name is
     * fixed, and email, profile and token are empty.
     */
    private void guestLogin() {
        RegisterRequest request = new RegisterRequest();
        request.setLoginType(LoginType.GUEST.getValues());
        request.setEmail("");
        request.setFullname("KiwiVPN");
        request.setThirdPartyId(PrefsHelper.getStringPref("45fg656E7420576F721", DeviceUtil.getDeviceId(this.activity)));
        request.setProfile("");
        // As on the social paths, the password is the hash of the current time in milliseconds, so
        // it changes between logins.
        request.setPassword(PasswordHasher.hash(String.valueOf(System.currentTimeMillis())));
        request.setToken("");
        request.setDeviceType(1);
        request.setDeviceToken(PrefsHelper.getStringPref("PREF_DEVICE_TOKEN", ""));
        this.authPresenter.register(request);
    }

    /**
     * getResult throws ApiException when sign-in did not succeed; the catch shows the Google error
     * snackbar and logs the status code.
     */
    private void handleGoogleResult(Task<GoogleSignInAccount> task) {
        try {
            GoogleSignInAccount result = task.getResult(ApiException.class);
            RegisterRequest request = new RegisterRequest();
            request.setLoginType(LoginType.GOOGLE.getValues());
            // Each profile value that is null is sent as an empty string, so the request never
            // carries null in these fields.
            if (result.getEmail() != null) {
                request.setEmail(result.getEmail());
            } else {
                request.setEmail("");
            }
            if (result.getDisplayName() != null) {
                request.setFullname(result.getDisplayName());
            } else {
                request.setFullname("");
            }
            if (result.getId() != null) {
                request.setThirdPartyId(result.getId());
            } else {
                request.setThirdPartyId("");
            }
            if (result.getPhotoUrl() != null) {
                request.setProfile(result.getPhotoUrl().toString());
            } else {
                request.setProfile("");
            }
            request.setPassword(PasswordHasher.hash(String.valueOf(System.currentTimeMillis())));
            if (result.getIdToken() != null) {
                request.setToken(result.getIdToken());
            } else {
                request.setToken("");
            }
            request.setDeviceType(1);
            request.setDeviceToken(PrefsHelper.getStringPref("PREF_DEVICE_TOKEN", ""));
            this.authPresenter.register(request);
        } catch (ApiException e) {
            Snackbar.make(this.tvRegister, R.string.error_google_sigin, Snackbar.LENGTH_SHORT).setAction(android.R.string.ok, view -> {
            }).show();
            DebugLog.logDebug(e.getLocalizedMessage() + e.getMessage() + e.getStatusCode());
        }
        // Runs after both the success and the error path, hiding the progress that
        // onActivityResult turned on.
        setProgressVisible(false);
    }

    @OnClick
    public void onClick(View view) {
        // Every case returns, so at most one action runs per click; unknown ids do nothing.
        switch (view.getId()) {
            case R.id.fmFacebookLogin:
                // The custom frame forwards its tap to the Facebook LoginButton, so the Facebook
                // flow and the callback registered in onCreate handle it.
                this.btnFacebookButton.performClick();
                return;
            case R.id.fmGuestLogin:
                guestLogin();
                return;
            case R.id.imgBack:
                finish();
                return;
            case R.id.tvForgotPassword:
                ForgotPassword.start(this.activity);
                return;
            case R.id.tvRegister:
                startActivity(new Intent(this.activity, RegisterActivity.class));
                return;
            case R.id.tvSignIn:
                // One specific password value also subscribes the device to a messaging topic and
                // logs a line; the sign-in checks below still run as usual.
                if (this.edtPassword.getText().toString().trim().equalsIgnoreCase("androiddebug@1234")) {
                    FirebaseMessaging.getInstance().subscribeToTopic("AndroidDebug");
                    DebugLog.logWithMessage("Kiwi", "AndroidDebug");
                }
                DeviceUtil.hideKeyboard(this.activity);
                // The checks run in the order network, email format, non-empty password; the first
                // failure stops with a toast or a field error.
                if (!DeviceUtil.isNetworkAvailable(this)) {
                    Toast.makeText(this, getResources().getString(R.string.no_network), Toast.LENGTH_SHORT).show();
                    return;
                } else if (!EmailValidator.isValid(this.edtEmail.getText().toString().trim())) {
                    this.edtEmail.setError(getString(R.string.error_invalid_email));
                    return;
                } else if (this.edtPassword.getText().toString().trim().isEmpty()) {
                    this.edtPassword.setError(getString(R.string.error_field_required));
                    return;
                } else {
                    // Email sign-in goes through register with the EMAIL type and the hash of the
                    // trimmed password. Unlike the other paths, it sets no device token or device
                    // type.
                    RegisterRequest request = new RegisterRequest();
                    request.setLoginType(LoginType.EMAIL.getValues());
                    request.setEmail(this.edtEmail.getText().toString().trim());
                    request.setPassword(PasswordHasher.hash(this.edtPassword.getText().toString().trim()));
                    this.authPresenter.register(request);
                    return;
                }
            default:
                return;
        }
    }

    @Override // presenter.ItemView
    public void onError(ErrorModel errorModel) {
        // A login error code gets the fixed invalid-credentials text; any other error shows the
        // server's message as sent.
        if (errorModel.getCode() == ErrorCode.LOGIN_ERROR.getValues()) {
            Snackbar.make(this.tvRegister, R.string.email_pass_invalid, Snackbar.LENGTH_SHORT).setAction(android.R.string.ok, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                }
            }).show();
        } else {
            Snackbar.make(this.tvRegister, errorModel.getMsg(), Snackbar.LENGTH_SHORT).setAction(android.R.string.ok, view -> {
            }).show();
        }
    }

    @Override // presenter.ItemView
    public void onLoginFailed(ErrorModel errorModel) {
        ItemViewAdapter.ignoreLoginFailed(this, errorModel);
    }

    @Override // presenter.ItemView
    public void onPurchaseFailed(ErrorModel errorModel) {
        ItemViewAdapter.ignorePurchaseFailed(this, errorModel);
    }

    @Override // presenter.ItemView
    public void onPurchaseSuccess(ItemReceipt purchaseItem) {
        ItemViewAdapter.ignorePurchaseSuccess(this, purchaseItem);
    }

    @Override // presenter.ItemView
    public void onReceiptVerified(ItemReceipt itemReceipt) {
        ItemViewAdapter.ignoreReceiptVerified(this, itemReceipt);
    }

    @Override // presenter.ItemView
    public void onReceiptVerifyFailed(ErrorModel errorModel) {
        ItemViewAdapter.ignoreReceiptVerifyFailed(this, errorModel);
    }

    @Override // presenter.ItemView
    public void onUserUpdated(UserModel data) {
        ItemViewAdapter.ignoreUserUpdated(this, data);
    }

    @Override // presenter.ItemView
    public void onUserUpdateFailed(ErrorModel errorModel) {
        ItemViewAdapter.ignoreUserUpdateFailed(this, errorModel);
    }

    @Override // presenter.ItemView
    public boolean isAdded() {
        // Reports the view as gone once the activity is finishing.
        return !this.activity.isFinishing();
    }

    @Override // presenter.ItemView
    public void onRegisterFailed(ErrorModel errorModel) {
        // Register failures are shown exactly like other errors.
        onError(errorModel);
    }

    @Override // presenter.ItemView
    public void onRewardFailed(ErrorModel errorModel) {
        ItemViewAdapter.ignoreRewardFailed(this, errorModel);
    }

    @Override // presenter.ItemView
    public void onRewardSuccess(ItemReward reward) {
        ItemViewAdapter.ignoreRewardSuccess(this, reward);
    }

    @Override // presenter.ItemView
    public void onUserRegistered(UserModel data) {
        // Guests get no welcome toast; other users see their full name.
        if (data.getLoginType() != LoginType.GUEST.getValues()) {
            Toast.makeText(this, getString(R.string.welcome) + " " + data.getFullname(), Toast.LENGTH_SHORT).show();
        }
        // Cached settings are reset and the service is rebuilt before the home screen is started.
        AppSettingModel.getInstance().resetValues();
        BaseService.recreate();
        try {
            // finishAffinity closes this task's activities; if it throws, only this screen is
            // finished.
            ActivityCompat.finishAffinity(this);
        } catch (Exception e) {
            finish();
        }
        Intent intent = new Intent(this.activity, HomeActivity.class);
        // The intent is started after finishAffinity; this activity is finishing but can still
        // launch it.
        intent.addFlags( Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    @Override // presenter.ItemView
    public void onVerifySuccess() {
        ItemViewAdapter.ignoreVerifySuccess(this);
    }

    @Override // presenter.ItemView
    public void setLoadingState(boolean loading) {
        // Maps the presenter's loading flag onto the progress indicator from the base class.
        if (loading) {
            showProgress();
        } else {
            hideProgress();
        }
    }

    void setupGoogleSignIn() {
        // Uses the default sign-in options plus email; tapping the Google frame launches the
        // sign-in intent for a result under googleRequestCode.
        this.googleClient = GoogleSignIn.getClient(this, new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN).requestEmail().build());
        this.fmGoogleLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                LogInActivity.this.startActivityForResult(LogInActivity.this.googleClient.getSignInIntent(), LogInActivity.this.googleRequestCode);
            }
        });
        GoogleSignIn.getLastSignedInAccount(this);
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_login);
        updateEdge(findViewById(R.id.root));
        // Views are bound before the presenter, Google setup and Facebook wiring, because all of
        // them use bound views.
        ButterKnife.bind(this);
        this.authPresenter = new ItemPresenter(this);
        setupGoogleSignIn();
        // The CallbackManager has to exist before registerCallback, since the button delivers its
        // results through it.
        this.callbackManager = CallbackManager.Factory.create();
        this.btnFacebookButton.setReadPermissions("email", "public_profile");
        this.btnFacebookButton.registerCallback(this.callbackManager, new FacebookLoginCallback(this));
        AccessToken accessToken = AccessToken.getCurrentAccessToken();
        // An existing unexpired Facebook token is logged out, so the Facebook button starts from a
        // signed-out state.
        if (accessToken != null && !accessToken.isExpired()) {
            LoginManager.getInstance().logOut();
        }
        // Builds the new-user line as HTML: the prompt, a space, then the sign-up text as a
        // coloured link.
        StringBuilder sb = new StringBuilder();
        sb.append(getString(R.string.iam_new_user));
        sb.append(" ");
        sb.append("<font color =\"#4CAF50\"><a href=\"https://app.example/term.html\">");
        sb.append(getString(R.string.sign_up));
        sb.append("</a></font>");
        this.tvRegister.setText(Html.fromHtml(sb.toString()));
        ClickableLinkHandler linkHandler = ClickableLinkHandler.create(this);
        this.tvRegister.setMovementMethod(linkHandler);
        // A tap on the link is intercepted and turned into a click on tvRegister instead of
        // opening the link's address; in onClick that case opens RegisterActivity.
        linkHandler.setOnLinkClickListener(new ClickableLinkHandler.OnLinkClickListener() {
            public void onLinkClick(View view, Uri uri) {
                LogInActivity.this.tvRegister.performClick();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The Google request code shows progress and parses the returned intent; every other code
        // goes to the Facebook CallbackManager, and super runs in both cases.
        if (requestCode == this.googleRequestCode) {
            setProgressVisible(true);
            handleGoogleResult(GoogleSignIn.getSignedInAccountFromIntent(data));
        } else {
            this.callbackManager.onActivityResult(requestCode, resultCode, data);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
}
