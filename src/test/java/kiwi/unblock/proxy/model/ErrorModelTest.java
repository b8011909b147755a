/*
 * Routes API outcomes through ErrorModel.handleApiError and records which listener callback fires
 * and with which code. route() passes the HTTP status and the body code, plus an optional JSON
 * error body. The test covers a success, a body-code error and errors taken from the body. It also
 * covers an unreadable body and the retry on 503, and it checks that code 1005 alone clears the
 * stored user.
 */
package kiwi.unblock.proxy.model;

import static org.junit.Assert.assertEquals;

import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import ads.PrefsHelper;

import okhttp3.MediaType;
import okhttp3.ResponseBody;

@RunWith(RobolectricTestRunner.class)
public class ErrorModelTest {
    /**
     * A null errorBody sends no body at all, and any other text is sent as an application/json
     * body.
     */
    private static String route(int status, int bodyCode, String errorBody) {
        StringBuilder outcome = new StringBuilder();
        ErrorModel.handleApiError(new Gson(), status, bodyCode,
                errorBody == null ? null : ResponseBody.create(errorBody, MediaType.get("application/json")),
                new ErrorModel.HandleApiListener() {
                    @Override
                    public void onRetryConnect(ErrorModel errorModel) {
                        outcome.append("retry ").append(errorModel.getCode());
                    }

                    @Override
                    public void onSuccess() {
                        outcome.append("success");
                    }

                    @Override
                    public void onError(ErrorModel errorModel) {
                        outcome.append("error ").append(errorModel.getCode());
                    }
                });
        return outcome.toString();
    }

    @Test
    public void eachStatusReachesOneListenerCallback() {
        PrefsHelper.putStringPref("PREF_ITEM_USER1", "{\"id\":5}");
        assertEquals("success", route(200, 200, null));
        // With status 200, any body code other than 200 is reported as an error carrying that body
        // code.
        assertEquals("error 2011", route(200, 2011, null));
        assertEquals("error 1004", route(401, 0, "{\"code\":1004}"));
        // Code 1004 leaves the stored user in place.
        assertEquals("{\"id\":5}", PrefsHelper.getStringPref("PREF_ITEM_USER1", ""));
        // A body that cannot be parsed gives code 333, the same code that status 333 gives below.
        assertEquals("error 333", route(401, 0, "not json"));

        assertEquals("error 1005", route(401, 0, "{\"code\":1005}"));
        // Code 1005 clears the stored user.
        assertEquals("", PrefsHelper.getStringPref("PREF_ITEM_USER1", ""));

        assertEquals("error 333", route(333, 0, null));
        // Status 503 asks for a retry instead of reporting an error.
        assertEquals("retry 333", route(503, 0, null));
    }
}
