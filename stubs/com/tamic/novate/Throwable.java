/*
 * Stand-in for the Novate network library (com.tamic.novate, not served): the error its
 * callbacks hand over (NashRxStringCallBack.onError/onCancel), the cause of a failed request
 * with an error code and a message.
 */
package com.tamic.novate;

public class Throwable extends Exception {

    private final int code;
    private final String message;

    public Throwable(java.lang.Throwable throwable, int code) {
        super(throwable);
        this.code = code;
        this.message = throwable != null ? throwable.getMessage() : null;
    }

    public int getCode() {
        return code;
    }

    @Override
    public String getMessage() {
        return message;
    }
}
