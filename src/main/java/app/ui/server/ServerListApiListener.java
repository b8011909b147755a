/*
 * Handles a classified server list response for ServerListCallback. Success optionally caches the
 * body under LIST_SERVER and shows its full server list, and a retry signal falls back to the
 * cached list.
 */
package app.ui.server;

import ads.PrefsHelper;

import kiwi.unblock.proxy.data.model.ResponseServer;
import kiwi.unblock.proxy.model.ErrorModel;

import retrofit2.Response;

class ServerListApiListener implements ErrorModel.HandleApiListener {
    final ServerListCallback callback;
    final Response<ResponseServer> response;

    ServerListApiListener(ServerListCallback callback, Response<ResponseServer> response) {
        this.callback = callback;
        this.response = response;
    }

    @Override
    public void onError(ErrorModel error) {
        callback.presenter.view.onError(error);
    }

    @Override
    public void onRetryConnect(ErrorModel error) {
        // Fall back to the cached server list
        String strLocal = PrefsHelper.getStringPref("LIST_SERVER", "");
        if (!strLocal.isEmpty()) {
            callback.presenter.view.showServerList(callback.saveToCache, callback.presenter.gson.fromJson(strLocal, ResponseServer.class).getData());
        } else {
            // With nothing cached, the error carries this response's HTTP status code.
            callback.presenter.view.onError(new ErrorModel(response.code(), "", null));
        }
    }

    @Override
    public void onSuccess() {
        // Only first-page loads, whose offset the presenter resets to zero, overwrite the cache.
        if (callback.saveToCache) {
            PrefsHelper.putStringPref("LIST_SERVER", callback.presenter.gson.toJson(response.body()));
        }
        callback.presenter.view.showServerList(callback.saveToCache, response.body().getData());
    }
}
