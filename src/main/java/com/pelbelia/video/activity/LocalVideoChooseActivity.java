/*
 * Lists every video the device's media store reports, newest added first, each row showing its
 * file name and its length as minutes and seconds. The query fills two parallel lists once in
 * main(). The adapter reads both lists by row position. A tap posts a ChooseVideoEvent carrying
 * that row's path on the default EventBus and closes the activity, so the subscriber that opened
 * this chooser receives the pick.
 */
package com.pelbelia.video.activity;

import android.database.Cursor;
import android.provider.MediaStore;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelbelia.common.activity.AbsActivity;
import com.pelbelia.main.R;
import com.pelbelia.video.event.ChooseVideoEvent;

import org.greenrobot.eventbus.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Lists the videos on the device (newest first) with their length; a tap posts the video's path as
 * a ChooseVideoEvent and closes.
 */
public class LocalVideoChooseActivity extends AbsActivity {
    /**
     * mPaths and mDurations are filled together from the same cursor rows, so index i of each
     * describes the same video; getItemCount counts only mPaths.
     */
    private final List<String> mPaths = new ArrayList<>();
    private final List<Long> mDurations = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return R.layout.activity_local_video_choose;
    }

    @Override
    protected void main() {
        super.main();
        setTitle("选择视频");
        // The projection order fixes the indexes read below: column 0 is the file path and column
        // 1 the duration in milliseconds.
        Cursor cursor = getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Video.Media.DATA, MediaStore.Video.Media.DURATION}, null, null,
                MediaStore.Video.Media.DATE_ADDED + " DESC");
        // query may return null; then both lists stay empty and the list shows no rows.
        if (cursor != null) {
            while (cursor.moveToNext()) {
                mPaths.add(cursor.getString(0));
                mDurations.add(cursor.getLong(1));
            }
            cursor.close();
        }
        RecyclerView rv = findViewById(R.id.rv);
        rv.setLayoutManager(new LinearLayoutManager(mContext));
        rv.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                View v = LayoutInflater.from(mContext).inflate(R.layout.item_local_video, parent, false);
                final RecyclerView.ViewHolder vh = new RecyclerView.ViewHolder(v) {
                };
                v.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // getAdapterPosition gives -1 (NO_POSITION) while the holder is not bound
                        // to a row, and the check ignores such a tap rather than indexing the list
                        // with it.
                        int position = vh.getAdapterPosition();
                        if (position >= 0) {
                            EventBus.getDefault().post(new ChooseVideoEvent(mPaths.get(position)));
                            finish();
                        }
                    }
                });
                return vh;
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder vh, int position) {
                // Integer division drops the milliseconds: 65000 ms gives 65 s, shown as "01:05".
                // Minutes are not capped at 59, so 3725 s shows "62:05". Anything under one second
                // shows "00:00". Locale.US keeps the digits ASCII.
                long seconds = mDurations.get(position) / 1000;
                ((TextView) vh.itemView.findViewById(R.id.tv_name)).setText(new File(mPaths.get(position)).getName());
                ((TextView) vh.itemView.findViewById(R.id.tv_duration)).setText(
                        String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60));
            }

            @Override
            public int getItemCount() {
                return mPaths.size();
            }
        });
    }
}
