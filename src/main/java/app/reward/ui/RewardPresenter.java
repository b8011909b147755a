/*
 * Sends reward, user and receipt requests to ApiService through Retrofit and reports each outcome
 * to a RewardView. Every public request method follows one pattern: build a fresh RetrierModel,
 * enqueue the call, resend a clone of it on transport failure until the retry limit is reached,
 * then map the reply to view callbacks. A reply counts as success only when both the HTTP status
 * and the code inside BaseResponse are 200. Callbacks touch the view only while isViewAttached()
 * holds, and the user-related calls also store the returned user in PreferenceStore and its points
 * in AdQuota.
 */
package app.reward.ui;

import api.ApiService;

import app.ads.AdQuota;
import app.ads.DeviceUtils;
import app.ads.KiwiLog;
import app.ads.PreferenceStore;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.gson.Gson;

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

import base.BasePresenter;

public class RewardPresenter extends BasePresenter {

    /**
     * Shared by every handleApiError call and by the gson.r calls whose result is stored under
     * PREF_ITEM_USER1.
     */
    Gson gson = new Gson();
    /**
     * Built once per presenter from the Retrofit instance held by BaseService, so every request
     * method of this presenter goes through the same client.
     */
    ApiService api = BaseService.getInstance().getRetrofit().create(ApiService.class);
    /**
     * Receives every outcome; set only in the constructor and read by isViewAttached before each
     * callback.
     */
    RewardView view;
    public RewardPresenter(RewardView view) {
        this.view = view;
    }

    /**
     * Posts a reward claim and reports only failures: a reply with HTTP 200 and body code 200
     * leads to no view call at all.
     */
    public void claimReward(ItemReward itemReward) {
        RetrierModel retrierModel = new RetrierModel();
        // With a limit of 8 a call is tried at most 9 times, the first send plus 8 clones, since
        // the check below passes for counts 0 to 7.
        retrierModel.setMaxRetry(8);
        api.claimReward(itemReward).enqueue(new Callback<BaseResponse<ItemReward>>() {
            @Override
            public void onFailure(Call<BaseResponse<ItemReward>> call, Throwable t) {
                if (isViewAttached()) {
                    // Retries only while the view is attached; once it is detached, the failure is
                    // dropped with no retry and no report.
                    if (retrierModel.getRetryCount() < retrierModel.getMaxRetry()) {
                        // A Retrofit Call can be executed only once, so the request is resent as a
                        // clone, with this same callback so the one counter keeps counting across
                        // attempts.
                        Call<BaseResponse<ItemReward>> newCall = call.clone();
                        newCall.enqueue(this);
                        // Counted after the clone is queued; the return keeps the error report
                        // below for the last failure only.
                        retrierModel.inCrease();
                        return;
                    }
                    KiwiLog.logDebugWithTag("TAG", t.toString());
                    // Reached only after the retries are used up; the Throwable travels inside the
                    // ErrorModel with the UN_KNOW_ERROR code.
                    view.onError(new ErrorModel(ErrorCode.UN_KNOW_ERROR.getValues(), "UN_KNOW_ERROR", t));
                }
            }

            @Override
            public void onResponse(Call<BaseResponse<ItemReward>> call, Response<BaseResponse<ItemReward>> response) {
                if (isViewAttached()) {
                    // Passes the HTTP status, the body code or UN_KNOW_ERROR when there is no
                    // body, and the error body; every listener method here is empty, so what
                    // reaches the view comes only from the checks that follow.
                    ErrorModel.handleApiError(gson, response.code(), response.body() == null ? ErrorCode.UN_KNOW_ERROR.getValues() : response.body().getCode(), response.errorBody(), new ErrorModel.HandleApiListener() {
                        @Override
                        public void onRetryConnect(ErrorModel error) {

                        }

                        @Override
                        public void onSuccess() {

                        }

                        @Override
                        public void onError(ErrorModel error) {

                        }
                    });
                    // Two levels: a non-200 HTTP status reports that status with the text
                    // UN_KNOW_ERROR, while HTTP 200 with a non-200 body code reports the server's
                    // own code and message.
                    if (response.code() == 200) {
                        if (response.body().getCode() != 200) {
                            view.onError(new ErrorModel(response.body().getCode(), response.body().getMessage(), null));
                        }
                    } else {
                        view.onError(new ErrorModel(response.code(), "UN_KNOW_ERROR", null));
                    }
                }
                // Outside the attachment check, so the response is logged even after the view is
                // gone.
                KiwiLog.logDebugWithTag("TAG", response.toString());
            }
        });
    }
    /**
     * Asks the server whether the user is flagged; only a data value of true raises onUserFlagged,
     * while false gives no callback.
     */
    public void checkUserStatus(UserModel userModel) {
        // No setMaxRetry call here, so the retry limit is RetrierModel's own default.
        RetrierModel retrierModel = new RetrierModel();
        api.checkUserStatus(userModel).enqueue(new Callback<BaseResponse<Boolean>>() {
            @Override
            public void onFailure(Call<BaseResponse<Boolean>> call, Throwable t) {
                if (isViewAttached()) {
                    if (retrierModel.getRetryCount() < retrierModel.getMaxRetry()) {
                        Call<BaseResponse<Boolean>> newCall = call.clone();
                        newCall.enqueue(this);
                        retrierModel.inCrease();
                        return;
                    }
                    KiwiLog.logDebugWithTag("TAG", t.toString());
                    view.onError(new ErrorModel(ErrorCode.UN_KNOW_ERROR.getValues(), "UN_KNOW_ERROR", t));
                }
            }

            @Override
            public void onResponse(Call<BaseResponse<Boolean>> call, Response<BaseResponse<Boolean>> response) {

                if(isViewAttached()){
                    if(response.code()==200){
                        if(response.body().getCode() == 200 ){
                            // Boolean.TRUE.equals also covers a null data field, which just leads
                            // to no callback.
                            if(Boolean.TRUE.equals(response.body().getData())) view.onUserFlagged();
                        }else {
                            view.onError(new ErrorModel(response.body().getCode(),response.body().getMessage(),null));
                        }
                    }else {
                        view.onError(new ErrorModel(response.code(),"UN_KNOW_ERROR",null));
                    }
                }
                KiwiLog.logDebugWithTag("TAG",response.toString());
            }
        });
    }

