/*
 * Lets a signed-in user type or receive a promotion code and submit it for a reward. onCreate
 * binds the views, then setupPresenter loads the banner ad and builds an ItemPresenter. Its
 * ItemView handles only the loading, error and reward callbacks and passes the rest to
 * ItemViewAdapter; the code is then prefilled from the launching intent. Pressing redeem sends a
 * non-blank trimmed code through applyPromoCode. The presenter's result then shows either an error
 * dialog or the reward dialog, and a success is recorded with AdGate.
 */
package kiwi.unblock.proxy.activity.invite;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import app.dialog.DialogHelper;
import app.dialog.ListenerUtils;
import app.dialog.RewardDialog;
import app.dialog.RewardHelper;

import ads.AdGate;
import ads.InterstitialAds;
import ads.DeviceUtil;

import kiwi.unblock.proxy.activity.user.LogInActivity;
import kiwi.unblock.proxy.ads.AdLargeView;
import kiwi.unblock.proxy.common.BaseActivity;
import kiwi.unblock.proxy.common.ViewHelper;
import kiwi.unblock.proxy.model.AppSettingModel;
import kiwi.unblock.proxy.model.ErrorModel;
import kiwi.unblock.proxy.model.ItemReceipt;
import kiwi.unblock.proxy.model.ItemReward;
import kiwi.unblock.proxy.model.RewardType;
import kiwi.unblock.proxy.model.UserModel;
import kiwi.unblock.proxy.model.UserSessionModel;

import secure.unblock.unlimited.proxy.snap.hotspot.shield.R;

import presenter.ItemPresenter;
import presenter.ItemView;
import presenter.ItemViewAdapter;

public class RedeemActivity extends BaseActivity {
    @BindView(R.id.adView)
    AdLargeView adLargeView;
    @BindView(R.id.edtPromoCode)
    EditText edtPromoCode;
    /**
     * Created in setupPresenter during onCreate; onClick uses it when redeem is pressed.
     */
    ItemPresenter presenter;

    private void prefillPromoCode() {
        // REEDEM_CODE is the same extra key that launchWithCode writes, so the two spellings must
        // stay identical.
        String code = getIntent().getStringExtra("REEDEM_CODE");
        if (code != null && !code.isEmpty()) {
            // append keeps any text already in the field and puts the code after it. A null or
            // empty extra leaves the field untouched.
            this.edtPromoCode.append(code);
        }
    }

