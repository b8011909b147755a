/*
 * Drives the home screen by sending Retrofit requests through ApiService and passing each result
 * or error to a HomeView. Most callbacks check isViewAttached before touching the view, and
 * several cache results in PreferenceStore so later calls can reuse them. App settings, IP
 * location and server lists are cached, and a cached server list stands in when a network call
 * fails. When UserSessionModel reports offline, the server-list and server-detail calls read
 * RemoteConfigModel instead of the network. The two paged list loaders share the offset and limit
 * fields, so interleaving them moves one common cursor.
 */
package app.home;

import android.os.Handler;

import app.ads.AdGate;
import app.ads.AnalyticsHelper;
import app.ads.HttpHelper;
import app.ads.KiwiLog;
import app.ads.PreferenceStore;

import app.api.ApiService;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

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
import kiwi.unblock.proxy.model.IpLocalModel;
import kiwi.unblock.proxy.model.RemoteConfigModel;
import kiwi.unblock.proxy.model.RetrierModel;
import kiwi.unblock.proxy.model.ServerModel;
import kiwi.unblock.proxy.model.SessionModel;
import kiwi.unblock.proxy.model.UserSessionModel;
import kiwi.unblock.proxy.util.BaseVoucherEncrypt;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import app.base.BasePresenter;

import app.network.ApiClient;

public class HomePresenter extends BasePresenter {
    /**
     * Log tag taken from the runtime class name, so a subclass logs under its own name.
     */
    public final String tag = getClass().getSimpleName();
    HomeView view;
    /**
     * Paging cursor shared by loadServerList and loadFilteredServerList; both set limit to 120
     * before moving it, so resets give 0, then 120, 240 and so on. The initial 20 is overwritten
     * before any paged request is sent.
     */
    int offset = 0;
    int limit = 20;
    Gson gson = new Gson();
    /**
     * Main API client; refreshService replaces it, but calls already enqueued keep the old
     * instance.
     */
    ApiService service = BaseService.getInstance().getRetrofit().create(ApiService.class);
    /**
     * Built from a separate Retrofit client and used only for the IP lookup; refreshService leaves
     * it unchanged.
     */
    ApiService ipService = ApiClient.getInstance().getRetrofit().create(ApiService.class);

    public HomePresenter(HomeView view) {
        this.view = view;
    }

    /**
     * Loads app settings with at most one retry, caches them and marks the session online on
     * success.
     */
    public void requestAppSetting(AppSettingRequest request) {
        RetrierModel retrier = new RetrierModel();
        retrier.setMaxRetry(1);
        // Turned off at the end of onResponse, or in onFailure once retries run out; an early
        // return for a detached view leaves it on.
        view.showLoading(true);
        service.getAppSetting(request).enqueue(new Callback<BaseResponse<AppSettingModel>>() {
            @Override
            public void onResponse(Call<BaseResponse<AppSettingModel>> call, Response<BaseResponse<AppSettingModel>> response) {
                if (!isViewAttached())
                    return;
                // onRetryConnect forwards into onFailure(...), so a retry asked for by the API and a
                // transport failure share one retry counter. With max retry 1, that means at most
                // two requests in total.
                ErrorModel.handleApiError(gson, response.code(),
                        response.body() == null ? ErrorCode.UN_KNOW_ERROR.getValues() : response.body().getCode(), response.errorBody(),
                        new ErrorModel.HandleApiListener() {
                            @Override
                            public void onRetryConnect(ErrorModel errorModel) {
                                onFailure(call, new Throwable(errorModel.getMsg()));
                            }

                            @Override
                            public void onSuccess() {
                                AppSettingModel appSettingModel = response.body().getData();
                                // The voucher code goes through BaseVoucherEncrypt under its own
                                // key, then is blanked so the JSON cached under PREF_APP_SETTING
                                // does not carry it.
                                PreferenceStore.putString("DATA_BLACK_FRIDAY", BaseVoucherEncrypt.encryptVoucher(appSettingModel.getVoucherCode()));
                                appSettingModel.setVoucherCode("");
                                PreferenceStore.putString("PREF_APP_SETTING", gson.toJson(appSettingModel));
                                AppSettingModel.resetValues();
                                // The online flag set here decides whether the server-list and
                                // detail methods use the network or RemoteConfigModel.
                                UserSessionModel.getInstance().setOnline(true);
                                view.onAppSettingLoaded(response.body().getData());
                            }

                            @Override
                            public void onError(ErrorModel errorModel) {
                                view.onError(errorModel);

                            }
                        });
                // Runs after handleApiError returns, whichever listener branch it chose.
                view.showLoading(false);
            }

            @Override
            public void onFailure(Call<BaseResponse<AppSettingModel>> call, Throwable t) {
                // A used Retrofit Call cannot be enqueued again, so a clone is enqueued with this
                // same callback and the counter goes up. With max retry 1: first failure retries,
                // second reports.
                if (retrier.getRetryCount() < retrier.getMaxRetry() ) {
                    call.clone().enqueue(this);
                    retrier.inCrease();
                    return;
                }             DomainModel item = new DomainModel();
                item.setDomain(PreferenceStore.getString("PREF_DOMAIN", "https://proxy.example"));
                item.setLog(t.toString());
                KiwiApplication.getInstance().errorDomains.add(item);
                KiwiLog.logDebugWithTag(tag, t.toString());
                view.showLoading(false);
                view.onError(new ErrorModel(ErrorCode.UN_KNOW_ERROR.getValues(), "", t));

            }
        });
    }

