/*
 * Runs the item, reward, receipt and user-account requests of ItemApi and reports each outcome to
 * an ItemView. Every public request method follows one shape: it builds a RetrierModel local to
 * that request and enqueues the Retrofit call. In onResponse it checks that the view is still
 * attached, then tests the HTTP status and then the code inside BaseResponse before choosing a
 * view callback. onFailure re-sends a clone of the call with the same Callback until the retrier's
 * count reaches its maximum, then reports an error. Calls that return a user also store it as JSON
 * in preferences and push the reward totals to AdGate.
 */
package presenter;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.gson.Gson;

import service.ItemApi;

import ads.AdGate;
import ads.DebugLog;
import ads.DeviceUtil;
import ads.PrefsHelper;

import kiwi.unblock.proxy.common.BaseComponent;
import kiwi.unblock.proxy.common.KiwiApplication;
import kiwi.unblock.proxy.data.common.BaseService;
import kiwi.unblock.proxy.data.model.BaseResponse;
import kiwi.unblock.proxy.data.model.RegisterRequest;
import kiwi.unblock.proxy.model.AppSettingModel;
import kiwi.unblock.proxy.model.ErrorCode;
import kiwi.unblock.proxy.model.ErrorModel;
import kiwi.unblock.proxy.model.ItemReceipt;
import kiwi.unblock.proxy.model.ItemReward;
import kiwi.unblock.proxy.model.RetrierModel;
import kiwi.unblock.proxy.model.UserModel;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import secure.unblock.unlimited.proxy.snap.hotspot.shield.R;

public class ItemPresenter extends BaseComponent {
    /**
     * Built once from the shared Retrofit instance of BaseService; every request goes through it.
     */
    ItemApi api;
    /**
     * Receives every result, and its isAdded decides whether a response or failure is acted on at
     * all.
     */
    ItemView callback;
    /**
     * Serialises returned users for PREF_ITEM_USER1 and is handed to ErrorModel.handleApiError for
     * error bodies.
     */
    Gson gson = new Gson();

    public ItemPresenter(ItemView callback) {
        api = BaseService.getInstance().getRetrofit().create(ItemApi.class);
        this.callback = callback;
    }

    /**
     * Sends a reward and stays silent on success: the view hears only about failures, through
     * onError.
     */
    public void sendReward(ItemReward model) {
        RetrierModel retrierModel = new RetrierModel();
        // The failure handler re-sends while getRetryCount is below this limit of 8. Methods that
        // do not call setMaxRetry use RetrierModel's own default.
        retrierModel.setMaxRetry(8);
        api.sendReward(model).enqueue(new Callback<BaseResponse<ItemReward>>() {
            @Override
            public void onResponse(Call<BaseResponse<ItemReward>> call, Response<BaseResponse<ItemReward>> response) {
                // Results for a view that is no longer added are dropped, apart from the log line
                // at the end.
                if (isFragmentAdded()) {
                    // When there is no body, the UN_KNOW_ERROR value is passed as the body code.
                    // All three listener methods are empty here, so this call tells the view
                    // nothing; the status checks that follow do that.
                    ErrorModel.handleApiError(gson, response.code(), response.body() == null ? ErrorCode.UN_KNOW_ERROR.getValues() : response.body().getCode(), response.errorBody(), new ErrorModel.HandleApiListener() {
                        @Override
                        public void onSuccess() {

                        }

                        @Override
                        public void onError(ErrorModel errorModel) {

                        }

                        @Override
                        public void onRetryConnect(ErrorModel errorModel) {

                        }
                    });
                    // An HTTP 200 with body code 200 ends here without a view callback. Any other
                    // body code reports that code and the server's message.
                    if (response.code() == 200) {
                        if (response.body().getCode() != 200) {

                            callback.onError(new ErrorModel(response.body().getCode(), response.body().getMessage(), null));
                        }
                    } else {

                        // For a non-200 HTTP status, the status itself becomes the error code.
                        callback.onError(new ErrorModel(response.code(), "UN_KNOW_ERROR", null));

                    }
                }

                // Runs for every response, including those for a detached view.
                DebugLog.logWithMessage("TAG", response.toString());
            }

            @Override
            public void onFailure(Call<BaseResponse<ItemReward>> call, Throwable t) {
                // A failure after the view is detached is neither retried nor reported.
                if (!isFragmentAdded()) return;
                if (retrierModel.getRetryCount() < retrierModel.getMaxRetry()) {
                    // A Retrofit Call can be executed only once, so the retry enqueues a clone.
                    // Passing this reuses the same Callback and therefore the same retrier
                    // counter.
                    call.clone().enqueue(this);
                    // Each retry raises the shared count, so retries stop once it reaches the
                    // limit set above.
                    retrierModel.inCrease();
                } else {
                    DebugLog.logWithMessage("TAG", t.toString());
                    // The view gets an error, carrying the Throwable, only after the last retry
                    // fails.
                    callback.onError(new ErrorModel(ErrorCode.UN_KNOW_ERROR.getValues(), "UN_KNOW_ERROR", t));
                }
            }
        });
    }

