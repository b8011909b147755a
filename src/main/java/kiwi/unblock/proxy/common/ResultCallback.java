package kiwi.unblock.proxy.common;

/**
 * Single callback carrying an int result code and an untyped payload.
 */
public interface ResultCallback {
    void onResult(int resultCode, Object data);
}