    /**
     * Looks up the public IP and country, first through ipService and then, on transport failure,
     * through a plain-text HTTP fallback.
     */
    public void requestIpLocal() {
        KiwiLog.logDebugWithTag("kiwi", " kiwi start get ip and country code ip-api");
        ipService.getIpLocal(new BaseRequest()).enqueue(new Callback<IpLocalModel>() {

            @Override
            public void onResponse(Call<IpLocalModel> call, Response<IpLocalModel> response) {
                // Non-200 responses end here silently, and the fallback runs only from onFailure.
                if (!isViewAttached() || response.code() != 200)
                    return;
                try {
                    PreferenceStore.putString("PREF_IP", response.body().getQuery() == null ? "" : response.body().getQuery());
                    // The country code is saved through AdGate (empty if null), then read back and
                    // written into the model, so the cache and the view see the saved value.
                    AdGate.saveLocation(response.body().getCountryCode() != null ? response.body().getCountryCode() : "");
                    IpLocalModel ipLocalModel = response.body();
                    ipLocalModel.setCountryCode(AdGate.getSavedLocation());
                    PreferenceStore.putString("PREF_IP_LOCAL", new Gson().toJson(ipLocalModel));
                    view.onIpLocalLoaded(response.body());
                    KiwiLog.logDebugWithTag("kiwi LocalIP", "kiwi" + response.body().getCountry() + "\n");
                } catch (Exception e) {
                    AnalyticsHelper.logException(e);
                }

            }

            @Override
            public void onFailure(Call<IpLocalModel> call, Throwable t) {
                KiwiLog.logDebugWithTag(tag, t.toString());
                // Fallback lookup that returns plain text parsed by AdGate.parseIpLocation; a
                // failed fetch is ignored.
                HttpHelper.fetch("https://www.cloudflare.com/cdn-cgi/trace", new HttpHelper.HttpCallback() {
                    @Override
                    public void onError() {
                    }

                    @Override
                    public void onSuccess(String response) {
                        try {
                            IpLocalModel ipLocalModel = AdGate.parseIpLocation(response);
                            // An empty country code means the text gave no usable location, so
                            // nothing is stored.
                            if (ipLocalModel.getCountryCode().isEmpty()) return;

                            String query = ipLocalModel.getQuery();
                            // Country code comes from AdGate's saved location rather than from the
                            // parsed model.
                            String countryCode = AdGate.getSavedLocation();

                            PreferenceStore.putString("PREF_IP", query);
                            PreferenceStore.putString("PREF_LOCATION", countryCode);


                            // The cached model holds only query and country code, unlike the full
                            // body stored by the primary path.
                            IpLocalModel ipModel = new IpLocalModel();
                            ipModel.setQuery(query);
                            ipModel.setCountryCode(countryCode);
                            PreferenceStore.putString("PREF_IP_LOCAL", new Gson().toJson(ipModel));
                            // Preferences are written even when the view is gone; only the view
                            // callback needs it attached.
                            if (isViewAttached()) {
                                view.onIpLocalLoaded(ipModel);
                            }
                        } catch (Exception ignored) {
                        }
                    }
                });

            }
        });
    }
    /**
     * Filters the cached LIST_SERVER list, keeping servers whose group and tag match server
     * ignoring case and whose premium flag equals isPremium. Example: for group "EU", tag "fast"
     * and isPremium true, a premium "eu"/"FAST" item is kept and a free one is dropped. A null
     * server or an empty cache still gives onPremiumServers an empty list.
     */
    public void filterLocalServers(ServerModel server, boolean isPremium) {
        String objString = PreferenceStore.getString("LIST_SERVER", "");
        List<ServerModel> list = new ArrayList<>();
        if (!objString.isEmpty()) {
            ResponseServer entity = gson.fromJson(objString, ResponseServer.class);
            for (ServerModel item : entity.getData()) {
                if (server != null && item.getGroup().equalsIgnoreCase(server.getGroup()) && item.isPremium() == isPremium && item.getTag().equalsIgnoreCase(server.getTag())) {
                    list.add(item);
                }
            }
        }
        if (isViewAttached()) {
            view.onPremiumServers(true, list);
        }
    }

