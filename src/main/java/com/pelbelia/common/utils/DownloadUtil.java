/*
 * Streams a URL into a file through OkGo's shared OkHttp client and reports back through a
 * Callback. The request runs asynchronously. A network failure, a non-2xx status or a read or
 * write error all end in onError. Otherwise the body is copied in 8 KB chunks with percentage
 * updates, followed by onSuccess. Every callback is posted to a main-thread handler, so listeners
 * may touch views.
 */
package com.pelbelia.common.utils;

import android.os.Handler;
import android.os.Looper;

import com.lzy.okgo.OkGo;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Downloads a file; the callback hears the percentage as it grows and the outcome, on the main
 * thread.
 */
public class DownloadUtil {
    /**
     * Bound to the main looper; the OkHttp callbacks run on a background thread and reach the
     * listener through this handler.
     */
    private static final Handler sHandler = new Handler(Looper.getMainLooper());

    public static void download(String url, final File file, final Callback callback) {
        Request request = new Request.Builder().url(url).build();
        OkGo.getOkHttpClient().newCall(request).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                error(callback, e);
            }

            @Override
            public void onResponse(Call call, Response response) {
                try (InputStream in = response.body().byteStream();
                     OutputStream out = new FileOutputStream(file)) {
                    // The status is checked inside the try, so a failed response also goes to
                    // onError and the response is still closed.
                    if (!response.isSuccessful()) {
                        throw new IOException("HTTP " + response.code());
                    }
                    // This is -1 when the server sends no length, and then every computed progress
                    // is 0.
                    long total = response.body().contentLength();
                    long done = 0;
                    // Starts at -1 so that the first chunk always posts, even at 0%.
                    int shown = -1;
                    byte[] buf = new byte[8192];
                    int n;
                    while ((n = in.read(buf)) > 0) {
                        out.write(buf, 0, n);
                        done += n;
                        // Worked example: with total 1,000,000, the first 8192-byte chunk gives
                        // 819200 / 1000000 = 0. Since 0 != -1, 0 is posted. Later chunks post only
                        // when the whole percent changes, not once per chunk.
                        final int progress = total > 0 ? (int) (done * 100 / total) : 0;
                        if (progress != shown) {
                            shown = progress;
                            sHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    callback.onProgress(progress);
                                }
                            });
                        }
                    }
                } catch (IOException e) {
                    error(callback, e);
                    // Returns so that onSuccess is never posted after an error; the finally block
                    // still closes the response.
                    return;
                } finally {
                    response.close();
                }
                // Reached only when the loop hit end of stream and both streams closed without an
                // exception.
                sHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onSuccess(file);
                    }
                });
            }
        });
    }

    private static void error(final Callback callback, final Throwable e) {
        sHandler.post(new Runnable() {
            @Override
            public void run() {
                callback.onError(e);
            }
        });
    }

    /**
     * Each method runs on the main thread. onProgress receives a whole percent, and onError
     * receives the IOException from the network, the status check or the copy.
     */
    public interface Callback {
        void onProgress(int progress);

        void onSuccess(File file);

        void onError(Throwable e);
    }
}
