/*
 * Loads server lists, server details and app settings over Retrofit, delivers them to a
 * ServerView, and posts session data. Online requests go through service. When UserSessionModel
 * reports offline, list and detail calls are answered from RemoteConfigModel instead. Server lists
 * are shared with the package's callbacks through the LIST_SERVER preference, which is written on
 * caching loads and read back as a fallback. Most network callbacks check isViewAttached before
 * touching the view.
 */
package app.ui.server;

import network.BackupService;

import android.os.Handler;

import com.google.gson.Gson;

import ads.AnalyticsTracker;
import ads.DebugLog;
import ads.PrefsHelper;

import api.ApiService;
import api.ServiceCache;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import kiwi.unblock.proxy.common.BaseComponent;
import kiwi.unblock.proxy.common.KiwiApplication;
import kiwi.unblock.proxy.data.common.BaseService;
import kiwi.unblock.proxy.data.model.AppSettingRequest;
import kiwi.unblock.proxy.data.model.BaseRequest;
import kiwi.unblock.proxy.data.model.BaseResponse;
import kiwi.unblock.proxy.data.model.ResponseServer;
import kiwi.unblock.proxy.model.AppSettingModel;
import kiwi.unblock.proxy.model.DomainModel;
import kiwi.unblock.proxy.model.ErrorCode;
import kiwi.unblock.proxy.model.ErrorModel;
import kiwi.unblock.proxy.model.RemoteConfigModel;
import kiwi.unblock.proxy.model.RetrierModel;
import kiwi.unblock.proxy.model.ServerModel;
import kiwi.unblock.proxy.model.SessionModel;
import kiwi.unblock.proxy.model.UserSessionModel;
import kiwi.unblock.proxy.util.BaseVoucherEncrypt;

import retrofit2.Callback;
import retrofit2.Call;
import retrofit2.Response;

public class ServerPresenter extends BaseComponent {
    ApiService backupService;
    /**
     * Shared with the callbacks in this package to parse and write the cached JSON and the app
     * settings.
     */
    Gson gson;
    /**
     * limit and offset hold paging state shared by both list loaders; limit starts at 20, but each
     * online list load sets it to 120 first.
     */
    int limit;
    public final String tag = getClass().getSimpleName();
    /**
     * Reset to 0 for a caching load and advanced by limit for each non-caching load, so a caching
     * call followed by two non-caching calls sends offsets 0, 120 and 240.
     */
    int offset;
    /**
     * Primary API client taken from ServiceCache; every request in this class is sent through it.
     */
    ApiService service = ServiceCache.get(ApiService.class);
    ServerView view;

    public ServerPresenter(ServerView view) {
        this.view = view;
        this.gson = new Gson();
        this.backupService = BackupService.getInstance().getRetrofit().create(ApiService.class);
        this.offset = 0;
        this.limit = 20;
    }

    /**
     * Requests app settings. On success it stores them in preferences, marks the session online
     * and shows them; otherwise it reports through showAppSettingError.
     */
    public void fetchAppSetting(AppSettingRequest request) {
        final RetrierModel retrierModel = new RetrierModel();
        // With a maximum of 1, onFailure takes the clone path once, and the next failure falls
        // through to the error report.
        retrierModel.setMaxRetry(1);
        this.view.setLoadingState(true);
        this.service.getAppSetting(request).enqueue(new Callback<BaseResponse<AppSettingModel>>() {
            public void onResponse(Call<BaseResponse<AppSettingModel>> call, final Response<BaseResponse<AppSettingModel>> response) {
                if (ServerPresenter.this.isViewAttached()) {
                    int code = response.body() == null ? ErrorCode.UN_KNOW_ERROR.getValues() : response.body().getCode();
                    ErrorModel.handleApiError(ServerPresenter.this.gson, response.code(), code, response.errorBody(), new ErrorModel.HandleApiListener() {
                        public void onSuccess() {
                            AppSettingModel model = response.body().getData();
                            // The voucher code is stored on its own in encrypted form and then
                            // blanked, so the settings JSON saved next does not contain it.
                            PrefsHelper.putStringPref("DATA_BLACK_FRIDAY", BaseVoucherEncrypt.encryptVoucher(model.getVoucherCode()));
                            model.setVoucherCode("");
                            PrefsHelper.putStringPref("PREF_APP_SETTING", ServerPresenter.this.gson.toJson(model));
                            AppSettingModel.resetValues();
                            // Marking the session online switches loadServerList,
                            // loadServerListWithDelay and getServerDetail from remote config to
                            // network requests.
                            UserSessionModel.getInstance().setOnline(true);
                            ServerPresenter.this.view.showAppSetting(response.body().getData());
                        }

                        public void onError(ErrorModel error) {
                            ServerPresenter.this.view.showAppSettingError(error);
                        }

                        // Sends API-level retry requests through onFailure, so they share
                        // retrierModel's count with transport failures.
                        public void onRetryConnect(ErrorModel error) {
                            onFailure(call, new Throwable(error.getMsg()));
                        }
                    });
                    // Loading is cleared once dispatch returns, whichever listener method ran.
                    ServerPresenter.this.view.setLoadingState(false);
                }
            }

            public void onFailure(Call<BaseResponse<AppSettingModel>> call, Throwable t) {
                if (retrierModel.getRetryCount() < retrierModel.getMaxRetry()) {
                    call.clone().enqueue(this);
                    retrierModel.inCrease();
                    return;
                }
                // Record the failing domain before reporting the error
                DomainModel domainError = new DomainModel();
                // The domain recorded is the stored PREF_DOMAIN preference, or the built-in
                // default when none is stored.
                domainError.setDomain(PrefsHelper.getStringPref("PREF_DOMAIN", "https://api.example"));
                domainError.setLog(t.toString());
                // Appends to a list held on the application instance, so failures accumulate
                // across calls.
                KiwiApplication.getInstance().errorDomains.add(domainError);
                DebugLog.logWithMessage(ServerPresenter.this.tag, t.toString());
                ServerPresenter.this.view.setLoadingState(false);
                ServerPresenter.this.view.showAppSettingError(new ErrorModel(ErrorCode.UN_KNOW_ERROR.getValues(), "", t));
            }
        });
    }

