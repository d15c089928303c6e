/*
 * Stand-in for Luban's OnCompressListener (top.zibin.luban, not served here): hears the start,
 * the compressed file or the error, on the main thread.
 */
package top.zibin.luban;

import java.io.File;

public interface OnCompressListener {
    void onStart();

    void onSuccess(File file);

    void onError(Throwable e);
}
