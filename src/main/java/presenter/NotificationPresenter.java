/*
 * Pages through notifications with an offset that is kept between calls and advances by each
 * page's size. A failed page is retried on a cloned call until the request's retry budget runs
 * out. Answers reach the NotificationView only while it is still added; markAsRead sends one
 * update and only logs the outcome.
 */
package presenter;

import com.google.gson.Gson;

import java.util.List;

import ads.DebugLog;

import kiwi.unblock.proxy.common.BaseComponent;
import kiwi.unblock.proxy.data.common.BaseService;
import kiwi.unblock.proxy.data.model.BaseRequest;
import kiwi.unblock.proxy.data.model.BaseResponse;
import kiwi.unblock.proxy.model.ErrorCode;
import kiwi.unblock.proxy.model.ErrorModel;
import kiwi.unblock.proxy.model.NotificationModel;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import service.ItemApi;

/**
 * Loads the user's notifications page by page and marks them read. The loading flag is cleared
 * before a page is handed over, so an empty page stops the paging.
 */
public class NotificationPresenter extends BaseComponent {
    ItemApi api;
    NotificationView view;
    Gson gson = new Gson();
    /**
     * The page size asked for on every load; offset counts items already received, not pages.
     */
    int limit = 20;
    int offset;

    public NotificationPresenter(NotificationView view) {
        api = BaseService.getInstance().getRetrofit().create(ItemApi.class);
        this.view = view;
    }

    /**
     * reload starts again at the first page; otherwise the next page is asked for.
     */
    public void loadNotifications(final boolean reload) {
        // Resetting here, before the request is built, makes a reload ask from item 0 however far
        // paging had gone.
        if (reload) {
            offset = 0;
        }
        // A new request per load, so each load starts with its own retry count.
        final BaseRequest request = new BaseRequest();
        request.setLimit(limit);
        request.setOffset(offset);
        view.onLoadingChanged(true);
        api.loadNotifications(request).enqueue(new Callback<BaseResponse<List<NotificationModel>>>() {
            @Override
            public void onResponse(final Call<BaseResponse<List<NotificationModel>>> call, final Response<BaseResponse<List<NotificationModel>>> response) {
                // Drops the answer when the view is detached; the loading flag is then left
                // raised.
                if (!view.isAdded()) return;
                view.onLoadingChanged(false);
                // A missing body falls back to the unknown-error code, so handleApiError still
                // gets a code to judge.
                ErrorModel.handleApiError(gson, response.code(), response.body() == null ? ErrorCode.UN_KNOW_ERROR.getValues() : response.body().getCode(), response.errorBody(), new ErrorModel.HandleApiListener() {
                    @Override
                    public void onSuccess() {
                        List<NotificationModel> page = response.body().getData();
                        // Advances by the size received: at offset 20 a full page of 20 moves it
                        // to 40, a last page of 7 moves it to 27, and an empty page leaves it
                        // where it is.
                        offset += page.size();
                        view.onNotificationsLoaded(reload, page);
                    }

                    @Override
                    public void onError(ErrorModel errorModel) {
                        view.onError(errorModel);
                    }

                    @Override
                    public void onRetryConnect(ErrorModel errorModel) {
                        // Routed into onFailure, so these errors draw on the same retry budget as
                        // network failures.
                        onFailure(call, new Throwable(errorModel.getMsg()));
                    }
                });
            }

            @Override
            public void onFailure(Call<BaseResponse<List<NotificationModel>>> call, Throwable t) {
                if (!view.isAdded()) return;
                if (request.getRetryCount() < request.getMaxRetry()) {
                    // A Retrofit call runs only once, so a clone is sent. It carries this same
                    // callback, so every retry counts against one request.
                    call.clone().enqueue(this);
                    request.inCrease();
                    return;
                }
                // Reached only once retries are used up: the flag is cleared and the view gets a
                // single unknown error.
                DebugLog.logWithMessage("TAG", t.toString());
                view.onLoadingChanged(false);
                view.onError(new ErrorModel(ErrorCode.UN_KNOW_ERROR.getValues(), "UN_KNOW_ERROR", t));
            }
        });
    }

    /**
     * Fire-and-forget: the caller shows the item as read at once.
     */
    public void markAsRead(NotificationModel notification) {
        api.markAsRead(notification).enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                DebugLog.logWithMessage("TAG", response.toString());
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                DebugLog.logWithMessage("TAG", t.toString());
            }
        });
    }
}
