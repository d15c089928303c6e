/*
 * Plays the path in the "videoPath" argument in a VideoView inside a full-screen, title-less
 * dialog with a close button. Looping is turned on once the player is prepared, and playback is
 * stopped when the view is torn down.
 */
package com.pelbelia.dynamic.dialog;

import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.VideoView;

import com.dynamic.R;

/**
 * Full-screen player of the video in the "videoPath" argument; it plays in a loop until closed.
 */
public class VideoDialogFragment extends DialogFragment {
    private VideoView mVideoView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_video, container, false);
        view.findViewById(R.id.btn_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        mVideoView = view.findViewById(R.id.video_view);
        // Looping can only be set on the MediaPlayer, which exists once preparation finishes. The
        // start() below is requested before that and begins when the player is ready.
        mVideoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                mp.setLooping(true);
            }
        });
        mVideoView.setVideoPath(getArguments().getString("videoPath"));
        mVideoView.start();
        return view;
    }

    @Override
    public void onDestroyView() {
        // Stops and releases the player before the view goes, so playback does not outlive the
        // dialog.
        mVideoView.stopPlayback();
        super.onDestroyView();
    }
}