    /**
     * Refreshes the user from the server, reports it through onUserLoaded or onUserFetchError, and
     * on success updates the stored copy and the ad points.
     */
    public void syncUser(UserModel userModel) {
        RetrierModel retrierModel = new RetrierModel();
        api.syncUser(userModel).enqueue(new Callback<BaseResponse<UserModel>>() {
            @Override
            public void onFailure(Call<BaseResponse<UserModel>> call, Throwable t) {
                if (isViewAttached()) {
                    if (retrierModel.getRetryCount() < retrierModel.getMaxRetry()) {
                        Call<BaseResponse<UserModel>> newCall = call.clone();
                        newCall.enqueue(this);
                        retrierModel.inCrease();
                        return;
                    }
                    KiwiLog.logDebugWithTag("TAG", t.toString());
                    // Unlike claimReward, transport failures here go to onUserFetchError, the same
                    // callback used for server-side errors.
                    view.onUserFetchError(new ErrorModel(ErrorCode.UN_KNOW_ERROR.getValues(), "UN_KNOW_ERROR", t));
                }
            }

            @Override
            public void onResponse(Call<BaseResponse<UserModel>> call, Response<BaseResponse<UserModel>> response) {
                if (isViewAttached()) {
                    ErrorModel.handleApiError(gson, response.code(), response.body() == null ? ErrorCode.UN_KNOW_ERROR.getValues() : response.body().getCode(), response.errorBody(), new ErrorModel.HandleApiListener() {
                        @Override
                        public void onRetryConnect(ErrorModel error) {

                        }

                        @Override
                        public void onSuccess() {

                        }

                        @Override
                        public void onError(ErrorModel error) {

                        }
                    });
                    if (response.code() == 200) {
                        // Null data is checked before the success branch, so the code-200 branch
                        // below can read fields of getData().
                        if (response.body().getCode() == 200 && response.body().getData() == null) {
                            // Code 200 with no data is still treated as an error, as in registerUser.
                            view.onUserFetchError(new ErrorModel(ErrorCode.UN_KNOW_ERROR.getValues(), "UN_KNOW_ERROR", null));
                        } else if (response.body().getCode() == 200) {
                            // Updates the stored user only when the returned id matches the user
                            // held by AppSettingModel; a reply for another id still reaches the
                            // view but leaves PREF_ITEM_USER1 as it was.
                            if(AppSettingModel.getInstance().getUserModel()!= null && AppSettingModel.getInstance().getUserModel().getId() == response.body().getData().getId()) {
                                PreferenceStore.putString("PREF_ITEM_USER1", gson.r(response.body().getData()));
                                KiwiLog.logDebug("UPDATE ================ ITEM USER");
                            }
                            // AdQuota.setPoints runs only after this view callback returns, taking
                            // reward and total reward from the same returned user.
                            view.onUserLoaded(response.body().getData());
                            AdQuota.setPoints(response.body().getData().getReward(), response.body().getData().getTotalReward());
                        } else {
                            view.onUserFetchError(new ErrorModel(response.body().getCode(), response.body().getMessage(), null));
                        }
                    } else {
                        view.onUserFetchError(new ErrorModel(response.code(), "UN_KNOW_ERROR", null));
                    }
                }
                KiwiLog.logDebugWithTag("TAG", response.toString());
            }
        });
    }
    /**
     * Sends a purchase receipt for consumption, keeping the view in its loading state until a
     * final answer; results arrive through onReceiptConsumed or onReceiptConsumeError.
     */
    public void sendReceipt(ItemReceipt receipt) {
        // Raised before the first send and kept up through every retry.
        view.showLoading(true);
        RetrierModel retryModel = new RetrierModel();
        // A limit of 10 allows up to 11 sends before onReceiptConsumeError is raised.
        retryModel.setMaxRetry(10);
        api.sendReceipt(receipt).enqueue(new Callback<BaseResponse<ItemReceipt>>() {
            @Override
            public void onFailure(Call<BaseResponse<ItemReceipt>> call, Throwable t) {
                if (isViewAttached()) {
                    if(retryModel.getRetryCount()<retryModel.getMaxRetry()){
                        Call<BaseResponse<ItemReceipt>> newCall = call.clone();
                        newCall.enqueue(this);
                        retryModel.inCrease();
                        return;
                    }
                    KiwiLog.logDebugWithTag("TAG", t.toString());
                    view.onReceiptConsumeError(new ErrorModel(ErrorCode.UN_KNOW_ERROR.getValues(), "UN_KNOW_ERROR", t));
                    // On the final failure the error is reported first and loading is cleared
                    // after it.
                    view.showLoading(false);
                }
            }

            @Override
            public void onResponse(Call<BaseResponse<ItemReceipt>> call, Response<BaseResponse<ItemReceipt>> response) {
                if (isViewAttached()) {

                    // Cleared before handleApiError and the result callback, so the view has left
                    // its loading state when the result arrives.
                    view.showLoading(false);
                    ErrorModel.handleApiError(gson, response.code(), response.body() == null ? ErrorCode.UN_KNOW_ERROR.getValues() : response.body().getCode(), response.errorBody(), new ErrorModel.HandleApiListener() {
                        @Override
                        public void onRetryConnect(ErrorModel error) {

                        }

                        @Override
                        public void onSuccess() {

                        }

                        @Override
                        public void onError(ErrorModel error) {

                        }
                    });
                    if (response.code() == 200) {
                        if (response.body().getCode() == 200) {
                            // The body data is handed over as returned, without a null check.
                            view.onReceiptConsumed(response.body().getData());
                        } else {
                            view.onReceiptConsumeError(new ErrorModel(response.body().getCode(), response.body().getMessage(), null));
                        }
                    } else {
                        // Uses response.code() as the error code because there is no usable body code
                        // on this branch.
                        view.onReceiptConsumeError(new ErrorModel(response.code(), "UN_KNOW_ERROR", null));
                    }
                }
                KiwiLog.logDebugWithTag("TAG", response.toString());
            }
        });
    }

