/*
 * Builds three kinds of Android dialogs and returns each unshown, so the caller decides when to
 * call show(). The loading dialog holds only a spinner. The string-array dialog turns resource ids
 * into text and reports the item that was picked. The nested Builder collects a message, a confirm
 * label, cancelability and a callback, and build() makes a two-button AlertDialog from them.
 * Callbacks are optional: with a null one, a click only closes the dialog.
 */
package com.pelbelia.common.utils;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.ProgressBar;

/**
 * The app's plain dialogs: a loading spinner, a list of choices and a confirm prompt.
 */
public class DialogUitl {

    /**
     * Not cancelable, so neither back nor a touch outside closes it, and the caller must dismiss
     * it.
     */
    public static Dialog loadingDialog(Context context) {
        Dialog dialog = new Dialog(context);
        dialog.setContentView(new ProgressBar(context));
        dialog.setCancelable(false);
        return dialog;
    }

    /**
     * A list of the given string resources; the callback hears the text and its resource id.
     */
    public static Dialog getStringArrayDialog(Context context, final Integer[] array, boolean cancelable,
                                              final StringArrayDialogCallback callback) {
        // Every entry of array is a string resource id and must be non-null, since getString
        // unboxes it. items[i] keeps the same index as array[i], so a click can report both.
        final String[] items = new String[array.length];
        for (int i = 0; i < array.length; i++) {
            items[i] = context.getString(array[i]);
        }
        AlertDialog dialog = new AlertDialog.Builder(context)
                .setItems(items, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        if (callback != null) {
                            // which is the clicked row, so a click on the second row passes
                            // items[1] as the text and array[1] as the tag. The list dialog then
                            // closes on its own.
                            callback.onItemClick(items[which], array[which]);
                        }
                    }
                })
                .create();
        // Back and a touch outside both follow the one cancelable flag.
        dialog.setCancelable(cancelable);
        dialog.setCanceledOnTouchOutside(cancelable);
        return dialog;
    }

    /**
     * tag receives the resource id of the clicked item, not its position in the list.
     */
    public interface StringArrayDialogCallback {
        void onItemClick(String text, int tag);
    }

    /**
     * dialog is the built dialog itself and content is the message the Builder was given.
     */
    public interface SimpleCallback {
        void onConfirmClick(Dialog dialog, String content);
    }

    public static class Builder {
        private final Context mContext;
        private String mContent;
        private String mConfirmString;
        /**
         * Defaults to false, so a built dialog ignores back and outside touches unless
         * setCancelable(true) was called.
         */
        private boolean mCancelable;
        private SimpleCallback mClickCallback;

        public Builder(Context context) {
            mContext = context;
        }

        public Builder setContent(String content) {
            mContent = content;
            return this;
        }

        public Builder setConfirmString(String confirmString) {
            mConfirmString = confirmString;
            return this;
        }

        public Builder setCancelable(boolean cancelable) {
            mCancelable = cancelable;
            return this;
        }

        public Builder setClickCallback(SimpleCallback clickCallback) {
            mClickCallback = clickCallback;
            return this;
        }

        public Dialog build() {
            // The anonymous listener can capture only final variables, and the dialog does not
            // exist yet when the listener is made. A one-element array lets the listener read the
            // dialog once create() has stored it.
            final AlertDialog[] holder = new AlertDialog[1];
            // The 取消 button has no listener and only closes the dialog. The positive label falls
            // back to 确定 when no confirm string was set.
            holder[0] = new AlertDialog.Builder(mContext)
                    .setMessage(mContent)
                    .setNegativeButton("取消", null)
                    .setPositiveButton(mConfirmString == null ? "确定" : mConfirmString,
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface d, int which) {
                                    if (mClickCallback != null) {
                                        // These fields are read at click time, so a setter called
                                        // on this Builder after build() still changes the callback
                                        // and the content passed here, though not the message
                                        // already shown.
                                        mClickCallback.onConfirmClick(holder[0], mContent);
                                    }
                                }
                            })
                    .create();
            holder[0].setCancelable(mCancelable);
            return holder[0];
        }
    }
}
