package kiwi.unblock.proxy.common;

/**
 * Single callback carrying a list position and the untyped item at it.
 */
public interface ResultCallback {
    void onResult(int position, Object item);
}
