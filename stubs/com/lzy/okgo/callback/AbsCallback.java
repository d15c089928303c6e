/*
 * Stand-in for OkGo's AbsCallback: convertResponse turns the OkHttp answer into the body on a
 * worker thread; onSuccess or onError, then onFinish, run on the main thread.
 */
package com.lzy.okgo.callback;

import com.lzy.okgo.model.Response;

public abstract class AbsCallback<T> {

    public void onStart() {
    }

    public abstract T convertResponse(okhttp3.Response response) throws Throwable;

    public abstract void onSuccess(Response<T> response);

    public void onError(Response<T> response) {
    }

    public void onFinish() {
    }
}
