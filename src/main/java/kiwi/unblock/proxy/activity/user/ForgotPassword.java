/*
 * Password reset screen. Submit validates the typed email, shows loading and asks ItemPresenter to
 * check the account. The presenter answers through onVerifySuccess or onError, and each of those
 * writes to tvResponse and dismisses loading. Of the many ItemView callbacks, only those two,
 * setLoadingState and isAdded have behaviour here; the rest are handed to the ItemViewAdapter
 * ignore helpers.
 */
package kiwi.unblock.proxy.activity.user;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import ads.EmailValidator;
import ads.DeviceUtil;

import kiwi.unblock.proxy.common.BaseActivity;
import kiwi.unblock.proxy.common.ViewHelper;
import kiwi.unblock.proxy.model.ErrorCode;
import kiwi.unblock.proxy.model.ErrorModel;
import kiwi.unblock.proxy.model.ItemReceipt;
import kiwi.unblock.proxy.model.ItemReward;
import kiwi.unblock.proxy.model.UserModel;

import secure.unblock.unlimited.proxy.snap.hotspot.shield.R;

import presenter.ItemPresenter;
import presenter.ItemView;
import presenter.ItemViewAdapter;

public class ForgotPassword extends BaseActivity implements ItemView {
    @BindView(R.id.edtEmail)
    EditText edtEmail;
    @BindView(R.id.imgBack)
    ImageView imgBack;
    ItemPresenter presenter;
    @BindView(R.id.tvResponse)
    TextView tvResponse;
    @BindView(R.id.tvSubmit)
    TextView tvSubmit;

    /**
     * Starts this screen from any Context, without passing any extras.
     */
    public static void start(Context context) {
        context.startActivity(new Intent(context, ForgotPassword.class));
    }

    @Override
    public void onReceiptVerified(ItemReceipt itemReceipt) {
        ItemViewAdapter.ignoreReceiptVerified(this, itemReceipt);
    }

    @Override
    public void onPurchaseSuccess(ItemReceipt receipt) {
        ItemViewAdapter.ignorePurchaseSuccess(this, receipt);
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
    public void onUserUpdated(UserModel user) {
        ItemViewAdapter.ignoreUserUpdated(this, user);
    }

    @Override
    public boolean isAdded() {
        // Always reports the view as attached, even while the activity is finishing.
        return true;
    }

    @Override
    public void onPurchaseFailed(ErrorModel errorModel) {
        ItemViewAdapter.ignorePurchaseFailed(this, errorModel);
    }

    @Override
    public void onRewardFailed(ErrorModel errorModel) {
        ItemViewAdapter.ignoreRewardFailed(this, errorModel);
    }

    @Override
    public void onUserRegistered(UserModel user) {
        ItemViewAdapter.ignoreUserRegistered(this, user);
    }

    @Override
    public void setLoadingState(boolean loading) {
        // Separate from showLoading and dismissLoading, which the submit path and the two result
        // callbacks call directly.
        ViewHelper.showLoadingState(this, loading);
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_forgotpassword);
        updateEdge(findViewById(R.id.root));
        ButterKnife.bind(this);
        this.presenter = new ItemPresenter(this);
        this.tvSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Hides the previous result so an old message is not shown while the new check
                // runs.
                ForgotPassword.this.tvResponse.setVisibility(View.GONE);
                DeviceUtil.hideKeyboard(ForgotPassword.this.activity);
                // Validation runs on the trimmed text. On failure only the field error is set: no
                // loading is shown and no request is sent.
                if (!EmailValidator.isValid(ForgotPassword.this.edtEmail.getText().toString().trim())) {
                    ForgotPassword.this.edtEmail.setError(getString(R.string.error_invalid_email));
                    return;
                }
                ForgotPassword.this.showLoading();
                UserModel user = new UserModel();
                user.setEmail(ForgotPassword.this.edtEmail.getText().toString().trim().toLowerCase());
                ForgotPassword.this.presenter.checkUserStatus(user);
            }
        });
        this.imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ForgotPassword.this.finish();
            }
        });
    }

    @Override
    public void onError(ErrorModel errorModel) {
        // Only the email-not-found code gets its own message; every other error code shows the
        // generic server error.
        if (errorModel.getCode() == ErrorCode.EMAIL_NOT_EXITS.getValues()) {
            this.tvResponse.setText(R.string.email_not_found);
        } else {
            this.tvResponse.setText(R.string.server_error);
        }
        this.tvResponse.setVisibility(View.VISIBLE);
        dismissLoading();
    }

    @Override
    public void onRewardSuccess(ItemReward itemReward) {
        ItemViewAdapter.ignoreRewardSuccess(this, itemReward);
    }

    @Override
    public void onRegisterFailed(ErrorModel errorModel) {
        ItemViewAdapter.ignoreRegisterFailed(this, errorModel);
    }

    @Override
    public void onVerifySuccess() {
        // The message is formatted with the field's current text as typed, not with the lowercased
        // value that was sent.
        this.tvResponse.setText(getString(R.string.check_email_for_a_password_reset_link_or_try_another_email, new Object[]{this.edtEmail.getText()}));
        this.tvResponse.setVisibility(View.VISIBLE);
        dismissLoading();
    }

    @Override
    public void onLoginFailed(ErrorModel errorModel) {
        ItemViewAdapter.ignoreLoginFailed(this, errorModel);
    }
}
