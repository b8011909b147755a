/*
 * Runs the store screen for four point packages bought through the anjlab BillingProcessor. On
 * create it binds views, starts billing, reads the cached user and fills package texts from the
 * remote multiplier. Once billing reports ready, prices are fetched for the buttons and taps start
 * a purchase. Each completed purchase is consumed and its receipt handed to the presenter. A
 * successful receipt grants points and ad-free time sized by its product id, while a failed one
 * shows a dialog.
 */
package kiwi.unblock.proxy.activity.premium;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.anjlab.android.iab.v3.PurchaseInfo;
import com.anjlab.android.iab.v3.SkuDetails;
import com.google.gson.Gson;

import app.dialog.DialogHelper;
import app.dialog.ListenerUtils;
import app.dialog.RewardDialog;
import app.dialog.RewardHelper;

import ads.AdGate;
import ads.AnalyticsTracker;
import ads.PrefsHelper;
import ads.DebugLog;

import java.util.ArrayList;
import java.util.List;

import kiwi.unblock.proxy.common.BaseActivity;
import kiwi.unblock.proxy.common.ViewHelper;
import kiwi.unblock.proxy.model.ErrorModel;
import kiwi.unblock.proxy.model.ItemReceipt;
import kiwi.unblock.proxy.model.ItemReward;
import kiwi.unblock.proxy.model.RemoteConfigModel;
import kiwi.unblock.proxy.model.RewardType;
import kiwi.unblock.proxy.model.UserModel;

import secure.unblock.unlimited.proxy.snap.hotspot.shield.R;

import com.anjlab.android.iab.v3.BillingProcessor;

import presenter.ItemViewAdapter;
import presenter.ItemView;
import presenter.ItemPresenter;

/**
 * Passes itself to ItemPresenter as the view. Many of the ItemView callbacks below only delegate
 * to ItemViewAdapter.
 */
public class PurchaseActivity extends BaseActivity implements ItemView {

    /**
     * The bound fields stay package-private because PurchaseActivity_ViewBinding assigns them
     * directly.
     */
    @BindView(R.id.btn1Month)
    Button btn1Month;
    @BindView(R.id.btn3Month)
    Button btn3Month;
    @BindView(R.id.btn6Month)
    Button btn6Month;
    @BindView(R.id.btn1Year)
    Button btn1Year;
    @BindView(R.id.tvTinyTitle)
    TextView tvTinyTitle;
    @BindView(R.id.tvTinySubTitle)
    TextView tvTinySubTitle;
    @BindView(R.id.tvSmallTitle)
    TextView tvSmallTitle;
    @BindView(R.id.tvSmallSubTitle)
    TextView tvSmallSubTitle;
    @BindView(R.id.tvLargeTitle)
    TextView tvLargeTitle;
    @BindView(R.id.tvLargeSubTitle)
    TextView tvLargeSubTitle;
    @BindView(R.id.tvHugeTitle)
    TextView tvHugeTitle;
    @BindView(R.id.tvHugeSubTitle)
    TextView tvHugeSubTitle;
    @BindView(R.id.tvSaleMsg)
    TextView tvSaleMsg;

    /**
     * Created in initBilling and released in onDestroy; price lookups and purchases go through it.
     */
    private BillingProcessor billingProcessor;
    ItemPresenter receiptHelper;
    /**
     * Set only in onBillingInitialized and never reset here; until then onClick refuses every tap
     * except the back arrow.
     */
    private boolean billingReady = false;
    @BindView(R.id.tvCurrentPoint)
    TextView tvCurrentPoint;
    @BindView(R.id.tvLog)
    TextView tvLog;
    String userToken;
    Bundle userArgs = new Bundle();

    /**
     * Rebuilds userArgs from the user JSON cached in preferences. An empty or unparsable value
     * makes the lookup throw, and the empty catch then leaves userArgs as the fresh empty Bundle
     * and userToken unchanged.
     */
    private void loadUserInfo() {
        try {

            userArgs = new Bundle();

            UserModel item = new Gson().fromJson(PrefsHelper.getStringPref("PREF_ITEM_USER1", ""), UserModel.class);

            userToken = item.getId() + "__." + (item.getEmail() == null ? "" : item.getEmail() + "__." + PrefsHelper.getStringPref("45fg656E7420576F721", ""));

            userArgs.putString("id", item.getId() + "");
            userArgs.putString("email", item.getEmail() == null ? "" : item.getEmail());
            // Without an email the device id is also stored as an empty string.
            userArgs.putString("deviceId", item.getEmail() == null ? "" : PrefsHelper.getStringPref("45fg656E7420576F721", ""));
        } catch (Exception e) {

        }
    }