    /**
     * The banner is shown only when loadBanner reports success. Otherwise it is set to GONE so it
     * takes no space.
     */
    private void setupPresenter() {
        // The banner setting is looked up under this screen's name.
        boolean loadBanner = this.adLargeView.loadBanner(this.activity, AppSettingModel.getInstance().getMapBannerAds("RedeemActivity", -1));
        this.adLargeView.setVisibility(loadBanner ? View.VISIBLE : View.GONE);
        this.presenter = new ItemPresenter(new ItemView() {
            @Override
            public void onRegisterFailed(ErrorModel errorModel) {
                // Callbacks this screen has no use for are forwarded to ItemViewAdapter's ignore
                // helpers.
                ItemViewAdapter.ignoreRegisterFailed(this, errorModel);
            }

            @Override
            public void onVerifySuccess() {
                ItemViewAdapter.ignoreVerifySuccess(this);
            }

            @Override
            public boolean isAdded() {
                return true;
            }

            @Override
            public void setLoadingState(boolean loading) {
                ViewHelper.showLoadingState(this, loading);
            }

            @Override
            public void onError(ErrorModel errorModel) {
                ViewHelper.showError(this, errorModel);
            }

            @Override
            public void onUserRegistered(UserModel userModel) {
                ItemViewAdapter.ignoreUserRegistered(this, userModel);
            }

            @Override
            public void onLoginFailed(ErrorModel errorModel) {
                ItemViewAdapter.ignoreLoginFailed(this, errorModel);
            }

            @Override
            public void onUserUpdated(UserModel userModel) {
                ItemViewAdapter.ignoreUserUpdated(this, userModel);
            }

            @Override
            public void onReceiptVerified(ItemReceipt itemReceipt) {
                ItemViewAdapter.ignoreReceiptVerified(this, itemReceipt);
            }

            @Override
            public void onReceiptVerifyFailed(ErrorModel errorModel) {
                ItemViewAdapter.ignoreReceiptVerifyFailed(this, errorModel);
            }

            @Override
            public void onUserUpdateFailed(ErrorModel errorModel) {
                ItemViewAdapter.ignoreUserUpdateFailed(this, errorModel);
            }

            @Override
            public void onRewardFailed(ErrorModel errorModel) {
                // Clears the loading state set in onClick before the error message is shown.
                RedeemActivity.this.setLoading(false);
                // The dialog body is the message carried by the error model.
                DialogHelper.showMessageDialog(RedeemActivity.this.activity, "Kiwi - Redeem", errorModel.getMsg(), new DialogHelper.DialogCallback() {
                    @Override
                    public void onAccept() {
                    }

                    @Override
                    public void onDecline() {
                    }

                    @Override
                    public void onClose() {
                        ListenerUtils.setListener(this);
                    }
                });
            }

            @Override
            public void onRewardSuccess(final ItemReward itemReward) {
                RedeemActivity.this.setLoading(false);
                // The reward dialog is shown after the interstitial, or right away when no ad is shown.
                InterstitialAds.InterstitialCallback adCallback = new InterstitialAds.InterstitialCallback() {
                    @Override
                    public void notifyResult(int result) {
                        super.notifyResult(result);
                        // The amount appears twice: once as the reward value and once inside the
                        // caption text.
                        new RewardDialog().showRewardDialog(RedeemActivity.this.activity, itemReward.getReward(), "+ " + itemReward.getReward() + " \ud83d\udcb0", new RewardDialog.RewardCallback() {
                            @Override
                            public void onReward(long amount) {
                            }

                            @Override
                            public void onDismiss() {
                                RewardHelper.registerCallback(this);
                            }
                        });
                    }
                };
                // When requestShow returns false, the dialog is shown here instead of from
                // notifyResult.
                if (!InterstitialAds.getInstance(RedeemActivity.this.activity).requestShow(AppSettingModel.getInstance().getMapFullScreeAds("RedeemSuccess", -1), adCallback)) {
                    new RewardDialog().showRewardDialog(RedeemActivity.this.activity, itemReward.getReward(), "+ " + itemReward.getReward() + " \ud83d\udcb0", new RewardDialog.RewardCallback() {
                        @Override
                        public void onReward(long amount) {
                        }

                        @Override
                        public void onDismiss() {
                            RewardHelper.registerCallback(this);
                        }
                    });
                }
                // Recorded as soon as the show request returns, on either branch, under the INVITE
                // reward type.
                AdGate.recordReward(itemReward.getReward(), RewardType.INVITE.getValues());
            }

            @Override
            public void onPurchaseFailed(ErrorModel errorModel) {
                ItemViewAdapter.ignorePurchaseFailed(this, errorModel);
            }

            @Override
            public void onPurchaseSuccess(ItemReceipt itemReceipt) {
                ItemViewAdapter.ignorePurchaseSuccess(this, itemReceipt);
            }
        });
        prefillPromoCode();
    }

    public static void launch(final Activity activity) {
        // Guests have to sign in before they can redeem a code.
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
            activity.startActivity(new Intent(activity, RedeemActivity.class));
        }
    }

    /**
     * Unlike launch, this skips the guest check and starts the screen with the code in the
     * REEDEM_CODE extra for prefillPromoCode.
     */
    public static void launchWithCode(Activity activity, String code) {
        Intent intent = new Intent(activity, RedeemActivity.class);
        intent.putExtra("REEDEM_CODE", code);
        activity.startActivity(intent);
    }

    @OnClick
    public void onClick(View view) {
        int id = view.getId();
        // Any id other than redeem or back does nothing.
        if (id != R.id.btnRedeem) {
            if (id == R.id.imgBack) {
                finish();
            }
        } else if (!this.edtPromoCode.getText().toString().trim().isEmpty()) {
            // Reached only when the trimmed code is non-empty. For example, "  " trims to empty,
            // so nothing is sent and no message appears.
            DeviceUtil.hideKeyboard(this.activity);
            // Only onRewardSuccess and onRewardFailed call setLoading(false) in this class.
            setLoading(true);
            ItemReward itemReward = new ItemReward();
            // The request carries the INVITE type and the trimmed code; the same type is recorded
            // on success.
            itemReward.setRewardType(RewardType.INVITE.getValues());
            itemReward.setPromoteCode(this.edtPromoCode.getText().toString().trim());
            this.presenter.applyPromoCode(itemReward);
        }
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_redeen);
        updateEdge(findViewById(R.id.root));
        // Views must be bound before setupPresenter, which reads adLargeView and edtPromoCode.
        ButterKnife.bind(this);
        setupPresenter();
    }
}