    /**
     * Asks the server about the user's status with the default retry limit. The view is told of
     * success only when the body's data is exactly true.
     */
    public void checkUserStatus(UserModel model) {
        RetrierModel retrierModel = new RetrierModel();
        api.checkUserStatus(model).enqueue(new Callback<BaseResponse<Boolean>>() {
            @Override
            public void onResponse(Call<BaseResponse<Boolean>> call, Response<BaseResponse<Boolean>> response) {
                if (isFragmentAdded()) {
                    if (response.code() == 200) {
                        if (response.body().getCode() == 200) {
                            // Boolean.TRUE.equals treats null data like false, so neither one
                            // gives a callback.
                            if (Boolean.TRUE.equals(response.body().getData())) {
                                callback.onVerifySuccess();
                            }
                        } else {

                            // A non-200 body code reports the server's code and message.
                            callback.onError(new ErrorModel(response.body().getCode(), response.body().getMessage(), null));
                        }
                    } else {

                        callback.onError(new ErrorModel(response.code(), "UN_KNOW_ERROR", null));

                    }
                }

                DebugLog.logWithMessage("TAG", response.toString());
            }

            @Override
            public void onFailure(Call<BaseResponse<Boolean>> call, Throwable t) {
                if (!isFragmentAdded()) return;

                if (retrierModel.getRetryCount() < retrierModel.getMaxRetry()) {
                    call.clone().enqueue(this);
                    retrierModel.inCrease();
                } else {
                    DebugLog.logWithMessage("TAG", t.toString());
                    callback.onError(new ErrorModel(ErrorCode.UN_KNOW_ERROR.getValues(), "UN_KNOW_ERROR", t));


                }

            }
        });
    }

