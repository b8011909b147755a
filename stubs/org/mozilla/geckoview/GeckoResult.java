// Stand-in for GeckoView (org.mozilla.geckoview), which can't run on the JVM: a small promise. A
// result completes once, with a value or an exception; its callbacks run on the main looper.
package org.mozilla.geckoview;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class GeckoResult<T> {
    public interface Consumer<T> {
        void accept(T t);
    }

    public interface OnValueListener<T, U> {
        GeckoResult<U> onValue(T value) throws Throwable;
    }

    private boolean done;
    private T value;
    private Throwable exception;
    private final List<Runnable> waiting = new ArrayList<>();

    public static <U> GeckoResult<U> fromValue(U value) {
        GeckoResult<U> result = new GeckoResult<>();
        result.complete(value);
        return result;
    }

    public static <U> GeckoResult<U> fromException(Throwable exception) {
        GeckoResult<U> result = new GeckoResult<>();
        result.completeExceptionally(exception);
        return result;
    }

    public static GeckoResult<AllowOrDeny> allow() {
        return fromValue(AllowOrDeny.ALLOW);
    }

    public static GeckoResult<AllowOrDeny> deny() {
        return fromValue(AllowOrDeny.DENY);
    }

    public void complete(T value) {
        finish(value, null);
    }

    public void completeExceptionally(Throwable exception) {
        finish(null, exception);
    }

    private void finish(T value, Throwable exception) {
        List<Runnable> callbacks;
        synchronized (this) {
            if (done) {
                throw new IllegalStateException("result is already complete");
            }
            done = true;
            this.value = value;
            this.exception = exception;
            callbacks = new ArrayList<>(waiting);
            waiting.clear();
        }
        for (Runnable callback : callbacks) {
            // Always posts to the main looper, whereas GeckoView dispatches callbacks to the
            // looper of the thread that created the result.
            new Handler(Looper.getMainLooper()).post(callback);
        }
    }

    private void whenDone(Runnable callback) {
        synchronized (this) {
            if (!done) {
                waiting.add(callback);
                return;
            }
        }
        new Handler(Looper.getMainLooper()).post(callback);
    }

    public <U> GeckoResult<U> then(OnValueListener<T, U> listener) {
        GeckoResult<U> next = new GeckoResult<>();
        whenDone(() -> {
            if (exception != null) {
                next.completeExceptionally(exception);
                return;
            }
            try {
                GeckoResult<U> chained = listener.onValue(value);
                if (chained == null) {
                    next.complete(null);
                } else {
                    chained.whenDone(() -> next.finish(chained.value, chained.exception));
                }
            } catch (Throwable t) {
                next.completeExceptionally(t);
            }
        });
        return next;
    }

    public void accept(Consumer<T> onValue) {
        accept(onValue, null);
    }

    public void accept(Consumer<T> onValue, Consumer<Throwable> onException) {
        whenDone(() -> {
            if (exception == null) {
                if (onValue != null) {
                    onValue.accept(value);
                }
            } else if (onException != null) {
                onException.accept(exception);
            }
        });
    }
}