    /**
     * Loads a page of servers. Offline it returns the RemoteConfigModel list at once; online it
     * pages through the API.
     */
    public void loadServerList(boolean reset, int filterCountryType) {
        if (!UserSessionModel.getInstance().isOnline()) {     //get server from local
            ResponseServer entity = new ResponseServer();
            entity.setData( RemoteConfigModel.getInstance().getListServer());
            entity.setCode(200);
            entity.setMessage("");
            // Only a reset load overwrites LIST_SERVER, so the cache holds the first page rather
            // than later ones.
            if (reset) {
                PreferenceStore.putString("LIST_SERVER", gson.toJson(entity));
            }
            view.showLoading(false);
            view.onServerList(reset, entity.getData());
            KiwiLog.logDebug("Lite Version" + entity.getData().size());
        } else {
            limit = 120;
            BaseRequest request = new BaseRequest();
            request.setType(filterCountryType);
            view.showLoading(true);
            // Example: reset gives offset 0, and each following non-reset call adds 120.
            if (reset) offset = 0;
            else offset = offset + limit;
            request.setLimit(limit);
            request.setOffset(offset);
            service.getServerList(request).enqueue(new Callback<ResponseServer>() {
                @Override
                public void onResponse(Call<ResponseServer> call, Response<ResponseServer> response) {
                    if (!isViewAttached()) return;
                    // Loading is hidden before the error is handled, so every listener branch
                    // below starts with it off.
                    view.showLoading(false);
                    ErrorModel.handleApiError(gson, response.code(),
                            response.body() == null ? ErrorCode.UN_KNOW_ERROR.getValues() : response.body().getCode(), response.errorBody(),
                            new ErrorModel.HandleApiListener() {
                                @Override
                                public void onRetryConnect(ErrorModel errorModel) {
                                    // Instead of retrying, an API retry request serves the cached
                                    // list, or reports the HTTP code when nothing is cached.
                                    String listShare = PreferenceStore.getString("LIST_SERVER", "");
                                    if (!listShare.isEmpty()) {
                                        ResponseServer entity = gson.fromJson(listShare, ResponseServer.class);
                                        view.onServerList(reset, entity.getData());

                                    } else {
                                        view.onError(new ErrorModel(response.code(), "", null));
                                    }
                                }

                                @Override
                                public void onSuccess() {
                                    if (reset) {
                                        PreferenceStore.putString("LIST_SERVER", gson.toJson(response.body()));
                                    }
                                    view.onServerList(reset, response.body().getData());

                                }

                                @Override
                                public void onError(ErrorModel errorModel) {
                                    view.onError(errorModel);
                                }
                            });
                }

                @Override
                public void onFailure(Call<ResponseServer> call, Throwable t) {
                    KiwiLog.logDebugWithTag(tag, t.toString());
                    if (!isViewAttached())
                        return;
                    // Retries use the counter kept on the BaseRequest itself, with whatever
                    // maximum it holds by default.
                    if (request.getRetryCount() < request.getMaxRetry() ) {
                        call.clone().enqueue(this);
                        request.inCrease();
                        return;
                    }                   AnalyticsHelper.logEvent(KiwiApplication.getInstance(), "ListServerER");

                    // After retries, a cached list is shown in place of an error when one exists.
                    String listShare = PreferenceStore.getString("LIST_SERVER", "");
                    if (!listShare.isEmpty()) {
                        ResponseServer entity = gson.fromJson(listShare, ResponseServer.class);
                        view.onServerList(reset, entity.getData());

                    } else {
                        view.onError(new ErrorModel(ErrorCode.UN_KNOW_ERROR.getValues(), "", t));
                    }
                    view.showLoading(false);
                }
            });
        }
    }