    /**
     * Sends the user to the server and, on success, refreshes the local copy, the view and the
     * reward figures. Failures go to onUserUpdateFailed, never to onError.
     */
    public void updateUser(UserModel model) {
        RetrierModel retrier = new RetrierModel();
        api.updateUser(model).enqueue(new Callback<BaseResponse<UserModel>>() {
            @Override
            public void onResponse(Call<BaseResponse<UserModel>> call, Response<BaseResponse<UserModel>> response) {
                if (isFragmentAdded()) {
                    ErrorModel.handleApiError(gson, response.code(), response.body() == null ? ErrorCode.UN_KNOW_ERROR.getValues() : response.body().getCode(), response.errorBody(), new ErrorModel.HandleApiListener() {
                        @Override
                        public void onSuccess() {

                        }

                        @Override
                        public void onError(ErrorModel errorModel) {

                        }

                        @Override
                        public void onRetryConnect(ErrorModel errorModel) {

                        }
                    });
                    // A body code of 200 is split by whether data is present, and only the branch
                    // with data touches storage.
                    if (response.code() == 200) {
                        if (response.body().getCode() == 200 && response.body().getData() == null) {
                            // Code 200 with no data is still treated as a failure, as in register.
                            callback.onUserUpdateFailed(new ErrorModel(ErrorCode.UN_KNOW_ERROR.getValues(), "UN_KNOW_ERROR", null));
                        } else if (response.body().getCode() ==200) {
                            // The returned user is written to PREF_ITEM_USER1 only when its id
                            // matches the user that AppSettingModel currently holds, so a response
                            // for another user leaves the stored one in place.
                            if(AppSettingModel.getInstance().getUserModel()!=null&&
                                    AppSettingModel.getInstance().getUserModel().getId()==response.body().getData().getId()){
                                PrefsHelper.putStringPref("PREF_ITEM_USER1", gson.toJson(response.body().getData()));
                                DebugLog.logDebug("UPDATE ================ ITEM USER");
                            }

                            // The view is notified whether or not the stored copy was replaced.
                            callback.onUserUpdated(response.body().getData());
                            // Passes the returned reward and total reward to AdGate after the view
                            // callback.
                            AdGate.updateRewardInfo(response.body().getData().getReward(), response.body().getData().getTotalReward());

                        } else {
                            callback.onUserUpdateFailed(new ErrorModel(response.body().getCode(), response.body().getMessage(), null));
                        }
                    } else {

                        callback.onUserUpdateFailed(new ErrorModel(response.code(), "UN_KNOW_ERROR", null));

                    }
                }

                DebugLog.logWithMessage("TAG", response.toString());
            }

            @Override
            public void onFailure(Call<BaseResponse<UserModel>> call, Throwable t) {
                if (!isFragmentAdded()) return;

                // Uses RetrierModel's default limit.
                if (retrier.getRetryCount() < retrier.getMaxRetry()) {
                    call.clone().enqueue(this);
                    retrier.inCrease();
                } else {
                    DebugLog.logWithMessage("TAG", t.toString());
                    callback.onUserUpdateFailed(new ErrorModel(ErrorCode.UN_KNOW_ERROR.getValues(), "UN_KNOW_ERROR", t));


                }
            }
        });
    }

    /**
     * Shows loading before the request. Loading is cleared when a response arrives for an attached
     * view or after the final failed retry, and it stays on during retries.
     */
    public void purchaseItem(ItemReceipt itemReceipt) {
        callback.setLoadingState(true);
        RetrierModel retrierModel = new RetrierModel();
        // Gives this request the largest retry limit in this class, 10.
        retrierModel.setMaxRetry(10);
        api.purchaseItem(itemReceipt).enqueue(new Callback<BaseResponse<ItemReceipt>>() {
            @Override
            public void onResponse(Call<BaseResponse<ItemReceipt>> call, Response<BaseResponse<ItemReceipt>> response) {
                if (isFragmentAdded()) {
                    // Loading is turned off before any result callback runs.
                    callback.setLoadingState(false);

                    ErrorModel.handleApiError(gson, response.code(), response.body() == null ? ErrorCode.UN_KNOW_ERROR.getValues() : response.body().getCode(), response.errorBody(), new ErrorModel.HandleApiListener() {
                        @Override
                        public void onSuccess() {

                        }

                        @Override
                        public void onError(ErrorModel errorModel) {

                        }

                        @Override
                        public void onRetryConnect(ErrorModel errorModel) {

                        }
                    });
                    if (response.code() == 200) {
                        if (response.body().getCode() == 200) {
                            // The body data, the server's receipt, goes straight to the view.
                            callback.onPurchaseSuccess(response.body().getData());
                        } else {

                            callback.onPurchaseFailed(new ErrorModel(response.body().getCode(), response.body().getMessage(), null));
                        }
                    } else {

                        callback.onPurchaseFailed(new ErrorModel(response.code(), "UN_KNOW_ERROR", null));

                    }
                }

                DebugLog.logWithMessage("TAG", response.toString());
            }

            @Override
            public void onFailure(Call<BaseResponse<ItemReceipt>> call, Throwable t) {
                if (!isFragmentAdded()) return;

                if (retrierModel.getRetryCount() < retrierModel.getMaxRetry()) {
                    call.clone().enqueue(this);
                    retrierModel.inCrease();
                } else {
                    DebugLog.logWithMessage("TAG", t.toString());
                    callback.onPurchaseFailed(new ErrorModel(ErrorCode.UN_KNOW_ERROR.getValues(), "UN_KNOW_ERROR", t));
                    // Here loading is cleared after the failure callback, whereas onResponse
                    // clears it before.
                    callback.setLoadingState(false);


                }
            }
        });
    }

