/*
 * Receives the Retrofit result of a server list request from ServerPresenter.loadServerList.
 * Responses go through ErrorModel.handleApiError to a ServerListApiListener. Transport failures
 * are retried by cloning the call until the BaseRequest's retry count reaches its maximum, and
 * then the cached LIST_SERVER list or an error is shown. It differs from the home variant only in
 * applying no premium filter and in its analytics event name.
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

class ServerListCallback implements Callback<ResponseServer> {
    final ServerPresenter presenter;
    final boolean saveToCache;
    final BaseRequest request;

    ServerListCallback(ServerPresenter presenter, boolean saveToCache, BaseRequest request) {
        this.presenter = presenter;
        this.saveToCache = saveToCache;
        this.request = request;
    }

    @Override
    public void onResponse(Call<ResponseServer> call, final Response<ResponseServer> response) {
        if (presenter.isViewAttached()) {
            presenter.view.setLoadingState(false);
            // A null body gets the unknown-error code in place of a body code.
            int code = response.body() == null ? ErrorCode.UN_KNOW_ERROR.getValues() : response.body().getCode();
            ErrorModel.handleApiError(presenter.gson,
                    response.code(),
                    code,
                    response.errorBody(),
                    new ServerListApiListener(this, response));
        }
    }

    @Override
    public void onFailure(Call<ResponseServer> call, Throwable throwable) {
        DebugLog.logWithMessage(presenter.tag, throwable.toString());
        if (presenter.isViewAttached()) {
            // Each retry reuses this callback and bumps the request's count after enqueueing the
            // clone; a detached view stops retries entirely.
            if (request.getRetryCount() < request.getMaxRetry()) {
                call.clone().enqueue(this);
                request.inCrease();
                return;
            }
            AnalyticsTracker.logTrackedEvent(KiwiApplication.getInstance(), "ListServerER");
            // Fall back to the cached server list
            String listServerStr = PrefsHelper.getStringPref("LIST_SERVER", "");
            if (!listServerStr.isEmpty()) {
                // The cached list is shown with this request's saveToCache flag, as if it had been
                // freshly loaded.
                presenter.view.showServerList(saveToCache, presenter.gson.fromJson(listServerStr, ResponseServer.class).getData());
            } else {
                presenter.view.onError(new ErrorModel(ErrorCode.UN_KNOW_ERROR.getValues(), "", throwable));
            }
            presenter.view.setLoadingState(false);
        }
    }
}
