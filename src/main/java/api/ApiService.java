/*
 * Retrofit builds the implementation from these annotations when ServiceCache.get asks
 * BaseService's Retrofit instance for it. Each method returns a Call that hasn't run yet, so
 * nothing is sent until the caller runs execute or enqueue. The paths are relative and are joined
 * to that instance's base URL.
 */
package api;

import kiwi.unblock.proxy.data.model.AppSettingRequest;
import kiwi.unblock.proxy.data.model.BaseRequest;
import kiwi.unblock.proxy.data.model.BaseResponse;
import kiwi.unblock.proxy.data.model.ResponseServer;
import kiwi.unblock.proxy.model.AppSettingModel;
import kiwi.unblock.proxy.model.ServerModel;
import kiwi.unblock.proxy.model.SessionModel;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * The backend's setting, server and session calls (ServerPresenter). Each is a POST of its JSON
 * body to the path named after it.
 */
public interface ApiService {
    @POST("getAppSetting")
    Call<BaseResponse<AppSettingModel>> getAppSetting(@Body AppSettingRequest request);

    @POST("getListServer")
    Call<ResponseServer> getListServer(@Body BaseRequest request);

    @POST("getServerDetail")
    Call<BaseResponse<ServerModel>> getServerDetail(@Body ServerModel server);

    /**
     * submitSession and syncSession send the same SessionModel body, and both read the reply only
     * as an untyped BaseResponse.
     */
    @POST("submitSession")
    Call<BaseResponse> submitSession(@Body SessionModel session);

    @POST("syncSession")
    Call<BaseResponse> syncSession(@Body SessionModel session);
}
