// Stand-in for the OkGo HTTP library, written for this app. Only what the app calls is here.
package com.lzy.okgo.model;

import java.util.Map;

/** Outcome of one request as delivered to a callback. */
public final class Response<T> {

    private final int code;
    private final Map<String, String> headers;
    private final T body;
    private final Throwable exception;

    /**
     * code is -1 when no status was received; headers maps each response header name (looked up
     * case-insensitively) to its last value; exception is null for a successful request.
     */
    public Response(int code, Map<String, String> headers, T body, Throwable exception) {
        this.code = code;
        this.headers = headers;
        this.body = body;
        this.exception = exception;
    }

    public T body() {
        return body;
    }

    public int code() {
        return code;
    }

    /**
     * OkGo's Response returns OkHttp Headers, which keep every value of a repeated header; this
     * map keeps only the last.
     */
    public Map<String, String> headers() {
        return headers;
    }

    /** True for a 2xx status whose body was read without error. */
    public boolean isSuccessful() {
        return exception == null && code >= 200 && code < 300;
    }

    public Throwable getException() {
        return exception;
    }
}
