/*
 * Queries the media store for image file paths, newest first, and shows them in a four-column
 * grid. A tap toggles a path in an ordered pick list, capped at 9 minus the count the caller
 * passed, and each picked cell shows its pick number. The confirm button's label tracks picks over
 * room. On click it wraps each picked path in an UploadBean of type 1, posts them all on EventBus
 * as one ImgEvent, then closes. With no picks it just closes.
 */
package com.pelbelia.dynamic.activity;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.provider.MediaStore;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dynamic.R;
import com.pelbelia.common.activity.AbsActivity;
import com.pelbelia.common.glide.ImgLoader;
import com.pelbelia.common.upload.UploadBean;
import com.pelbelia.common.utils.ToastUtil;
import com.pelbelia.dynamic.event.ImgEvent;

import org.greenrobot.eventbus.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Lists the images on the device (newest first) and lets the user pick as many as the proof grid
 * still has room for; 完成 posts the picks as an ImgEvent and closes.
 */
public class ChooseImageActivity extends AbsActivity {
    private static final int MAX_IMG_COUNT = 9;
    private final List<String> mPaths = new ArrayList<>();
    /**
     * Holds the picks in the order they were made; a path's position in this list is the number
     * drawn on its cell.
     */
    private final List<String> mChosen = new ArrayList<>();
    /**
     * Set once in main and used as the cap on the size of mChosen.
     */
    private int mRoom;
    private TextView mBtnConfirm;

    /**
     * count: the images already held; the user may pick up to 9 minus that.
     */
    public static void forward(Context context, int count) {
        Intent intent = new Intent(context, ChooseImageActivity.class);
        intent.putExtra("count", count);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_choose_image;
    }

    @Override
    protected void main() {
        super.main();
        setTitle("选择图片");
        // Worked example: forward(context, 7) gives room 9 - 7 = 2, shown as 完成(0/2).
        mRoom = MAX_IMG_COUNT - getIntent().getIntExtra("count", 0);
        // Reads only the DATA column, the file path, sorted by DATE_ADDED descending. A null
        // cursor leaves the grid empty.
        Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media.DATA}, null, null,
                MediaStore.Images.Media.DATE_ADDED + " DESC");
        if (cursor != null) {
            while (cursor.moveToNext()) {
                mPaths.add(cursor.getString(0));
            }
            cursor.close();
        }
        // Must be found before the showCount() call below, which writes this label.
        mBtnConfirm = findViewById(R.id.btn_confirm);
        mBtnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With nothing picked no event is posted, but the screen still closes.
                if (mChosen.size() > 0) {
                    List<UploadBean> list = new ArrayList<>();
                    for (String path : mChosen) {
                        UploadBean bean = new UploadBean();
                        bean.setOriginFile(new File(path));
                        bean.setType(1);
                        list.add(bean);
                    }
                    EventBus.getDefault().post(new ImgEvent(list));
                }
                finish();
            }
        });
        showCount();
        RecyclerView rv = findViewById(R.id.rv);
        rv.setLayoutManager(new GridLayoutManager(mContext, 4));
        rv.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                View v = LayoutInflater.from(mContext).inflate(R.layout.item_choose_image, parent, false);
                final RecyclerView.ViewHolder vh = new RecyclerView.ViewHolder(v) {
                };
                v.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // getAdapterPosition() is -1 when the holder has no adapter position, and
                        // toggle ignores that. The whole grid is refreshed because removing one
                        // pick renumbers every later pick.
                        toggle(vh.getAdapterPosition());
                        notifyDataSetChanged();
                    }
                });
                return vh;
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder vh, int position) {
                String path = mPaths.get(position);
                ImgLoader.display(mContext, path, (ImageView) vh.itemView.findViewById(R.id.iv_img));
                // index is the pick order. With picks [a, b], cell b shows 2; once a is removed, b
                // moves to index 0 and shows 1.
                int index = mChosen.indexOf(path);
                TextView check = vh.itemView.findViewById(R.id.tv_check);
                check.setText(index < 0 ? "" : String.valueOf(index + 1));
                check.setSelected(index >= 0);
            }

            @Override
            public int getItemCount() {
                return mPaths.size();
            }
        });
    }

    /**
     * A tap on a picked path unpicks it. Otherwise the path is added only while picks are below
     * room; at the limit a toast names it instead. Either way the label is refreshed.
     */
    private void toggle(int position) {
        if (position < 0) {
            return;
        }
        String path = mPaths.get(position);
        // remove(Object) drops the path by value, not by index.
        if (mChosen.contains(path)) {
            mChosen.remove(path);
        } else if (mChosen.size() < mRoom) {
            mChosen.add(path);
        } else {
            ToastUtil.show("最多选择" + mRoom + "张图片");
        }
        showCount();
    }

    private void showCount() {
        mBtnConfirm.setText("完成(" + mChosen.size() + "/" + mRoom + ")");
    }
}
