/*
 * Receives the Retrofit result of a home server list request made by
 * ServerPresenter.loadServerListWithDelay. A response goes to ErrorModel.handleApiError with a
 * HomeServerListApiListener that reads this object's presenter, saveToCache and premium fields. A
 * transport failure re-enqueues a clone of the call while the BaseRequest still has retries left,
 * and otherwise shows the cached LIST_SERVER list or an error.
 */
package app.ui.server;

import ads.AnalyticsTracker;
import ads.DebugLog;
import ads.PrefsHelper;

import kiwi.unblock.proxy.common.KiwiApplication;
import kiwi.unblock.proxy.data.model.BaseRequest;
import kiwi.unblock.proxy.data.model.ResponseServer;
import kiwi.unblock.proxy.model.ErrorCode;
import kiwi.unblock.proxy.model.ErrorModel;

import retrofit2.Callback;
import retrofit2.Call;
import retrofit2.Response;

class HomeServerListCallback implements Callback<ResponseServer> {
    final ServerPresenter presenter;
    final boolean saveToCache;
    final boolean premium;
    final BaseRequest request;

    HomeServerListCallback(ServerPresenter presenter, boolean saveToCache, boolean premium, BaseRequest request) {
        this.presenter = presenter;
        this.saveToCache = saveToCache;
        this.premium = premium;
        this.request = request;
    }

    @Override
    public void onResponse(Call<ResponseServer> call, final Response<ResponseServer> response) {
        // When the view is no longer attached, the response is dropped and nothing is shown.
        if (presenter.isViewAttached()) {
            presenter.view.setLoadingState(false);
            // A missing body, as with an HTTP error, gets the unknown-error code so the handler
            // still has a code to classify.
            int code = response.body() == null ? ErrorCode.UN_KNOW_ERROR.getValues() : response.body().getCode();
            ErrorModel.handleApiError(presenter.gson,
                    response.code(),
                    code,
                    response.errorBody(),
                    new HomeServerListApiListener(this, response));
        }
    }

    @Override
    public void onFailure(Call<ResponseServer> call, Throwable throwable) {
        DebugLog.logWithMessage(presenter.tag, throwable.toString());
        if (presenter.isViewAttached()) {
            // A Retrofit Call can run only once, so a clone is enqueued with this same callback;
            // the count lives in the request and so persists across attempts.
            if (request.getRetryCount() < request.getMaxRetry()) {
                call.clone().enqueue(this);
                request.inCrease();
                return;
            }
            AnalyticsTracker.logTrackedEvent(KiwiApplication.getInstance(), "HomeListServerER");
            // Fall back to the cached server list
            String listServerStr = PrefsHelper.getStringPref("LIST_SERVER", "");
            if (!listServerStr.isEmpty()) {
                presenter.view.showServerList(saveToCache, presenter.gson.fromJson(listServerStr, ResponseServer.class).getData());
            } else {
                presenter.view.onError(new ErrorModel(ErrorCode.UN_KNOW_ERROR.getValues(), "", throwable));
            }
            // Loading is cleared here only after the last attempt; while a retry is pending the
            // indicator stays on.
            presenter.view.setLoadingState(false);
        }
    }
}