    /**
     * Claims a reward. As in sendReward, success produces no view callback and failures go to
     * onError.
     */
    public void claimReward(ItemReward itemReward) {
        RetrierModel retrierModel = new RetrierModel();
        // Retry limit of 8, the same as sendReward.
        retrierModel.setMaxRetry(8);
        api.claimReward(itemReward).enqueue(new Callback<BaseResponse<Boolean>>() {
            @Override
            public void onResponse(Call<BaseResponse<Boolean>> call, Response<BaseResponse<Boolean>> response) {
                if (isFragmentAdded()) {
                    ErrorModel.handleApiError(gson, response.code(), response.body() == null ? ErrorCode.UN_KNOW_ERROR.getValues() : response.body().getCode(), response.errorBody(), new ErrorModel.HandleApiListener() {
                        @Override
                        public void onSuccess() {

                        }

                        @Override
                        public void onError(ErrorModel errorModel) {

                        }

                        @Override
                        public void onRetryConnect(ErrorModel errorModel) {

                        }
                    });
                    if (response.code() == 200) {
                        if (response.body().getCode() != 200) {

                            callback.onError(new ErrorModel(response.body().getCode(), response.body().getMessage(), null));

                        }
                    } else {

                        callback.onError(new ErrorModel(response.code(), "UN_KNOW_ERROR", null));

                    }
                }

                DebugLog.logWithMessage("TAG", response.toString());
            }

            @Override
            public void onFailure(Call<BaseResponse<Boolean>> call, Throwable t) {
                if (!isFragmentAdded()) return;

                if (retrierModel.getRetryCount() < retrierModel.getMaxRetry()) {
                    call.clone().enqueue(this);
                    retrierModel.inCrease();
                } else {
                    DebugLog.logWithMessage("TAG", t.toString());
                    callback.onError(new ErrorModel(ErrorCode.UN_KNOW_ERROR.getValues(), "UN_KNOW_ERROR", t));

                }
            }
        });
    }

    /**
     * Applies a promo code. Success returns the reward to onRewardSuccess, and known error codes
     * are turned into localized messages.
     */
    public void applyPromoCode(ItemReward itemReward) {
        // Default retry limit.
        RetrierModel retrier = new RetrierModel();
        api.applyPromoCode(itemReward).enqueue(new Callback<BaseResponse<ItemReward>>() {
            @Override
            public void onResponse(Call<BaseResponse<ItemReward>> call, Response<BaseResponse<ItemReward>> response) {
                if (isFragmentAdded()) {
                    ErrorModel.handleApiError(gson, response.code(), response.body() == null ? ErrorCode.UN_KNOW_ERROR.getValues() : response.body().getCode(), response.errorBody(), new ErrorModel.HandleApiListener() {
                        @Override
                        public void onSuccess() {

                        }

                        @Override
                        public void onError(ErrorModel errorModel) {

                        }

                        @Override
                        public void onRetryConnect(ErrorModel errorModel) {

                        }
                    });

                    if (response.code() == 200) {
                        if (response.body().getCode() == 200) {
                            callback.onRewardSuccess(response.body().getData());
                        } else if (response.body().getCode() == ErrorCode.USER_INVITED.getValues()) {
                            // An already-invited user gets the app's own message instead of the
                            // server's.
                            callback.onRewardFailed(new ErrorModel(response.body().getCode(), KiwiApplication.getInstance().getString(R.string.reward_user_invited_msg), null));
                        } else if (response.body().getCode() == ErrorCode.USER_NOT_EXITS.getValues()) {
                            // An unknown user and an unknown promo code both show the same
                            // expired-code message.
                            callback.onRewardFailed(new ErrorModel(response.body().getCode(), KiwiApplication.getInstance().getString(R.string.reward_promo_code_expired), null));
                        } else if (response.body().getCode() == ErrorCode.PROMOTE_CODE_NOT_EXITS.getValues()) {
                            callback.onRewardFailed(new ErrorModel(response.body().getCode(), KiwiApplication.getInstance().getString(R.string.reward_promo_code_expired), null));
                        } else {

                            // Any other body code keeps the server's message.
                            callback.onRewardFailed(new ErrorModel(response.body().getCode(), response.body().getMessage(), null));
                        }
                    } else {
                        callback.onRewardFailed(new ErrorModel(response.code(), "UN_KNOW_ERROR", null));
                    }
                }

                DebugLog.logWithMessage("TAG", response.toString());
            }

            @Override
            public void onFailure(Call<BaseResponse<ItemReward>> call, Throwable t) {
                if (!isFragmentAdded()) return;

                if (retrier.getRetryCount() < retrier.getMaxRetry()) {
                    call.clone().enqueue(this);
                    retrier.inCrease();
                } else {
                    DebugLog.logWithMessage("TAG", t.toString());

                    callback.onRewardFailed(new ErrorModel(ErrorCode.UN_KNOW_ERROR.getValues(), "UN_KNOW_ERROR", t));


                }
            }
        });

    }