    /**
     * Same flow and limit of 8 as claimReward, but through api.submitReward: success produces no
     * view callback and every failure goes to onError.
     */
    public void submitReward(ItemReward itemReward) {
        RetrierModel retrierModel = new RetrierModel();
        retrierModel.setMaxRetry(8);
        api.submitReward(itemReward).enqueue(new Callback<BaseResponse<ItemReward>>() {
            @Override
            public void onFailure(Call<BaseResponse<ItemReward>> call, Throwable t) {
                if (isViewAttached()) {
                    if (retrierModel.getRetryCount() < retrierModel.getMaxRetry()) {
                        Call<BaseResponse<ItemReward>> newCall = call.clone();
                        newCall.enqueue(this);
                        retrierModel.inCrease();
                        return;
                    }
                    KiwiLog.logDebugWithTag("TAG", t.toString());
                    view.onError(new ErrorModel(ErrorCode.UN_KNOW_ERROR.getValues(), "UN_KNOW_ERROR", t));
                }
            }

            @Override
            public void onResponse(Call<BaseResponse<ItemReward>> call, Response<BaseResponse<ItemReward>> response) {
                if (isViewAttached()) {
                    ErrorModel.handleApiError(gson, response.code(), response.body() == null ? ErrorCode.UN_KNOW_ERROR.getValues() : response.body().getCode(), response.errorBody(), new ErrorModel.HandleApiListener() {
                        @Override
                        public void onRetryConnect(ErrorModel error) {

                        }

                        @Override
                        public void onSuccess() {

                        }

                        @Override
                        public void onError(ErrorModel error) {

                        }
                    });
                    if (response.code() == 200) {
                        if (response.body().getCode() != 200) {
                            view.onError(new ErrorModel(response.body().getCode(), response.body().getMessage(), null));
                        }
                    } else {
                        view.onError(new ErrorModel(response.code(), "UN_KNOW_ERROR", null));
                    }
                }
                KiwiLog.logDebugWithTag("TAG", response.toString());
            }
        });
    }
    /**
     * Applies a promo code; on success the returned reward goes to onRewardClaimed, and every
     * failure, transport or server, goes to onRewardError.
     */
    public void applyPromoCode(ItemReward itemReward) {
        RetrierModel retrierModel = new RetrierModel();
        // No setMaxRetry call, so RetrierModel's default limit applies.
        api.applyPromoCode(itemReward).enqueue(new Callback<BaseResponse<ItemReward>>() {
            @Override
            public void onFailure(Call<BaseResponse<ItemReward>> call, Throwable t) {
                if (isViewAttached()) {
                    if (retrierModel.getRetryCount() < retrierModel.getMaxRetry()) {
                        Call<BaseResponse<ItemReward>> newCall = call.clone();
                        newCall.enqueue(this);
                        retrierModel.inCrease();
                        return;
                    }
                    KiwiLog.logDebugWithTag("TAG", t.toString());
                    view.onRewardError(new ErrorModel(ErrorCode.UN_KNOW_ERROR.getValues(), "UN_KNOW_ERROR", t));
                }
            }

            @Override
            public void onResponse(Call<BaseResponse<ItemReward>> call, Response<BaseResponse<ItemReward>> response) {
                if (isViewAttached()) {
                    ErrorModel.handleApiError(gson, response.code(), response.body() == null ? ErrorCode.UN_KNOW_ERROR.getValues() : response.body().getCode(), response.errorBody(), new ErrorModel.HandleApiListener() {
                        @Override
                        public void onRetryConnect(ErrorModel error) {

                        }

                        @Override
                        public void onSuccess() {

                        }

                        @Override
                        public void onError(ErrorModel error) {

                        }
                    });
                    if (response.code() == 200) {
                        if (response.body().getCode() == 200) {
                            view.onRewardClaimed(response.body().getData());
                        } else {
                            // Known body codes get localized texts from the app's string
                            // resources; USER_NOT_EXITS and PROMOTE_CODE_NOT_EXITS both show
                            // reward_promo_code_expired, and any other code keeps the server
                            // message.
                            if(response.body().getCode() == ErrorCode.USER_INVITED.getValues()){
                                view.onRewardError(new ErrorModel(response.body().getCode(), KiwiApplication.getInstance().getString(R.string.reward_user_invited_msg), null));
                            }else if(response.body().getCode() == ErrorCode.USER_NOT_EXITS.getValues()){
                                view.onRewardError(new ErrorModel(response.body().getCode(), KiwiApplication.getInstance().getString(R.string.reward_promo_code_expired), null));
                            }else if(response.body().getCode() == ErrorCode.PROMOTE_CODE_NOT_EXITS.getValues()){
                                view.onRewardError(new ErrorModel(response.body().getCode(), KiwiApplication.getInstance().getString(R.string.reward_promo_code_expired), null));
                            }else {
                                view.onRewardError(new ErrorModel(response.body().getCode(), response.body().getMessage(), null));
                            }
                        }
                    } else {
                        // Non-200 HTTP status skips the code mapping above and reports the status
                        // itself.
                        view.onRewardError(new ErrorModel(response.code(), "UN_KNOW_ERROR", null));
                    }
                }
                KiwiLog.logDebugWithTag("TAG", response.toString());
            }
        });
    }