    /**
     * Uses the same factors as onPurchaseSuccess, so the offer shown matches the grant. With a
     * multiplier of 2 the tiny package reads 2000 points and 4 days, and the huge one reads 12000
     * points and 60 days.
     */
    private void updatePackageTexts() {
        tvTinyTitle.setText(getString(R.string.tiny_package, "" + RemoteConfigModel.getInstance().getAppSettingRemoteModel().getXpoint() * 1000));
        tvSmallTitle.setText(getString(R.string.small_package, "" + RemoteConfigModel.getInstance().getAppSettingRemoteModel().getXpoint() * 2500));
        tvLargeTitle.setText(getString(R.string.large_package, "" + RemoteConfigModel.getInstance().getAppSettingRemoteModel().getXpoint() * 4000));
        tvHugeTitle.setText(getString(R.string.huge_package, "" + RemoteConfigModel.getInstance().getAppSettingRemoteModel().getXpoint() * 6000));
        tvTinySubTitle.setText(getString(R.string.tiny_days_no_ads, "" + RemoteConfigModel.getInstance().getAppSettingRemoteModel().getXpoint() * 2));
        tvSmallSubTitle.setText(getString(R.string.small_days_no_ads, "" + RemoteConfigModel.getInstance().getAppSettingRemoteModel().getXpoint() * 4));
        tvLargeSubTitle.setText(getString(R.string.large_days_no_ads, "" + RemoteConfigModel.getInstance().getAppSettingRemoteModel().getXpoint() * 8));
        tvHugeSubTitle.setText(getString(R.string.huge_days_no_ads, "" + RemoteConfigModel.getInstance().getAppSettingRemoteModel().getXpoint() * 30));
        tvSaleMsg.setText(RemoteConfigModel.getInstance().getAppSettingRemoteModel().getSaleMsg());

    }


    public static void start(Activity context) {
        Intent starter = new Intent(context, PurchaseActivity.class);
        context.startActivity(starter);
    }

    /**
     * Asks the store for the four package ids and writes each returned price text onto its button:
     * tiny to 1 month, small to 3 months, large to 6 months, huge to 1 year. Ids are matched
     * case-insensitively, unknown ids are skipped, and on error the buttons keep their layout
     * text.
     */
    public void loadSkuDetails() {
        ArrayList<String> list = new ArrayList<>();
        list.add("tiny_package");
        list.add("small_package");
        list.add("large_package");
        list.add("huge_package");

        billingProcessor.getPurchaseListingDetailsAsync(list, new BillingProcessor.ISkuDetailsResponseListener() {
            @Override
            public void onSkuDetailsResponse(List<SkuDetails> products) {
                for (SkuDetails sku : products) {
                    if (sku.productId.equalsIgnoreCase("tiny_package")) {
                        btn1Month.setText(sku.priceText);
                    } else if (sku.productId.equalsIgnoreCase("small_package")) {
                        btn3Month.setText(sku.priceText);
                    } else if (sku.productId.equalsIgnoreCase("large_package")) {
                        btn6Month.setText(sku.priceText);
                    } else if (sku.productId.equalsIgnoreCase("huge_package")) {
                        btn1Year.setText(sku.priceText);
                    }
                }
            }

            @Override
            public void onSkuDetailsError(String error) {

            }
        });
    }

    /**
     * Turns on loading, which stays until onBillingInitialized clears it. An unavailable billing
     * service only triggers a message, and setup continues anyway.
     */
    public void initBilling() {
        setLoading(true);
        if (!BillingProcessor.isIabServiceAvailable(this)) {
            showMessage("In-app billing service is unavailable, please upgrade Android Market/Play to version >= 3.9.16");
        }
        String ss = "YOUR_GOOGLE_PLAY_LICENSE_KEY";
        billingProcessor = new BillingProcessor(this, ss, "YOUR_MERCHANT_ID", new BillingProcessor.IBillingHandler() {
            // Runs after a completed purchase. The product is consumed so the same package can be
            // bought again, and separately the receipt fields are copied into an ItemReceipt and
            // sent to the presenter on the UI thread. Exceptions thrown while starting either step
            // are only logged.
            @Override
            public void onProductPurchased(final String productId, final PurchaseInfo details) {
                showMessage("onProductPurchased: " + productId);
                refreshUi();
                try {
                    billingProcessor.consumePurchaseAsync(productId, new BillingProcessor.IPurchasesResponseListener() {
                        @Override
                        public void onPurchasesError() {
                            DebugLog.logWithMessage("Kiwi", "onPurchasesError = ");
                        }

                        @Override
                        public void onPurchasesSuccess() {
                            DebugLog.logWithMessage("Kiwi", "onPurchasesSuccess = ");
                        }
                    });

                    // The receipt is sent without waiting for the consume result, which is only
                    // logged.
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            DebugLog.logWithMessage("Kiwi IAP", "insertReceipt start");
                            ItemReceipt itemReceipt = new ItemReceipt();
                            itemReceipt.setOrderId(details.purchaseData.orderId);
                            itemReceipt.setProductId(details.purchaseData.productId);
                            itemReceipt.setPurchaseTime(details.purchaseData.purchaseTime.getTime());
                            itemReceipt.setPurchaseToken(details.purchaseData.purchaseToken);
                            itemReceipt.setSignature(details.signature);
                            showLoading();
                            receiptHelper.purchaseItem(itemReceipt);
                        }
                    });
                } catch (Exception e) {
                    DebugLog.logException(e);
                    DebugLog.logWithMessage("Kiwi IAP", e.toString());

                }
            }