    /**
     * Delegates to the view's isAdded, and every handler checks this before touching the view.
     */
    public boolean isFragmentAdded() {
        return callback.isAdded();
    }

    /**
     * Registers a full user. Loading is set before the request, and device info from DeviceUtil is
     * written into the request object, so the caller's RegisterRequest is changed.
     */
    public void register(RegisterRequest registerRequest) {
        RetrierModel retrierModel = new RetrierModel();
        callback.setLoadingState(true);
        registerRequest.setUserInfo(DeviceUtil.getDeviceInfo(KiwiApplication.getInstance()));

        api.register(registerRequest).enqueue(new Callback<BaseResponse<UserModel>>() {
            @Override
            public void onResponse(Call<BaseResponse<UserModel>> call, Response<BaseResponse<UserModel>> response) {
                // This handler never logs the response and returns at once for a detached view.
                if (!isFragmentAdded()) return;
                callback.setLoadingState(false);

                if (response.code() == 200) {
                    // Success needs HTTP 200, body code 200 and non-null data. A 200 without data
                    // is reported as UN_KNOW_ERROR through onRegisterFailed.
                    if (response.body().getCode() == 200) {
                        if (response.body().getData() != null) {
                            // Stored without an id check, unlike updateUser.
                            PrefsHelper.putStringPref("PREF_ITEM_USER1", gson.toJson(response.body().getData()));
                            callback.onUserRegistered(response.body().getData());
                            AdGate.updateRewardInfo(response.body().getData().getReward(), response.body().getData().getTotalReward());
                            // A log line and a custom key both tag later crash reports with the
                            // user id.
                            FirebaseCrashlytics.getInstance().log("UserId" + response.body().getData().getId());
                            FirebaseCrashlytics.getInstance().setCustomKey("UserId", response.body().getData().getId());
                        } else {
                            callback.onRegisterFailed(new ErrorModel(ErrorCode.UN_KNOW_ERROR.getValues(), "UN_KNOW_ERROR", null));

                        }
                    } else {

                        callback.onRegisterFailed(new ErrorModel(response.body().getCode(), response.body().getMessage(), null));
                    }
                } else {

                    callback.onRegisterFailed(new ErrorModel(response.code(), "UN_KNOW_ERROR", null));

                }
            }

            @Override
            public void onFailure(Call<BaseResponse<UserModel>> call, Throwable t) {
                if (!isFragmentAdded()) return;

                // Default retry limit, and loading stays on while retrying.
                if (retrierModel.getRetryCount() < retrierModel.getMaxRetry()) {
                    call.clone().enqueue(this);
                    retrierModel.inCrease();
                } else {
                    // Reports the failure, logs it, then clears loading.
                    callback.onRegisterFailed(new ErrorModel(ErrorCode.UN_KNOW_ERROR.getValues(), "UN_KNOW_ERROR", t));
                    DebugLog.logWithMessage("TAG", t.toString());
                    callback.setLoadingState(false);


                }
            }
        });
    }