    /**
     * Shows the cached servers that share currentServer's group and tag, compared
     * case-insensitively, and also have the given premium flag.
     */
    public void loadCachedServers(ServerModel currentServer, boolean isPremium) {
        String strLocal = PrefsHelper.getStringPref("LIST_SERVER", "");
        List list = new ArrayList();
        if (!strLocal.isEmpty()) {
            Collection<ServerModel> listFull = this.gson.fromJson(strLocal, ResponseServer.class).getData();
            for (ServerModel item : listFull) {
                // An item is kept only if currentServer is non-null and its group, premium flag
                // and tag all match; a null currentServer yields an empty list. Example: for
                // current group A and tag X with isPremium false, a cached free server with group
                // a and tag x is kept, while a premium one is dropped.
                if (!(currentServer == null || !item.getGroup().equalsIgnoreCase(currentServer.getGroup()) || item.isPremium() != isPremium || !item.getTag().equalsIgnoreCase(currentServer.getTag()))) {
                    list.add(item);
                }
            }
        }
        // The list is shown even when empty, so the view gets a result when nothing is cached.
        if (isViewAttached()) {
            this.view.showCachedServers(true, list);
        }
    }

    /**
     * Loads one page of servers into the view. typeGet becomes the request type, and saveToCache
     * both selects the first page and decides whether the result replaces the LIST_SERVER cache.
     */
    public void loadServerList(final boolean saveToCache, int typeGet) {
        // Offline: serve the server list from remote config
        if (!UserSessionModel.getInstance().isOnline()) {
            // Builds a response in the API's shape with code 200, so the cached JSON reads back
            // like a network result.
            ResponseServer responseServer = new ResponseServer();
            responseServer.setData(RemoteConfigModel.getInstance().getListServer());
            responseServer.setCode(200);
            responseServer.setMessage("");
            if (saveToCache) {
                PrefsHelper.putStringPref("LIST_SERVER", this.gson.toJson(responseServer));
            }
            this.view.setLoadingState(false);
            this.view.showServerList(saveToCache, responseServer.getData());
            DebugLog.logDebug("Lite Version" + responseServer.getData().size());
            return;
        }
        // Overrides the initial limit of 20 before the offset is computed, so paging steps by 120.
        this.limit = 120;
        final BaseRequest request = new BaseRequest();
        request.setType(typeGet);
        this.view.setLoadingState(true);
        if (saveToCache) {
            this.offset = 0;
        } else {
            this.offset += this.limit;
        }
        request.setLimit(this.limit);
        request.setOffset(this.offset);
        this.service.getListServer(request).enqueue(new ServerListCallback(this, saveToCache, request));
    }