    /**
     * Guards every callback in this class; returns whatever view.isAdded() reports.
     */
    public boolean isViewAttached() {
        return this.view.isAdded();
    }

    /**
     * Registers the device user; on success stores it, sets ad points and tags Crashlytics with
     * its id. Unlike most methods here it does not log the response.
     */
    public void registerUser(RegisterRequest request) {
        RetrierModel retrierModel = new RetrierModel();
        view.showLoading(true);
        // Fills the caller's request with device status info from DeviceUtils before it is sent,
        // so the passed object is changed.
        request.setUserInfo(DeviceUtils.buildStatusInfo(KiwiApplication.getInstance()));
        api.registerUser(request).enqueue(new Callback<BaseResponse<UserModel>>() {
            @Override
            public void onFailure(Call<BaseResponse<UserModel>> call, Throwable t) {
                if(isViewAttached()) {
                    if (retrierModel.getRetryCount() < retrierModel.getMaxRetry()) {
                        Call<BaseResponse<UserModel>> newCall = call.clone();
                        newCall.enqueue(this);
                        retrierModel.inCrease();
                        return;
                    }
                    view.onRegisterError(new ErrorModel(ErrorCode.UN_KNOW_ERROR.getValues(), "UN_KNOW_ERROR", t));
                    KiwiLog.logDebugWithTag("TAG", t.toString());
                    view.showLoading(false);
                }
            }

            @Override
            public void onResponse(Call<BaseResponse<UserModel>> call, Response<BaseResponse<UserModel>> response) {
                    if (isViewAttached()) {
                        view.showLoading(false);
                        // Three error cases: non-200 HTTP status, non-200 body code with the
                        // server message, and code 200 with null data, which gets UN_KNOW_ERROR.
                        if (response.code() == 200) {
                            if (response.body().getCode() == 200) {
                                if (response.body().getData() != null) {
                                    // Stored, reported, credited and tagged in that order, all
                                    // from the same returned user.
                                    PreferenceStore.putString("PREF_ITEM_USER1", gson.r(response.body().getData()));
                                    view.onUserRegistered(response.body().getData());
                                    AdQuota.setPoints(response.body().getData().getReward(), response.body().getData().getTotalReward());
                                    // Crashlytics gets the id twice: as a log line, for example
                                    // "UserId42" for id 42, and as the UserId custom key.
                                    FirebaseCrashlytics.getInstance().log("UserId" + response.body().getData().getId());
                                    FirebaseCrashlytics.getInstance().setCustomKey("UserId", response.body().getData().getId());
                                } else {
                                    view.onRegisterError(new ErrorModel(ErrorCode.UN_KNOW_ERROR.getValues(), "UN_KNOW_ERROR", null));
                                }
                            } else {
                                view.onRegisterError(new ErrorModel(response.body().getCode(), response.body().getMessage(), null));
                            }
                        } else {
                            view.onRegisterError(new ErrorModel(response.code(), "UN_KNOW_ERROR", null));
                        }
                    }
            }
        });
    }
    /**
     * Same request preparation and flow as registerUser but through api.signUp; failures go to
     * onUpdateUserError while success still goes to onUserRegistered, and it neither tags
     * Crashlytics nor logs the failure.
     */
    public void signUp(RegisterRequest request) {
                RetrierModel retrierModel = new RetrierModel();
                request.setUserInfo(DeviceUtils.buildStatusInfo(KiwiApplication.getInstance()));
        view.showLoading(true);
        api.signUp(request).enqueue(new Callback<BaseResponse<UserModel>>() {
            @Override
            public void onFailure(Call<BaseResponse<UserModel>> call, Throwable t) {
                if (isViewAttached()) {
                    if (retrierModel.getRetryCount() < retrierModel.getMaxRetry()) {
                        Call<BaseResponse<UserModel>> newCall = call.clone();
                        newCall.enqueue(this);
                        retrierModel.inCrease();
                        return;
                    }
                    // Reported with the Throwable attached, after RetrierModel's default number of
                    // retries.
                    view.onUpdateUserError(new ErrorModel(ErrorCode.UN_KNOW_ERROR.getValues(), "UN_KNOW_ERROR", t));
                    view.showLoading(false);
                }
            }

            @Override
            public void onResponse(Call<BaseResponse<UserModel>> call, Response<BaseResponse<UserModel>> response) {
                    if (isViewAttached()) {
                        view.showLoading(false);
                        if (response.code() == 200) {
                            if (response.body().getCode() == 200) {
                                if (response.body().getData() != null) {
                                    PreferenceStore.putString("PREF_ITEM_USER1", gson.r(response.body().getData()));
                                    // Same storing and point update as registerUser, so later
                                    // reads of PREF_ITEM_USER1 see the signed-up user.
                                    view.onUserRegistered(response.body().getData());
                                    AdQuota.setPoints(response.body().getData().getReward(), response.body().getData().getTotalReward());
                                } else {
                                    view.onUpdateUserError(new ErrorModel(ErrorCode.UN_KNOW_ERROR.getValues(), "UN_KNOW_ERROR", null));
                                }
                            } else {
                                view.onUpdateUserError(new ErrorModel(response.body().getCode(), response.body().getMessage(), null));
                            }
                        } else {
                            view.onUpdateUserError(new ErrorModel(response.code(), "UN_KNOW_ERROR", null));
                        }
                    }
            }
        });
    }

