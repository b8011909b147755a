/*
 * A read-only envelope with getters only and no setters or constructor, so it is filled by
 * deserialization; data carries the payload of type T.
 */
package kiwi.unblock.proxy.data.model;

/**
 * Envelope of every backend answer: code 200 is success, any other code an ErrorCode value.
 */
public class BaseResponse<T> {
    int code;
    String message;
    T data;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public T getData() {
        return data;
    }
}