    /**
     * Registers a guest the same way as register, but every failure goes to onLoginFailed and no
     * crash-report tagging happens.
     */
    public void registerGuest(RegisterRequest registerRequest) {
        RetrierModel retrierModel = new RetrierModel();
        // Device info is attached before loading is shown. The order differs from register, but
        // both happen before the request.
        registerRequest.setUserInfo(DeviceUtil.getDeviceInfo(KiwiApplication.getInstance()));
        callback.setLoadingState(true);

        api.registerGuest(registerRequest).enqueue(new Callback<BaseResponse<UserModel>>() {
            @Override
            public void onResponse(Call<BaseResponse<UserModel>> call, Response<BaseResponse<UserModel>> response) {
                if (!isFragmentAdded()) return;
                callback.setLoadingState(false);

                if (response.code() == 200) {
                    if (response.body().getCode() == 200) {
                        if (response.body().getData() != null) {
                            // Same storage, view and AdGate steps as a full registration.
                            PrefsHelper.putStringPref("PREF_ITEM_USER1", gson.toJson(response.body().getData()));
                            callback.onUserRegistered(response.body().getData());
                            AdGate.updateRewardInfo(response.body().getData().getReward(), response.body().getData().getTotalReward());
                        } else {
                            callback.onLoginFailed(new ErrorModel(ErrorCode.UN_KNOW_ERROR.getValues(), "UN_KNOW_ERROR", null));

                        }
                    } else {

                        callback.onLoginFailed(new ErrorModel(response.body().getCode(), response.body().getMessage(), null));
                    }
                } else {

                    callback.onLoginFailed(new ErrorModel(response.code(), "UN_KNOW_ERROR", null));

                }
            }

            @Override
            public void onFailure(Call<BaseResponse<UserModel>> call, Throwable t) {
                if (!isFragmentAdded()) return;

                if (retrierModel.getRetryCount() < retrierModel.getMaxRetry()) {
                    call.clone().enqueue(this);
                    retrierModel.inCrease();
                } else {
                    callback.onLoginFailed(new ErrorModel(ErrorCode.UN_KNOW_ERROR.getValues(), "UN_KNOW_ERROR", t));
                    callback.setLoadingState(false);


                }
            }
        });
    }

    /**
     * Verifies a receipt with a retry limit of 5, and handles loading as purchaseItem does.
     */
    public void verifyReceipt(ItemReceipt itemReceipt) {
        callback.setLoadingState(true);
        RetrierModel retrierModel = new RetrierModel();
        retrierModel.setMaxRetry(5);
        api.verifyReceipt(itemReceipt).enqueue(new Callback<BaseResponse<ItemReceipt>>() {
            @Override
            public void onResponse(Call<BaseResponse<ItemReceipt>> call, Response<BaseResponse<ItemReceipt>> response) {
                if (isFragmentAdded()) {
                    // Cleared before handleApiError and the result callbacks run.
                    callback.setLoadingState(false);
                    ErrorModel.handleApiError(gson, response.code(), response.body() == null ? ErrorCode.UN_KNOW_ERROR.getValues() : response.body().getCode(), response.errorBody(), new ErrorModel.HandleApiListener() {
                        @Override
                        public void onSuccess() {

                        }

                        @Override
                        public void onError(ErrorModel errorModel) {

                        }

                        @Override
                        public void onRetryConnect(ErrorModel errorModel) {

                        }
                    });
                    if (response.code() == 200) {
                        if (response.body().getCode() == 200) {
                            // The verified receipt from the body goes to onReceiptVerified.
                            callback.onReceiptVerified(response.body().getData());
                        } else {

                            callback.onReceiptVerifyFailed(new ErrorModel(response.body().getCode(), response.body().getMessage(), null));

                        }
                    } else {

                        callback.onReceiptVerifyFailed(new ErrorModel(response.code(), "UN_KNOW_ERROR", null));

                    }
                }

                DebugLog.logWithMessage("TAG", response.toString());
            }

            @Override
            public void onFailure(Call<BaseResponse<ItemReceipt>> call, Throwable t) {
                if (!isFragmentAdded()) return;

                if (retrierModel.getRetryCount() < retrierModel.getMaxRetry()) {
                    call.clone().enqueue(this);
                    retrierModel.inCrease();
                } else {
                    DebugLog.logWithMessage("TAG", t.toString());
                    callback.onReceiptVerifyFailed(new ErrorModel(ErrorCode.UN_KNOW_ERROR.getValues(), "UN_KNOW_ERROR", t));
                    // Loading is cleared only after the final retry fails.
                    callback.setLoadingState(false);


                }
            }
        });
    }


}
