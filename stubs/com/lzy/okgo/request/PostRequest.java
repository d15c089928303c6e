/*
 * Stand-in for OkGo's PostRequest: collects form fields (and files, sent as multipart) and sends
 * them with OkHttp; the callback hears the outcome on the main thread.
 */
package com.lzy.okgo.request;

import android.os.Handler;
import android.os.Looper;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.AbsCallback;
import com.lzy.okgo.model.Response;

import java.io.File;
import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;

/**
 * onStart is posted to the main looper before the call is enqueued, so it runs before the outcome.
 * convertResponse runs on OkHttp's worker thread, and the response is closed whatever it does. A
 * Throwable from convertResponse is reported through onError.
 */
public class PostRequest<T> {
    private static final Handler sHandler = new Handler(Looper.getMainLooper());
    private final String mUrl;
    private final Map<String, String> mParams = new LinkedHashMap<>();
    private final Map<String, File> mFiles = new LinkedHashMap<>();
    private Object mTag;

    public PostRequest(String url) {
        mUrl = url;
    }

    public PostRequest<T> tag(Object tag) {
        mTag = tag;
        return this;
    }

    public PostRequest<T> params(String key, Object value) {
        if (value != null) {
            mParams.put(key, String.valueOf(value));
        }
        return this;
    }

    public PostRequest<T> params(String key, File file) {
        mFiles.put(key, file);
        return this;
    }

    public void execute(final AbsCallback<T> callback) {
        RequestBody body;
        if (mFiles.isEmpty()) {
            FormBody.Builder form = new FormBody.Builder();
            for (Map.Entry<String, String> e : mParams.entrySet()) {
                form.add(e.getKey(), e.getValue());
            }
            body = form.build();
        } else {
            MultipartBody.Builder multi = new MultipartBody.Builder().setType(MultipartBody.FORM);
            for (Map.Entry<String, String> e : mParams.entrySet()) {
                multi.addFormDataPart(e.getKey(), e.getValue());
            }
            for (Map.Entry<String, File> e : mFiles.entrySet()) {
                // The part's type is always application/octet-stream in this stub, unlike OkGo,
                // which guesses the type from the file name.
                multi.addFormDataPart(e.getKey(), e.getValue().getName(),
                        RequestBody.create(MediaType.parse("application/octet-stream"), e.getValue()));
            }
            body = multi.build();
        }
        Request request = new Request.Builder().url(mUrl).tag(mTag).post(body).build();
        sHandler.post(new Runnable() {
            @Override
            public void run() {
                callback.onStart();
            }
        });
        OkGo.getOkHttpClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                deliver(callback, Response.<T>error(e));
            }

            @Override
            public void onResponse(Call call, okhttp3.Response response) {
                Response<T> result;
                try {
                    @SuppressWarnings("unchecked")
                    T converted = (T) callback.convertResponse(response);
                    result = Response.success(converted);
                } catch (Throwable e) {
                    result = Response.error(e);
                } finally {
                    response.close();
                }
                deliver(callback, result);
            }
        });
    }

    private void deliver(final AbsCallback<T> callback, final Response<T> response) {
        sHandler.post(new Runnable() {
            @Override
            public void run() {
                if (response.isSuccessful()) {
                    callback.onSuccess(response);
                } else {
                    callback.onError(response);
                }
                callback.onFinish();
            }
        });
    }
}
