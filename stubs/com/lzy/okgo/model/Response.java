/*
 * Stand-in for OkGo's Response: the converted body, or the exception that stopped the call.
 */
package com.lzy.okgo.model;

public class Response<T> {
    private T mBody;
    private Throwable mException;

    public static <T> Response<T> success(T body) {
        Response<T> response = new Response<>();
        response.mBody = body;
        return response;
    }

    public static <T> Response<T> error(Throwable e) {
        Response<T> response = new Response<>();
        response.mException = e;
        return response;
    }

    public T body() {
        return mBody;
    }

    public Throwable getException() {
        return mException;
    }

    public boolean isSuccessful() {
        return mException == null;
    }
}
