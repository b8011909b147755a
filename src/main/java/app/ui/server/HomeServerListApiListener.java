/*
 * Handles a home-screen server list response after ErrorModel.handleApiError has classified it,
 * reading the presenter and flags from the HomeServerListCallback that created it. Success may
 * cache the whole body under LIST_SERVER and shows only servers whose premium flag matches the
 * callback's, while a retry signal falls back to the cached list.
 */
package app.ui.server;

import ads.PrefsHelper;

import java.util.ArrayList;
import java.util.List;

import kiwi.unblock.proxy.data.model.ResponseServer;
import kiwi.unblock.proxy.model.ErrorModel;
import kiwi.unblock.proxy.model.ServerModel;

import retrofit2.Response;

class HomeServerListApiListener implements ErrorModel.HandleApiListener {
    final HomeServerListCallback callback;
    final Response<ResponseServer> response;

    HomeServerListApiListener(HomeServerListCallback callback, Response<ResponseServer> response) {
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
        if (callback.saveToCache) {
            // The unfiltered body is cached, so later cache reads hold both premium and free
            // servers.
            PrefsHelper.putStringPref("LIST_SERVER", callback.presenter.gson.toJson(response.body()));
        }
        List<ServerModel> listFull = response.body().getData();
        List<ServerModel> listFiltered = new ArrayList<>();
        for (ServerModel item : listFull) {
            // Example: with premium true over servers A (free), B (premium) and C (premium), only
            // B and C are shown.
            if (item.isPremium() == callback.premium) {
                listFiltered.add(item);
            }
        }
        callback.presenter.view.showServerList(callback.saveToCache, listFiltered);
    }
}