    /**
     * Same flow as loadServerList, except that the offline path is posted 50 ms later and the
     * online result is filtered by isPremium through HomeServerListCallback.
     */
    public void loadServerListWithDelay(final boolean saveToCache, int typeGet, final boolean isPremium) {
        // Offline: serve the server list from remote config after a short delay
        if (!UserSessionModel.getInstance().isOnline()) {
            // new Handler() binds to the calling thread's Looper, so this must be called on a
            // thread that has one, such as the main thread.
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    ResponseServer responseServer = new ResponseServer();
                    responseServer.setData(RemoteConfigModel.getInstance().getListServer());
                    responseServer.setCode(200);
                    responseServer.setMessage("");
                    // The offline list is shown whole; isPremium is not applied on this path.
                    if (saveToCache) {
                        PrefsHelper.putStringPref("LIST_SERVER", ServerPresenter.this.gson.toJson(responseServer));
                    }
                    ServerPresenter.this.view.setLoadingState(false);
                    ServerPresenter.this.view.showServerList(saveToCache, responseServer.getData());
                    DebugLog.logDebug("Lite Version" + responseServer.getData().size());
                }
            }, 50);
            return;
        }
        this.limit = 120;
        final BaseRequest request = new BaseRequest();
        request.setType(typeGet);
        this.view.setLoadingState(true);
        if (saveToCache) {
            this.offset = 0;
        } else {
            this.offset += this.limit;
        }
        request.setLimit(this.limit);
        request.setOffset(this.offset);
        this.service.getListServer(request).enqueue(new HomeServerListCallback(this, saveToCache, isPremium, request));
    }

    /**
     * Fetches one server's details, or takes them from remote config when offline.
     */
    public void getServerDetail(ServerModel serverModel) {
        if (!UserSessionModel.getInstance().isOnline()) {
            for (ServerModel server : RemoteConfigModel.getInstance().getListServer()) {
                // When offline, the first remote config server with the same group
                // (case-insensitive) is shown; if none matches, execution falls through to a
                // network request.
                if (server.getGroup().equalsIgnoreCase(serverModel.getGroup())) {
                    this.view.setLoadingState(false);
                    this.view.showServerDetail(server);
                    return;
                }
            }
        }
        AnalyticsTracker.logTrackedEvent(KiwiApplication.getInstance(), "StartGetServerDetail");
        // Uses the RetrierModel's default limit; its count is shared by transport failures and
        // onRetryConnect.
        final RetrierModel retry = new RetrierModel();
        this.view.setLoadingState(true);
        this.service.getServerDetail(serverModel).enqueue(new Callback<BaseResponse<ServerModel>>() {
            public void onResponse(Call<BaseResponse<ServerModel>> call, final Response<BaseResponse<ServerModel>> response) {
                if (ServerPresenter.this.isViewAttached()) {
                    ServerPresenter.this.view.setLoadingState(false);
                    ErrorModel.handleApiError(ServerPresenter.this.gson, response.code(), response.body() == null ? ErrorCode.UN_KNOW_ERROR.getValues() : response.body().getCode(), response.errorBody(), new ErrorModel.HandleApiListener() {
                        public void onSuccess() {
                            ServerPresenter.this.view.showServerDetail(response.body().getData());
                        }

                        public void onError(ErrorModel error) {
                            ServerPresenter.this.view.showServerDetailError(error);
                        }

                        public void onRetryConnect(ErrorModel error) {
                            onFailure(call, new Throwable(error.getMsg()));
                        }
                    });
                }
            }

            public void onFailure(Call<BaseResponse<ServerModel>> call, Throwable t) {
                DebugLog.logWithMessage(ServerPresenter.this.tag, t.toString());
                // With a detached view, nothing is shown and no retry is made, but the service
                // reset below still runs.
                if (ServerPresenter.this.isViewAttached()) {
                    if (retry.getRetryCount() < retry.getMaxRetry()) {
                        call.clone().enqueue(this);
                        retry.inCrease();
                        return;
                    }
                    AnalyticsTracker.logTrackedEvent(KiwiApplication.getInstance(), "getServerDetailER");
                    ServerPresenter.this.view.showServerDetailError(new ErrorModel(ErrorCode.UN_KNOW_ERROR.getValues(), "", t));
                    ServerPresenter.this.view.setLoadingState(false);
                }
                // Reached only when retries are exhausted or the view is detached; a pending retry
                // returns before this line.
                BaseService.reset();
            }
        });
    }

    /**
     * Posts a session once; the response is not used, and a failure is only logged.
     */
    public void sendSession(SessionModel session) {
        this.service.submitSession(session).enqueue(new Callback<BaseResponse>() {
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                DebugLog.logDebug("----------------------- onResponse --------------------------");
                if (ServerPresenter.this.isViewAttached()) {
                    response.code();
                }
            }

            public void onFailure(Call<BaseResponse> call, Throwable t) {
                DebugLog.logWithMessage(ServerPresenter.this.tag, t.toString());
                DebugLog.logDebug("----------------------- onFailure --------------------------");
            }
        });
    }

    /**
     * Posts a session through syncSession and retries transport failures by cloning the call.
     */
    public void sendSessionWithRetry(SessionModel session) {
        final RetrierModel retrierModel = new RetrierModel();
        retrierModel.setMaxRetry(8);
        this.service.syncSession(session).enqueue(new Callback<BaseResponse>() {
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                DebugLog.logDebug("----------------------- onResponse --------------------------");
                if (ServerPresenter.this.isViewAttached()) {
                    response.code();
                }
            }

            public void onFailure(Call<BaseResponse> call, Throwable t) {
                DebugLog.logWithMessage(ServerPresenter.this.tag, t.toString());
                DebugLog.logDebug("----------------------- onFailure --------------------------");
                DebugLog.logWithMessage(ServerPresenter.this.tag, t.toString());
                // While the view is attached, each failure re-enqueues a clone and bumps the count
                // until it reaches 8; after that, or once the view is detached, a failure is only
                // logged.
                if (ServerPresenter.this.isViewAttached() && retrierModel.getRetryCount() < retrierModel.getMaxRetry()) {
                    call.clone().enqueue(this);
                    retrierModel.inCrease();
                }
            }
        });
    }

    /**
     * Guards the view updates in the list and detail callbacks by delegating to the view's
     * isAdded.
     */
    public boolean isViewAttached() {
        return this.view.isAdded();
    }
}
