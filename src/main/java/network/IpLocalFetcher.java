/*
 * A lazily created singleton owns one OkHttpClient and one main-thread Handler. fetch enqueues the
 * GET, reads the body on OkHttp's thread, then posts exactly one callback to the main looper.
 */
package network;

import android.os.Handler;
import android.os.Looper;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Looks up the device's public IP and country: a GET of a cdn-cgi/trace style page whose
 * "ip=" and "loc=" lines the caller parses. The URL is the system property kiwi.ip.url (default
 * the given lookup page). Results arrive on the main thread.
 */
public class IpLocalFetcher {
    private static IpLocalFetcher instance;
    private final OkHttpClient client = new OkHttpClient();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public interface IpLocalCallback {
        void onError();

        void onSuccess(String response);
    }

    public static synchronized IpLocalFetcher getInstance() {
        if (instance == null) {
            instance = new IpLocalFetcher();
        }
        return instance;
    }

    public void fetch(final IpLocalCallback callback) {
        Request request = new Request.Builder()
                .url(System.getProperty("kiwi.ip.url", "https://www.cloudflare.com/cdn-cgi/trace")).build();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // Network failures and timeouts are posted too, so both callbacks run on the main
                // thread and the receiver may touch views.
                mainHandler.post(callback::onError);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body must be read here, before close, because it cannot be read afterwards.
                // A non-2xx status gives null and so onError, while any 2xx body is passed on
                // unparsed.
                final String body = response.isSuccessful() ? response.body().string() : null;
                response.close();
                mainHandler.post(() -> {
                    if (body == null) {
                        callback.onError();
                    } else {
                        callback.onSuccess(body);
                    }
                });
            }
        });
    }
}
