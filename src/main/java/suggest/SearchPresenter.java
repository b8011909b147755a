/*
 * Each search cancels the previous call, builds the query URL, raises the loading flag and
 * enqueues a new OkHttp call, which becomes the pending one. Both outcomes go through deliver,
 * which moves to the main thread and drops any answer whose call is no longer pending, so
 * cancelled or slow earlier calls never reach the view.
 */
package suggest;

import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import kiwi.unblock.proxy.common.BaseComponent;
import kiwi.unblock.proxy.model.ErrorCode;
import kiwi.unblock.proxy.model.ErrorModel;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Asks the suggestion service for completions of what is typed in the browser's address bar.
 * The service (system property kiwi.suggest.url, default Google's, the browser's search engine)
 * answers ["query", ["suggestion", ...]]. Only the answer to the latest query is shown; results
 * arrive on the main thread.
 */
public class SearchPresenter extends BaseComponent {
    /**
     * Static, so every presenter shares one client and its connection pool.
     */
    private static final OkHttpClient client = new OkHttpClient();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    SuggestView view;
    Call pending;

    public SearchPresenter(SuggestView view) {
        this.view = view;
    }

    public void search(String query) {
        if (pending != null) {
            pending.cancel();
        }
        // The query is trimmed, then percent-encoded, so typing "new york " appends new%20york.
        String url = System.getProperty("kiwi.suggest.url", "https://suggestqueries.google.com/complete/search?client=firefox&q=")
                + Uri.encode(query.trim());
        view.setLoadingState(true);
        final Call call = client.newCall(new Request.Builder().url(url).build());
        pending = call;
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call c, IOException e) {
                deliver(call, null, e);
            }

            @Override
            public void onResponse(Call c, Response response) {
                try {
                    // The answer's second element holds the suggestions; for example
                    // ["new",["news","new york"]] yields two items. A non-2xx or malformed body
                    // throws here and is reported as an error.
                    JsonArray answer = JsonParser.parseString(response.body().string()).getAsJsonArray();
                    List<SuggestionItem> items = new ArrayList<>();
                    for (JsonElement item : answer.get(1).getAsJsonArray()) {
                        items.add(new SuggestionItem(item.getAsString()));
                    }
                    deliver(call, items, null);
                } catch (Exception e) {
                    deliver(call, null, e);
                } finally {
                    // Closed in finally, so the response is released after success and after a
                    // parse failure alike.
                    response.close();
                }
            }
        });
    }

    private void deliver(final Call call, final List<SuggestionItem> items, final Exception error) {
        mainHandler.post(() -> {
            // An identity check: after typing "ne" then "new", the cancelled "ne" call still fails
            // into here. It is no longer pending, so it neither clears the loading flag nor shows
            // an error.
            if (call != pending || !view.isAdded()) return;
            view.setLoadingState(false);
            if (items != null) {
                view.showSuggestions(items);
            } else {
                view.onError(new ErrorModel(ErrorCode.UN_KNOW_ERROR.getValues(), String.valueOf(error), error));
            }
        });
    }
}
