/*
 * Retrofit turns each method into a lazy Call that sends nothing until it is executed or enqueued.
 * Each relative path is joined to the base URL of whichever Retrofit creates the interface, and
 * that Retrofit's converter serializes the body. Answers come wrapped in BaseResponse and are
 * typed by what the backend returns, such as a UserModel for both registration calls.
 */
package service;

import java.util.List;

import kiwi.unblock.proxy.data.model.BaseRequest;
import kiwi.unblock.proxy.data.model.BaseResponse;
import kiwi.unblock.proxy.data.model.RegisterRequest;
import kiwi.unblock.proxy.model.ItemReceipt;
import kiwi.unblock.proxy.model.ItemReward;
import kiwi.unblock.proxy.model.NotificationModel;
import kiwi.unblock.proxy.model.UserModel;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * The backend's user, reward, purchase and notification calls (ItemPresenter,
 * NotificationPresenter). Each is a POST of its JSON body to the path named after it.
 */
public interface ItemApi {
    @POST("register")
    Call<BaseResponse<UserModel>> register(@Body RegisterRequest request);

    @POST("registerGuest")
    Call<BaseResponse<UserModel>> registerGuest(@Body RegisterRequest request);

    @POST("updateUser")
    Call<BaseResponse<UserModel>> updateUser(@Body UserModel user);

    @POST("checkUserStatus")
    Call<BaseResponse<Boolean>> checkUserStatus(@Body UserModel user);

    @POST("sendReward")
    Call<BaseResponse<ItemReward>> sendReward(@Body ItemReward reward);

    @POST("claimReward")
    Call<BaseResponse<Boolean>> claimReward(@Body ItemReward reward);

    @POST("applyPromoCode")
    Call<BaseResponse<ItemReward>> applyPromoCode(@Body ItemReward reward);

    @POST("purchaseItem")
    Call<BaseResponse<ItemReceipt>> purchaseItem(@Body ItemReceipt receipt);

    @POST("verifyReceipt")
    Call<BaseResponse<ItemReceipt>> verifyReceipt(@Body ItemReceipt receipt);

    @POST("loadNotifications")
    Call<BaseResponse<List<NotificationModel>>> loadNotifications(@Body BaseRequest request);

    /**
     * Declared with a raw BaseResponse, so its data comes back untyped; NotificationPresenter only
     * logs it.
     */
    @POST("markAsRead")
    Call<BaseResponse> markAsRead(@Body NotificationModel notification);
}
