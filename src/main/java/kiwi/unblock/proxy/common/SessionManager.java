/*
 * Keeps one app-wide record of the current connection session and reports it to the server.
 * getInstance lazily builds the singleton and a ServerPresenter whose view forwards every callback
 * to ViewHelper or ServerViewActions. startSession builds a fresh SessionModel from the chosen
 * server and stored IP info, and appendLog and updateTraffic fill it in. markConnected stamps the
 * connect time, uploads the session, saves it to preferences and spends points, while endSession
 * stamps the end, uploads it and clears it. appendLog, updateTraffic, markConnected and endSession
 * do nothing when no session exists.
 */
package kiwi.unblock.proxy.common;

import com.google.gson.Gson;

import ads.AdGate;
import ads.AnalyticsTracker;
import ads.DebugLog;
import ads.DeviceUtil;
import ads.PrefsHelper;

import app.ui.server.ServerPresenter;
import app.ui.server.ServerView;
import app.ui.server.ServerViewActions;

import java.util.List;

import kiwi.unblock.proxy.model.AppSettingModel;
import kiwi.unblock.proxy.model.ErrorModel;
import kiwi.unblock.proxy.model.IpLocalModel;
import kiwi.unblock.proxy.model.ServerModel;
import kiwi.unblock.proxy.model.SessionModel;

public class SessionManager {
    static SessionManager instance;
    /**
     * Null before the first startSession and after endSession, which is what the null checks in
     * the other methods guard against.
     */
    public SessionModel session; // Hiện tại hoặc mới nhất
    ServerPresenter apiClient;
    /**
     * Reset to false by startSession and set true only after markConnected has uploaded the
     * session; endSession leaves it unchanged.
     */
    boolean connected = false;
    boolean closed = false;


    Gson gson = new Gson();

    /**
     * The presenter is built only when missing, so later calls reuse it, and its view always
     * answers true to isAdded.
     */
    public static SessionManager getInstance() {
        if (instance == null) instance = new SessionManager();
        if (instance.apiClient == null) {
            instance.apiClient = new ServerPresenter(new ServerView() {
                @Override
                public boolean isAdded() {
                    return true;
                }

                @Override
                public void setLoadingState(boolean loading) {
                    ViewHelper.showLoadingState(this, loading);
                }

                @Override
                public void onError(ErrorModel error) {
                    ViewHelper.showError(this, error);
                }

                @Override
                public void showServerList(boolean isReload, List servers) {
                    ServerViewActions.showServerList(this, isReload, servers);
                }

                @Override
                public void showCachedServers(boolean isReload, List servers) {
                    ServerViewActions.showCachedServers(this, isReload, servers);
                }

                @Override
                public void showAppSetting(AppSettingModel setting) {
                    ServerViewActions.showAppSetting(this, setting);
                }

                @Override
                public void showAppSettingError(ErrorModel error) {
                    ServerViewActions.showAppSettingError(this, error);
                }

                @Override
                public void showServerDetail(ServerModel server) {
                    ServerViewActions.showServerDetail(this, server);
                }

                @Override
                public void showServerDetailError(ErrorModel error) {
                    ServerViewActions.showServerDetailError(this, error);
                }
            });
        }
        return instance;
    }


    /**
     * The length check runs before appending, so the log can pass 3000 characters once: a
     * 2990-character log plus a newline and a 50-character entry becomes 3041, after which every
     * further entry is dropped.
     */
    public void appendLog(String log) {
        if (session != null && session.getLog().length() < 3000) {
            String tmp = session.getLog();
            tmp += "\n" + log;
            session.setLog(tmp);
        }
    }

    // 1. Đánh dấu session là "kết nối thành công"
    public void markConnected() {
        try {
            if (session != null) {
                session.setConnectedTime(System.currentTimeMillis());
                if (apiClient != null) {
                    // The upload comes first, so if it throws, the save, the connected flag and
                    // the point spending are all skipped and the exception is only recorded.
                    apiClient.sendSessionWithRetry(session);
                    PrefsHelper.putStringPref("PREF_LAST_SESSION", gson.toJson(session));
                    this.connected = true;
                    // Points are spent only when the value startSession copied from the server is
                    // positive.
                    if (session.getPoint() > 0) {
                        AdGate.usePoints(session.getPoint());
                    }
                }
            }
        } catch (Exception e) {
            AnalyticsTracker.recordException(e);
        }
    }

    /**
     * Uploads the given model through sendSession instead of sendSessionWithRetry and leaves the
     * current session untouched.
     */
    public void saveSession(SessionModel sessionModel) {
        if (apiClient != null) {
            apiClient.sendSession(sessionModel);
        }
    }

    // 2. Bắt đầu session mới
    public void startSession(ServerModel server) {
        try {
            // Resetting first means a start that fails partway still leaves connected false.
            this.connected = false;
            session = new SessionModel();
            session.setType(server.getType());
            String ipLocalInfo = PrefsHelper.getStringPref("PREF_IP_LOCAL", "");
            // Without stored IP info the session keeps only its type, with no IPs, times, id,
            // location, group or point set.
            if (!ipLocalInfo.isEmpty()) {
                IpLocalModel ipLocationSimpleModel = gson.fromJson(ipLocalInfo, IpLocalModel.class);
                session.setUserIp(ipLocationSimpleModel.getQuery());
                session.setUserLocation(ipLocationSimpleModel.getCountryCode().toLowerCase());
                session.setServerIp(server.getIp());
                session.setDeviceInfo(DeviceUtil.getDeviceInfo(KiwiApplication.getInstance(), ipLocationSimpleModel.getQuery(), ipLocationSimpleModel.getCountryCode().toLowerCase()));
                session.setStartTime(System.currentTimeMillis());    // Mili giây
                // The id is the current millisecond count, an underscore, then the IP text from
                // the stored info.
                session.setSessionId(System.currentTimeMillis() + "_" + ipLocationSimpleModel.getQuery());
                session.setServerLocation(server.getCountryCode());
                session.setGroup(server.getGroup());
                session.setPoint(server.getPoint());
            }
        } catch (Exception e) {
            // Any failure, such as malformed stored JSON making Gson throw, is only logged and
            // leaves a partly filled session in place.
            DebugLog.logDebug(e.toString());
        }
    }


    public void endSession() {
        try {
            if (session != null) {
                session.setEndTime(System.currentTimeMillis());

                if (apiClient != null) {
                    apiClient.sendSessionWithRetry(session); // gửi session cuối cùng
                }

                // Clearing after the upload stops later appendLog and updateTraffic calls from
                // changing a session that has already been sent.
                session = null;
            }
        } catch (Exception e) {
            AnalyticsTracker.recordException(e);
        }
    }
    /**
     * The values replace the stored totals instead of adding to them, so callers pass running
     * totals.
     */
    public void updateTraffic(long upload, long download) {
        if (session != null) {
            session.setTotalUpload(upload);
            session.setTotalDownload(download);
        }
    }
}
