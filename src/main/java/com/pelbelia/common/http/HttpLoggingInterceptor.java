/*
 * Logs each OkHttp call through L under the given tag, with the time the call took; at NONE, the
 * default, the request passes on with nothing logged.
 */
package com.pelbelia.common.http;

import com.pelbelia.common.utils.L;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * OkHttp interceptor that logs each call at the level set: BASIC logs the request line and the
 * answer's status, BODY adds the answer's text.
 */
public class HttpLoggingInterceptor implements Interceptor {

    public enum Level {
        NONE, BASIC, BODY
    }

    private final String mTag;
    private Level mPrintLevel = Level.NONE;

    public HttpLoggingInterceptor(String tag) {
        mTag = tag;
    }

    public void setPrintLevel(Level level) {
        mPrintLevel = level;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        if (mPrintLevel == Level.NONE) {
            return chain.proceed(request);
        }
        L.e(mTag, "--> " + request.method() + " " + request.url());
        long start = System.nanoTime();
        Response response = chain.proceed(request);
        // Nanoseconds divided by 1,000,000 give whole milliseconds, so 2,500,000 ns logs as 2ms.
        long ms = (System.nanoTime() - start) / 1000000L;
        L.e(mTag, "<-- " + response.code() + " " + request.url() + " (" + ms + "ms)");
        if (mPrintLevel == Level.BODY) {
            // peekBody copies at most 64 KB of the body, leaving the response's own body unread
            // for the caller.
            L.e(mTag, response.peekBody(64 * 1024).string());
        }
        return response;
    }
}
