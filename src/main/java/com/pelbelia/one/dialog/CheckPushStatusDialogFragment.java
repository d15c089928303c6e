/*
 * Shows a cancelable dialog of live push statistics taken from a PushStatusEvent: CPU, video size,
 * frame rate, bitrates and network speeds. onCreateDialog looks up each TextView once and fills
 * them from an all-zero event. Callers then send fresh values through updateDialogData, which does
 * nothing until onCreateDialog has set the views.
 */
package com.pelbelia.one.dialog;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.widget.TextView;

import com.pelbelia.one.R;
import com.pelbelia.one.event.PushStatusEvent;

public class CheckPushStatusDialogFragment extends DialogFragment {
    /**
     * Filled by onCreateDialog and null until the dialog has been created.
     */
    private TextView currentApp, currentSystem, wide, high, fps, audioKbps, videoKbps;

    private TextView upload, download;

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        Dialog dialog = new Dialog(requireContext(), R.style.dialog);
        dialog.setContentView(R.layout.upsh_status_layout);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        currentApp = dialog.findViewById(R.id.current_app);
        currentSystem = dialog.findViewById(R.id.current_system);
        wide = dialog.findViewById(R.id.wide);
        high = dialog.findViewById(R.id.high);
        fps = dialog.findViewById(R.id.fps);
        audioKbps = dialog.findViewById(R.id.audio_kbps);
        videoKbps = dialog.findViewById(R.id.video_kbps);
        upload = dialog.findViewById(R.id.upload_network_speed);
        download = dialog.findViewById(R.id.download_internet_speed);

        // Placeholder stats in which every number is zero and both speeds are the text "0", so
        // each field shows 0 until the first real update.
        PushStatusEvent pushStatusEvent = new PushStatusEvent(0, 0, 0,
                0, 0, 0, 0, "0", "0");

        updateDialogData(pushStatusEvent);

        return dialog;
    }

    @SuppressLint({"SetTextI18n", "DefaultLocale", "ResourceAsColor"})
    public void updateDialogData(PushStatusEvent pushStatusEvent) {  //其实就是更新dialog内的数据
        // Updates that arrive with no event, or before onCreateDialog has looked up the views, are
        // dropped without error.
        if (pushStatusEvent == null) {
            return;
        }
        if (currentApp == null) {
            return;
        }
        if (currentSystem == null) {
            return;
        }
        if (wide == null) {
            return;
        }
        if (high == null) {
            return;
        }

        currentApp.setText(String.valueOf(pushStatusEvent.getAppCpu()));
        currentSystem.setText(String.valueOf(pushStatusEvent.getSystemCpu()));
        wide.setText(String.valueOf(pushStatusEvent.getWidth()));
        high.setText(String.valueOf(pushStatusEvent.getHeight()));
        // The frame rate goes through statusColor so its text colour reflects the value, rather
        // than being set directly like the other fields.
        statusColor(fps, pushStatusEvent.getFps());
        audioKbps.setText(String.valueOf(pushStatusEvent.getAudioBitrate()));
        videoKbps.setText(String.valueOf(pushStatusEvent.getVideoBitrate()));
        // Upload and download values already arrive as strings, so they are shown as given without
        // String.valueOf.
        upload.setText(pushStatusEvent.getUploadBytes());
        download.setText(pushStatusEvent.getDownloadBytes());
    }

    /**
     * Picks a text colour by frame-rate range and always writes the number itself. For example, 12
     * falls in the 10 to 14 band and shows in yellow, 20 is 15 or more and shows in green, and 5 is
     * below 10 and shows in red.
     */
    private void statusColor(TextView view, int fps) {
        if (fps >= 10 && fps < 15) {
            view.setTextColor(Color.YELLOW);
            view.setText(String.valueOf(fps));
        } else if (fps >= 15) {
            view.setTextColor(Color.GREEN);
            view.setText(String.valueOf(fps));
        } else {
            view.setTextColor(Color.RED);
            view.setText(String.valueOf(fps));
        }
    }
}
