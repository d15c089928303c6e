/*
 * Shows an update prompt with an optional version label and release notes. The confirm button asks
 * the registered listener to start the download. The caller then feeds percentages into
 * setProgress, which swaps the confirm button for a progress bar and a percent label. An
 * updateType of 1 leaves no close button and keeps outside touches from dismissing. The listener
 * must be set before the user can tap confirm, because the click handler calls it directly.
 */
package com.pelbelia.main.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.pelbelia.main.R;

public class UpdateDialog extends Dialog {
    private OnDownloadApkListener onDownloadApkListener;
    private ProgressBar progressBar;
    private TextView confirmBtn;
    private TextView progressTv;
    /**
     * Marks whether the first setProgress call has already switched the layout into download mode.
     */
    private boolean isShowProgress = false;
    public UpdateDialog(@NonNull Context context, String version, String content, int updateType) {
        super(context, R.style.dialog);
        setContentView(R.layout.dialog_simple_tip2);
        // The back key can still cancel, even for updateType 1. Outside touches are off until the
        // type check below.
        setCancelable(true);
        setCanceledOnTouchOutside(false);

        progressTv = findViewById(R.id.tv_progress);
        // An empty or null version leaves the layout's own text in place. The same holds for
        // content.
        if (!TextUtils.isEmpty(version)) {
            TextView tvVersion = findViewById(com.pelbelia.common.R.id.tv_version);
            tvVersion.setText(version);
        }
        if (!TextUtils.isEmpty(content)) {
            TextView tvContent = findViewById(com.pelbelia.common.R.id.tv_content);
            tvContent.setText(content);
        }
        // Any value other than 1, such as 0 or 2, makes the prompt dismissible by outside touch
        // and the close button.
        if (updateType != 1) {
            setCanceledOnTouchOutside(true);
            ImageView btnClose = findViewById(com.pelbelia.common.R.id.btn_close);
            btnClose.setVisibility(View.VISIBLE);
            btnClose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
        }

        progressBar = findViewById(R.id.progressBar);
        confirmBtn = findViewById(R.id.btn_confirm);
        // Starts in prompt mode: bar hidden, confirm visible. setProgress reverses this.
        progressBar.setVisibility(View.GONE);
        confirmBtn.setVisibility(View.VISIBLE);
        confirmBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onDownloadApkListener.onDownloadApk();
            }
        });
    }
    public void setProgress(int progress){
        // Only the first call reveals the percent label.
        if (!isShowProgress){
            progressBar.setVisibility(View.VISIBLE);
            confirmBtn.setVisibility(View.GONE);
            progressTv.setVisibility(View.VISIBLE);
            isShowProgress = true;
        }
        progressBar.setVisibility(View.VISIBLE);
        confirmBtn.setVisibility(View.GONE);
        // The value goes unchanged to the bar and the label. For example, 42 sets the bar to 42
        // and shows "42%".
        progressBar.setProgress(progress);
        progressTv.setText(progress+"%");
    }
    public void setOnDownloadApkListener(OnDownloadApkListener onDownloadApkListener){
        this.onDownloadApkListener = onDownloadApkListener;
    }
    /**
     * Implemented by the caller to begin fetching the update when confirm is tapped.
     */
    public interface OnDownloadApkListener{
        public void  onDownloadApk();
    }
}
