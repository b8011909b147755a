package g3;

import android.util.Log;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Stand-in for the HTTP logging interceptor library the app was built with (not served by Maven
 * Central). Its builder collects fixed headers: the interceptor adds them to every request, hands
 * the request on to okhttp and, at Level.BASIC, logs the request and the response line through
 * android.util.Log.
 */
public class LoggingInterceptor implements Interceptor {
    private final Builder builder;

    private LoggingInterceptor(Builder builder) {
        this.builder = builder;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request.Builder request = chain.request().newBuilder();
        for (Map.Entry<String, String> header : builder.headers.entrySet()) {
            request.header(header.getKey(), header.getValue());
        }
        Request sent = request.build();
        if (builder.level == Level.BASIC) {
            Log.println(builder.priority, builder.tag + builder.requestTag, sent.method() + " " + sent.url());
        }
        Response response = chain.proceed(sent);
        if (builder.level == Level.BASIC) {
            Log.println(builder.priority, builder.tag + builder.responseTag, response.code() + " " + sent.url());
        }
        return response;
    }

    public static class Builder {
        final Map<String, String> headers = new LinkedHashMap<>();
        Level level;
        int priority = Log.INFO;
        String tag = "";
        String requestTag = "";
        String responseTag = "";

        public Builder setLevel(Level level) {
            this.level = level;
            return this;
        }

        /**
         * An android.util.Log priority.
         */
        public Builder log(int priority) {
            this.priority = priority;
            return this;
        }

        public Builder tag(String tag) {
            this.tag = tag;
            return this;
        }

        public Builder request(String requestTag) {
            this.requestTag = requestTag;
            return this;
        }

        public Builder response(String responseTag) {
            this.responseTag = responseTag;
            return this;
        }

        public Builder addHeader(String name, String value) {
            headers.put(name, value);
            return this;
        }

        public LoggingInterceptor build() {
            return new LoggingInterceptor(this);
        }
    }
}