            @Override
            public void onPurchaseHistoryRestored() {
            }

            @Override
            public void onBillingError(int errorCode, Throwable error) {
                showMessage("onBillingError: " + Integer.toString(errorCode));
            }

            // The only place billingReady becomes true. A failure while loading prices is recorded
            // to analytics, and setLoading(false) still runs after the catch.
            @Override
            public void onBillingInitialized() {
                showMessage("onBillingInitialized");
                billingReady = true;
                refreshUi();
                try {
                    loadSkuDetails();
                } catch (Exception e) {
                    AnalyticsTracker.recordException(e);
                }
                setLoading(false);
            }
        });
        // Shows the AdGate balance right away, before billing is ready.
        tvCurrentPoint.setText(getString(R.string.x_points, "" + AdGate.getPoints()));

        receiptHelper = new ItemPresenter(PurchaseActivity.this);
    }

    public void showMessage(final String message) {
    }

    public void refreshUi() {

    }

    @Override
    public void onReceiptVerified(ItemReceipt item) {

    }

    /**
     * Grants the package named by the receipt's product id. Points go to AdGate.recordReward
     * directly, not through the dialog's onReward, which does nothing. Example: multiplier 3 with
     * small_package gives 7500 points and 3 × 86400 × 4 = 1036800 seconds (12 days) of ad-free
     * time. Any exception is swallowed after loading has already been cleared.
     */
    @Override
    public void onPurchaseSuccess(ItemReceipt item) {
        setLoading(false);
        DebugLog.logWithMessage("Kiwi", "onReceiptSuccess");
        try {
            final String productId = item.getProductId();
            AnalyticsTracker.logTrackedEvent(activity, productId);
            // Each package grants points and an ad-free period in seconds, both scaled by the remote multiplier.
            int xPoint = 1000;
            // Ids are compared case-insensitively. An id matching none of the four keeps the
            // unscaled default of 1000 points and extends no ad-free time.
            if (productId.equalsIgnoreCase("tiny_package")) {
                xPoint = 1000 * RemoteConfigModel.getInstance().getAppSettingRemoteModel().getXpoint();
                AdGate.extendNoAdsTime(RemoteConfigModel.getInstance().getAppSettingRemoteModel().getXpoint() * 86400 * 2);
            } else if (productId.equalsIgnoreCase("small_package")) {
                xPoint = RemoteConfigModel.getInstance().getAppSettingRemoteModel().getXpoint() * 2500;
                AdGate.extendNoAdsTime(RemoteConfigModel.getInstance().getAppSettingRemoteModel().getXpoint() * 86400 * 4);
            } else if (productId.equalsIgnoreCase("large_package")) {
                xPoint = RemoteConfigModel.getInstance().getAppSettingRemoteModel().getXpoint() * 4000;
                AdGate.extendNoAdsTime(RemoteConfigModel.getInstance().getAppSettingRemoteModel().getXpoint() * 86400 * 8);
            } else if (productId.equalsIgnoreCase("huge_package")) {
                xPoint = RemoteConfigModel.getInstance().getAppSettingRemoteModel().getXpoint() * 6000;
                AdGate.extendNoAdsTime(RemoteConfigModel.getInstance().getAppSettingRemoteModel().getXpoint() * 86400 * 30);
            }
            // The dialog only displays the amount; its onDismiss hands this callback to
            // RewardHelper.
            new RewardDialog().showRewardDialog(activity, xPoint, "+ " + xPoint + " \uD83D\uDCB0", new RewardDialog.RewardCallback() {
                @Override
                public void onReward(long amount) {
                }

                @Override
                public void onDismiss() {
                    RewardHelper.registerCallback(this);
                }
            });
            AdGate.recordReward(xPoint, RewardType.PACKAGE.getValues());
            // Refreshed after recording so the label includes the new points.
            tvCurrentPoint.setText(getString(R.string.x_points, "" + AdGate.getPoints()));
        } catch (Exception e) {

        }

    }

    @Override
    public void onUserUpdateFailed(ErrorModel error) {
        ItemViewAdapter.ignoreUserUpdateFailed(this, error);
    }

    @Override
    public void onReceiptVerifyFailed(ErrorModel error) {
        ItemViewAdapter.ignoreReceiptVerifyFailed(this, error);
    }

    @Override
    public void onUserUpdated(UserModel item) {
        ItemViewAdapter.ignoreUserUpdated(this, item);
    }

    @Override
    public boolean isAdded() {
        if (activity.isFinishing()) {
            return false;
        }
        return true;
    }

    /**
     * Clears loading, logs the error code and shows a fixed invalid-purchase dialog. Only its
     * neutral button does anything, registering the callback with ListenerUtils.
     */
    @Override
    public void onPurchaseFailed(ErrorModel error) {
        setLoading(false);
        DebugLog.logWithMessage("Kiwi", "onReceiptError = " + error.getCode());
        DialogHelper.showDialog(activity,
                "Invalid purchase", "Hi, Thank for shopping with us. Please contact with us get more information."
                , new DialogHelper.DialogCallback() {
                    @Override
                    public void onPositive() {

                    }


                    @Override
                    public void onNegative() {

                    }

                    @Override
                    public void onNeutral() {
                        ListenerUtils.setListener(this);
                    }
                });
    }

    @Override
    public void onRewardFailed(ErrorModel error) {
        ItemViewAdapter.ignoreRewardFailed(this, error);
    }

    @Override
    public void onUserRegistered(UserModel item) {
        ItemViewAdapter.ignoreUserRegistered(this, item);
    }

    @Override
    public void setLoadingState(boolean isLoading) {

    }

    /**
     * Each package has a button and a card that start the same purchase: 1 month with
     * tiny_package, 3 months with small_package, 6 months with large_package, and 1 year with
     * huge_package. Only the tiny purchase's return value is logged.
     */
    @OnClick({R.id.btn1Month, R.id.btn3Month, R.id.btn6Month, R.id.btn1Year, R.id.imgBack,
            R.id.card1Month, R.id.card3Month, R.id.card6Month, R.id.card1Year})
    public void onClick(View view) {
        // Before billing is ready the back arrow still closes the screen, and every other tap only
        // gets a message.
        if (!billingReady) {
            if (view.getId() == R.id.imgBack) {
                finish();
                return;
            }
            showMessage("Billing not initialized.");
            return;
        }

        switch (view.getId()) {
            case R.id.btn1Month:
            case R.id.card1Month:
                DebugLog.logWithMessage("Kiwi", "canPurchase = " + billingProcessor.purchase(activity, "tiny_package"));
                break;
            case R.id.btn1Year:
            case R.id.card1Year:
                billingProcessor.purchase(activity, "huge_package");
                break;
            case R.id.btn3Month:
            case R.id.card3Month:
                billingProcessor.purchase(activity, "small_package");
                break;
            case R.id.btn6Month:
            case R.id.card6Month:
                billingProcessor.purchase(activity, "large_package");

                break;
            case R.id.imgBack:
                finish();
                break;
        }

    }

    /**
     * Order matters here. The layout must be set before ButterKnife.bind finds views, and binding
     * must come before initBilling and updatePackageTexts, which write to bound TextViews.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_purchase);
        updateEdge(findViewById(R.id.root));
        ButterKnife.bind(this);

        initBilling();
        loadUserInfo();
        updatePackageTexts();

    }

    /**
     * Releases the billing connection before teardown; the null check covers a processor that was
     * never created.
     */
    @Override
    public void onDestroy() {
        if (billingProcessor != null) {
            billingProcessor.release();
        }
        super.onDestroy();
    }

    @Override
    public void onError(ErrorModel error) {
        ViewHelper.showError(this, error);
    }

    @Override
    protected void onResume() {
        super.onResume();
        refreshUi();
    }

    @Override
    public void onRewardSuccess(ItemReward item) {
        ItemViewAdapter.ignoreRewardSuccess(this, item);
    }

    @Override
    public void onRegisterFailed(ErrorModel error) {
        ItemViewAdapter.ignoreRegisterFailed(this, error);
    }

    @Override
    public void onVerifySuccess() {
        ItemViewAdapter.ignoreVerifySuccess(this);
    }

    @Override
    public void onLoginFailed(ErrorModel error) {
        ItemViewAdapter.ignoreLoginFailed(this, error);
    }

}