    /**
     * Validates a receipt with the server, keeping the view in its loading state meanwhile;
     * outcomes go to onReceiptValidated or onReceiptValidateError.
     */
    public void validateReceipt(ItemReceipt receipt) {
        view.showLoading(true);
        RetrierModel retrierModel = new RetrierModel();
        // Limit 5: one send plus up to 5 clones, six attempts in all.
        retrierModel.setMaxRetry(5);
        api.validateReceipt(receipt).enqueue(new Callback<BaseResponse<ItemReceipt>>() {
            @Override
            public void onFailure(Call<BaseResponse<ItemReceipt>> call, Throwable t) {
                if (isViewAttached()) {
                    if(retrierModel.getRetryCount()<retrierModel.getMaxRetry()){
                        Call<BaseResponse<ItemReceipt>> newCall = call.clone();
                        newCall.enqueue(this);
                        retrierModel.inCrease();
                        return;
                    }
                    KiwiLog.logDebugWithTag("TAG", t.toString());
                    view.onReceiptValidateError(new ErrorModel(ErrorCode.UN_KNOW_ERROR.getValues(), "UN_KNOW_ERROR", t));
                    view.showLoading(false);
                }
            }

            @Override
            public void onResponse(Call<BaseResponse<ItemReceipt>> call, Response<BaseResponse<ItemReceipt>> response) {
                if (isViewAttached()) {
                    // Cleared on any attached response, before the outcome is decided.
                    view.showLoading(false);
                    ErrorModel.handleApiError(gson, response.code(), response.body() == null ? ErrorCode.UN_KNOW_ERROR.getValues() : response.body().getCode(), response.errorBody(), new ErrorModel.HandleApiListener() {
                        @Override
                        public void onRetryConnect(ErrorModel error) {

                        }

                        @Override
                        public void onSuccess() {

                        }

                        @Override
                        public void onError(ErrorModel error) {

                        }
                    });
                    // Same two-level check as sendReceipt, feeding the validate callbacks instead
                    // of the consume ones.
                    if (response.code() == 200) {
                        if (response.body().getCode() == 200) {
                            view.onReceiptValidated(response.body().getData());
                        } else {
                            view.onReceiptValidateError(new ErrorModel(response.body().getCode(), response.body().getMessage(), null));
                        }
                    } else {
                        view.onReceiptValidateError(new ErrorModel(response.code(), "UN_KNOW_ERROR", null));
                    }
                }
                KiwiLog.logDebugWithTag("TAG", response.toString());
            }
        });
    }


}
