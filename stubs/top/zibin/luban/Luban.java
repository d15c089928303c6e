/*
 * Stand-in for the Luban image compressor (top.zibin.luban), which is not served here. It does the
 * real work with BitmapFactory and Bitmap.compress: a file at or under ignoreBy KB is handed back
 * as it is; a larger one is decoded at a sample size that brings its long side near 1280 px and
 * written as JPEG at quality 60 (PNG when focusAlpha is set) into the target folder, under the
 * name the rename listener gives. The work runs off the main thread; the listener hears the
 * outcome on the main thread.
 */
package top.zibin.luban;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class Luban {
    private final Context mContext;
    private File mFile;
    private boolean mFocusAlpha;
    private int mIgnoreKb = 100;
    private String mTargetDir;
    private OnRenameListener mRenameListener;
    private OnCompressListener mCompressListener;

    private Luban(Context context) {
        mContext = context;
    }

    public static Luban with(Context context) {
        return new Luban(context);
    }

    public Luban load(File file) {
        mFile = file;
        return this;
    }

    public Luban setFocusAlpha(boolean focusAlpha) {
        mFocusAlpha = focusAlpha;
        return this;
    }

    public Luban ignoreBy(int size) {
        mIgnoreKb = size;
        return this;
    }

    public Luban setTargetDir(String targetDir) {
        mTargetDir = targetDir;
        return this;
    }

    public Luban setRenameListener(OnRenameListener listener) {
        mRenameListener = listener;
        return this;
    }

    public Luban setCompressListener(OnCompressListener listener) {
        mCompressListener = listener;
        return this;
    }

    public void launch() {
        final Handler main = new Handler(Looper.getMainLooper());
        main.post(new Runnable() {
            @Override
            public void run() {
                if (mCompressListener != null) {
                    mCompressListener.onStart();
                }
            }
        });
        new Thread(new Runnable() {
            @Override
            public void run() {
                File out = null;
                Throwable error = null;
                try {
                    out = compress();
                } catch (Throwable e) {
                    error = e;
                }
                final File result = out;
                final Throwable failure = error;
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        if (mCompressListener == null) {
                            return;
                        }
                        if (failure == null) {
                            mCompressListener.onSuccess(result);
                        } else {
                            mCompressListener.onError(failure);
                        }
                    }
                });
            }
        }).start();
    }

    private Bitmap decode(BitmapFactory.Options options) throws IOException {
        InputStream in = new FileInputStream(mFile);
        try {
            return BitmapFactory.decodeStream(in, null, options);
        } finally {
            in.close();
        }
    }

    private File compress() throws IOException {
        if (mFile.length() <= mIgnoreKb * 1024L) {
            return mFile;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        decode(options);
        int longSide = Math.max(options.outWidth, options.outHeight);
        options.inJustDecodeBounds = false;
        options.inSampleSize = 1;
        while (longSide / (options.inSampleSize * 2) >= 1280) {
            options.inSampleSize *= 2;
        }
        Bitmap bitmap = decode(options);
        if (bitmap == null) {
            throw new IOException("not an image: " + mFile);
        }
        File dir = mTargetDir != null ? new File(mTargetDir) : mContext.getCacheDir();
        String name = mRenameListener != null ? mRenameListener.rename(mFile.getAbsolutePath())
                : System.currentTimeMillis() + (mFocusAlpha ? ".png" : ".jpg");
        File out = new File(dir, name);
        OutputStream os = new FileOutputStream(out);
        try {
            bitmap.compress(mFocusAlpha ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG, 60, os);
        } finally {
            os.close();
            bitmap.recycle();
        }
        return out;
    }
}
