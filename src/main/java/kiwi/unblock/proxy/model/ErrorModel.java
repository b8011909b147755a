/*
 * Carries an API error's code, id and message, and routes an HTTP status plus a response code to
 * one of three listener callbacks. handleApiError picks success, error or retry. On an
 * authentication failure it reads the error body as JSON and may clear a stored user preference
 * before reporting.
 */
package kiwi.unblock.proxy.model;

import com.google.gson.Gson;

import ads.AnalyticsTracker;
import ads.PrefsHelper;

import okhttp3.ResponseBody;

import kiwi.unblock.proxy.common.KiwiApplication;
import kiwi.unblock.proxy.data.model.BaseResponse;

public class ErrorModel {
    // api error code
    int code;
    int id;
    String msg;
    Throwable throwable;


    /**
     * The code stays 0 and only the message is set.
     */
    public ErrorModel() {
        this.msg = "Failed to connect to server!";
    }

    public ErrorModel(int code, String msg, Throwable throwable){
        this.code = code;
        this.msg = msg;
    }
    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public Throwable getThrowable() {
        return throwable;
    }

    public void setThrowable(Throwable throwable) {
        this.throwable = throwable;
    }

    /**
     * Prints id and msg only; code is left out.
     */
    @Override
    public String toString() {
        return "ErrorModel{" +
                "id=" + id +
                ", msg='" + msg + '\'' +
                '}';
    }

    /**
     * Status 200 succeeds only when respCode is also 200; otherwise onError carries respCode. A
     * status equal to neither the authentication code nor the unknown-error code goes to
     * onRetryConnect and logs an analytics event named after it: 503 gives HandleApiError503.
     */
    public static void handleApiError(Gson gson, int statusCode, int respCode,ResponseBody errorBody, HandleApiListener listener){
        if(statusCode==200){
            if(respCode==200){
                listener.onSuccess();
            }else{
                listener.onError(new ErrorModel(respCode,"", null));
            }
        }else if(statusCode==ErrorCode.NOT_AUTHENTICATION.getValues()){
            try{
                // Reading or parsing the body throws on a null body or malformed JSON, and the
                // catch then reports UN_KNOW_ERROR.
                BaseResponse errResponse = gson.fromJson(errorBody.string(), BaseResponse.class);
                ErrorModel errorModel = new ErrorModel(errResponse.getCode(), "",null);
                if(errResponse.getCode() == ErrorCode.INVALID_TOKEN.getValues()) {
                    // An invalid-token code also deletes the stored user entry before onError
                    // runs.
                    PrefsHelper.removePref("PREF_ITEM_USER1");
                }
                listener.onError(errorModel);
            }catch (Exception ex){
                listener.onError(new ErrorModel(ErrorCode.UN_KNOW_ERROR.getValues(), "UN_KNOW_ERROR", null));
            }
        }else if(statusCode==ErrorCode.UN_KNOW_ERROR.getValues()){
            listener.onError(new ErrorModel(ErrorCode.UN_KNOW_ERROR.getValues(), "UN_KNOW_ERROR", null));
        }else{
            listener.onRetryConnect(new ErrorModel(ErrorCode.UN_KNOW_ERROR.getValues(), "UN_KNOW_ERROR", null));
            AnalyticsTracker.logTrackedEvent(KiwiApplication.getInstance(),"HandleApiError"+statusCode);
        }
    }

    public interface HandleApiListener{
        void onRetryConnect(ErrorModel errorModel);
        void onSuccess();
        void onError(ErrorModel errorModel);
    }
}
