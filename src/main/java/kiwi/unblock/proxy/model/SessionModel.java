/*
 * Serializable record of one connection session, holding timing, traffic totals, endpoints, a
 * reason code with detail, a retry count, a rating and a free-text log. Every field has a plain
 * getter and setter with no validation, so each value is exactly what a caller last set. String
 * fields other than reasonDetail and sessionId start as empty strings, and each new instance gets
 * a session id taken from the clock at creation. isOptimal reads the group field the same way
 * ServerModel does.
 */
package kiwi.unblock.proxy.model;

import java.io.Serializable;

public class SessionModel implements Serializable {
    /**
     * Time fields are plain longs with no unit enforced here; they stay 0 until set.
     */
    long startTime;
    int status;
    long endTime;
    String userIp = "";
    String serverIp = "";
    /**
     * The totals are longs, so counts beyond 2,147,483,647 fit where an int would overflow.
     */
    long totalDownload;
    long totalUpload;
    int type;
    int reason;
    String reasonDetail;
    int retryCount;
    long connectedTime;
    String log = "";
    int point;
    String deviceInfo = "";
    long createDate;
    /**
     * A float that defaults to 0.0; nothing here bounds its range.
     */
    float rating;
    /**
     * Evaluated once per instance at construction, giving the millisecond clock as a decimal
     * string. Two instances built in the same millisecond start with the same id unless
     * setSessionId replaces it.
     */
    String sessionId = System.currentTimeMillis() + "";
    String userLocation = "";
    String serverLocation = "";
    /**
     * The only private field; it starts empty, so isOptimal returns false on a fresh instance.
     */
    private String group = "";

    public long getStartTime() {
        return startTime;
    }

    public int getStatus() {
        return status;
    }

    public long getEndTime() {
        return endTime;
    }

    public String getUserIp() {
        return userIp;
    }

    public String getServerIp() {
        return serverIp;
    }

    public long getTotalDownload() {
        return totalDownload;
    }

    public long getTotalUpload() {
        return totalUpload;
    }

    public int getType() {
        return type;
    }

    public int getReason() {
        return reason;
    }

    public String getReasonDetail() {
        return reasonDetail;
    }

    public int getRetryCount() {
        return retryCount;
    }

    public long getConnectedTime() {
        return connectedTime;
    }

    public String getLog() {
        return log;
    }

    public int getPoint() {
        return point;
    }

    public String getDeviceInfo() {
        return deviceInfo;
    }

    public long getCreateDate() {
        return createDate;
    }

    public float getRating() {
        return rating;
    }

    public String getSessionId() {
        return sessionId;
    }

    public String getUserLocation() {
        return userLocation;
    }

    public String getServerLocation() {
        return serverLocation;
    }

    public String getGroup() {
        return group;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public void setUserIp(String userIp) {
        this.userIp = userIp;
    }

    public void setServerIp(String serverIp) {
        this.serverIp = serverIp;
    }

    public void setTotalDownload(long totalDownload) {
        this.totalDownload = totalDownload;
    }

    public void setTotalUpload(long totalUpload) {
        this.totalUpload = totalUpload;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setReason(int reason) {
        this.reason = reason;
    }

    public void setReasonDetail(String reasonDetail) {
        this.reasonDetail = reasonDetail;
    }

    public void setRetryCount(int retryCount) {
        this.retryCount = retryCount;
    }

    public void setConnectedTime(long connectedTime) {
        this.connectedTime = connectedTime;
    }

    public void setLog(String log) {
        this.log = log;
    }

    public void setPoint(int point) {
        this.point = point;
    }

    public void setDeviceInfo(String deviceInfo) {
        this.deviceInfo = deviceInfo;
    }

    public void setCreateDate(long createDate) {
        this.createDate = createDate;
    }

    public void setRating(float rating) {
        this.rating = rating;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public void setUserLocation(String userLocation) {
        this.userLocation = userLocation;
    }

    public void setServerLocation(String serverLocation) {
        this.serverLocation = serverLocation;
    }

    public void setGroup(String group) {
        this.group = group;
    }

    /**
     * Case-insensitive match against "optimal", so "OPTIMAL" and "Optimal" both return true.
     */
    public boolean isOptimal() {
        return group.equalsIgnoreCase("optimal");
    }
}