    /**
     * Same paging and caching as loadServerList, but an online success delivers only servers whose
     * premium flag equals isPremium.
     */
    public void loadFilteredServerList(boolean reset, int filterCountryType, boolean isPremium) {
        if (!UserSessionModel.getInstance().isOnline()) {     //get server from local
            // Handler() uses the calling thread's Looper, so this must be called from a Looper
            // thread. The offline list is posted 50 ms later and is not filtered by isPremium.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    ResponseServer entity = new ResponseServer();
                    entity.setData( RemoteConfigModel.getInstance().getListServer());
                    entity.setCode(200);
                    entity.setMessage("");
                    if (reset) {
                        PreferenceStore.putString("LIST_SERVER", gson.toJson(entity));
                    }
                    view.showLoading(false);
                    view.onServerList(reset, entity.getData());
                    KiwiLog.logDebug("Lite Version" + entity.getData().size());
                }
            }, 50);

        } else {
            limit = 120;
            BaseRequest request = new BaseRequest();
            request.setType(filterCountryType);
            view.showLoading(true);
            if (reset) offset = 0;
            else offset = offset + limit;
            request.setLimit(limit);
            request.setOffset(offset);
            service.getServerList(request).enqueue(new Callback<ResponseServer>() {
                @Override
                public void onResponse(Call<ResponseServer> call, Response<ResponseServer> response) {
                    if (!isViewAttached()) return;
                    view.showLoading(false);
                    ErrorModel.handleApiError(gson, response.code(),
                            response.body() == null ? ErrorCode.UN_KNOW_ERROR.getValues() : response.body().getCode(), response.errorBody(),
                            new ErrorModel.HandleApiListener() {
                                @Override
                                public void onRetryConnect(ErrorModel errorModel) {
                                    String listShare = PreferenceStore.getString("LIST_SERVER", "");
                                    if (!listShare.isEmpty()) {
                                        ResponseServer entity = gson.fromJson(listShare, ResponseServer.class);
                                        view.onServerList(reset, entity.getData());

                                    } else {
                                        view.onError(new ErrorModel(response.code(), "", null));
                                    }
                                }

                                @Override
                                public void onSuccess() {
                                    if (reset) {
                                        // The full unfiltered page is cached, so the cache
                                        // fallbacks in this method return both premium and free
                                        // servers.
                                        PreferenceStore.putString("LIST_SERVER", gson.toJson(response.body()));
                                    }
                                    // Example: a page of premium, free and premium servers with
                                    // isPremium true gives a two-item list.
                                    List<ServerModel> list = new ArrayList<>();
                                    for (ServerModel item : response.body().getData()) {
                                        if (item.isPremium() == isPremium) {
                                            list.add(item);
                                        }
                                    }
                                    view.onServerList(reset, list);

                                }

                                @Override
                                public void onError(ErrorModel errorModel) {
                                    view.onError(errorModel);
                                }
                            });
                }

                @Override
                public void onFailure(Call<ResponseServer> call, Throwable t) {
                    KiwiLog.logDebugWithTag(tag, t.toString());
                    if (!isViewAttached())
                        return;
                    if (request.getRetryCount() < request.getMaxRetry() ) {
                        call.clone().enqueue(this);
                        request.inCrease();
                        return;
                    }
                    AnalyticsHelper.logEvent(KiwiApplication.getInstance(), "HomeListServerER");
                    String listShare = PreferenceStore.getString("LIST_SERVER", "");
                    if (!listShare.isEmpty()) {
                        ResponseServer entity = gson.fromJson(listShare, ResponseServer.class);
                        view.onServerList(reset, entity.getData());
                    } else {
                        view.onError(new ErrorModel(ErrorCode.UN_KNOW_ERROR.getValues(), "", t));
                    }
                    view.showLoading(false);
                }
            });
        }
    }


    /**
     * Gets full details for one server. Offline, the first remote-config server whose group
     * matches ignoring case is returned without a request.
     */
    public void requestServerDetail(ServerModel serverModel) {
        if (!UserSessionModel.getInstance().isOnline()) {
            for (ServerModel server : RemoteConfigModel.getInstance().getListServer()) {
                if (server.getGroup().equalsIgnoreCase(serverModel.getGroup())) {
                    view.showLoading(false);
                    view.onServerDetail(server);
                    return;
                }
            }
        }
        // Reached when online, and also offline when no group matched.
        AnalyticsHelper.logEvent(KiwiApplication.getInstance(), "StartGetServerDetail");

        RetrierModel retrier = new RetrierModel();
        view.showLoading(true);
        service.getServerDetail(serverModel).enqueue(new Callback<BaseResponse<ServerModel>>() {
            @Override
            public void onResponse(Call<BaseResponse<ServerModel>> call, Response<BaseResponse<ServerModel>> response) {
                if (!isViewAttached())
                    return;
                view.showLoading(false);
                ErrorModel.handleApiError(gson, response.code(),
                        response.body() == null ? ErrorCode.UN_KNOW_ERROR.getValues() : response.body().getCode(), response.errorBody(),
                        new ErrorModel.HandleApiListener() {
                            @Override
                            public void onRetryConnect(ErrorModel errorModel) {
                                // Routing the API's retry request into onFailure makes it share
                                // the retrier with transport failures.
                                onFailure(call, new Throwable(errorModel.getMsg()));
                            }

                            @Override
                            public void onSuccess() {
                                view.onServerDetail(response.body().getData());
                            }

                            @Override
                            public void onError(ErrorModel errorModel) {
                                // API errors here go to a dialog rather than onError.
                                view.showErrorDialog(errorModel);
                            }
                        });
            }

            @Override
            public void onFailure(Call<BaseResponse<ServerModel>> call, Throwable t) {
                KiwiLog.logDebugWithTag(tag, t.toString());
                if (isViewAttached()) {
                    // Retries happen only while the view is attached; a detached view skips
                    // straight to the reset below.
                    if (retrier.getRetryCount() < retrier.getMaxRetry() ) {
                        call.clone().enqueue(this);
                        retrier.inCrease();
                        return;
                    }
                    AnalyticsHelper.logEvent(KiwiApplication.getInstance(), "getServerDetailER");

                    view.showErrorDialog(new ErrorModel(ErrorCode.UN_KNOW_ERROR.getValues(), "", t));
                    view.showLoading(false);
                }
                // Runs whenever no retry was enqueued, that is when retries are exhausted or the
                // view has gone.
                BaseService.reset();


            }
        });
    }

    /**
     * Posts a session once; the outcome is only logged and the view is never called.
     */
    public void sendSession(SessionModel model) {
        Callback<BaseResponse<SessionModel>> callback = new Callback<BaseResponse<SessionModel>>() {
            @Override
            public void onResponse(Call<BaseResponse<SessionModel>> call, Response<BaseResponse<SessionModel>> response) {
                KiwiLog.logDebug("----------------------- onResponse --------------------------");
                if (!isViewAttached())
                    return;
                response.code();
            }

            @Override
            public void onFailure(Call<BaseResponse<SessionModel>> call, Throwable t) {
                KiwiLog.logDebugWithTag(tag, t.toString());
                KiwiLog.logDebug("----------------------- onFailure --------------------------");
            }
        };
        service.postSession(model).enqueue(callback);
    }

    /**
     * Posts a session, retrying transport failures up to 8 times (9 attempts in all) back to back
     * without delay.
     */
    public void sendSessionWithRetry(SessionModel model) {
        RetrierModel retrier = new RetrierModel();
        retrier.setMaxRetry(8);
        service.postSessionRetry(model).enqueue(new Callback<BaseResponse<SessionModel>>() {
            @Override
            public void onResponse(Call<BaseResponse<SessionModel>> call, Response<BaseResponse<SessionModel>> response) {
                KiwiLog.logDebug("----------------------- onResponse --------------------------");
                if (!isViewAttached())
                    return;
                response.code();
            }

            @Override
            public void onFailure(Call<BaseResponse<SessionModel>> call, Throwable t) {
                KiwiLog.logDebugWithTag(tag, t.toString());
                KiwiLog.logDebug("----------------------- onFailure --------------------------");
                KiwiLog.logDebugWithTag(tag, t.toString());
                // Retrying stops as soon as the view is no longer attached.
                if (!isViewAttached())
                    return;
                if (retrier.getRetryCount() < retrier.getMaxRetry() ) {
                    call.clone().enqueue(this);
                    retrier.inCrease();
                }
            }
        });
    }

    /**
     * Delegates to the view's isAdded, which every callback here uses as its guard.
     */
    public boolean isViewAttached() {
        return this.view.isAdded();
    }

    /**
     * Rebuilds the main client from the current BaseService state; ipService keeps its original
     * client.
     */
    public void refreshService() {
        service = BaseService.getInstance().getRetrofit().create(ApiService.class);
    }
}
