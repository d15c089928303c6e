/*
 * Binds a list of UploadBean files to a grid, with an extra add cell at the end while the count is
 * under the limit. Taps go to two listeners set from outside. The adapter never changes the list
 * itself: a delete tap only reports a position, so the owner must edit the list and then call
 * setImages or a notify method to update the grid.
 */
package com.pelbelia.main.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.pelbelia.common.glide.ImgLoader;
import com.pelbelia.common.upload.UploadBean;
import com.pelbelia.main.R;

import java.util.List;

/**
 * The proof grid: one cell per picked file, each with a delete mark, and an add slot after them
 * while there is room (up to max photos, or one video in video mode, where cells show a play mark).
 * A tap reports the cell's position, or IMAGE_ITEM_ADD for the add slot.
 */
public class ImagePickerAdapter extends RecyclerView.Adapter<ImagePickerAdapter.Vh> {
    /**
     * Sent to the item listener in place of a position when the add cell is tapped.
     */
    public static final int IMAGE_ITEM_ADD = -1;

    private final LayoutInflater mInflater;
    private final int mMaxImgCount;
    private List<UploadBean> mImageList;
    private boolean mIsVideo;
    private DelImageInterface mDelImageInterface;
    private OnRecyclerViewItemClickListener mListener;

    public ImagePickerAdapter(Context context, List<UploadBean> images, int maxImgCount, boolean isVideo) {
        mInflater = LayoutInflater.from(context);
        mMaxImgCount = maxImgCount;
        setImages(images, isVideo);
    }

    /**
     * Shows the given list (kept, not copied) in photo or video mode.
     */
    public void setImages(List<UploadBean> images, boolean isVideo) {
        mImageList = images;
        mIsVideo = isVideo;
        notifyDataSetChanged();
    }

    public void delImageSetOnclick(DelImageInterface delImageInterface) {
        mDelImageInterface = delImageInterface;
    }

    public void setOnItemClickListener(OnRecyclerViewItemClickListener listener) {
        mListener = listener;
    }

    /**
     * The limit is 1 in video mode and mMaxImgCount otherwise. With a max of 9 and 3 photos the
     * slot exists; with 9 photos it does not.
     */
    private boolean hasAddSlot() {
        return mImageList.size() < (mIsVideo ? 1 : mMaxImgCount);
    }

    @Override
    public int getItemCount() {
        // For example, a max of 9 with 3 photos gives 4 items: positions 0 to 2 for photos and 3
        // for the add cell.
        return mImageList.size() + (hasAddSlot() ? 1 : 0);
    }

    @Override
    public Vh onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Vh(mInflater.inflate(R.layout.item_image_picker, parent, false));
    }

    @Override
    public void onBindViewHolder(Vh vh, int position) {
        // Any position past the last file is the add cell, which always sits at the end.
        boolean add = position >= mImageList.size();
        vh.mAdd.setVisibility(add ? View.VISIBLE : View.GONE);
        vh.mDel.setVisibility(add ? View.GONE : View.VISIBLE);
        vh.mPlay.setVisibility(!add && mIsVideo ? View.VISIBLE : View.GONE);
        if (add) {
            // Clears any image a recycled holder may still show from a file cell.
            vh.mImg.setImageDrawable(null);
        } else {
            ImgLoader.display(vh.itemView.getContext(),
                    mImageList.get(position).getOriginFile().getAbsolutePath(), vh.mImg);
        }
    }

    /**
     * Not static, so the click handlers can read this adapter's mListener, mDelImageInterface and
     * mImageList.
     */
    class Vh extends RecyclerView.ViewHolder {
        final ImageView mImg;
        final View mAdd, mDel, mPlay;

        Vh(View itemView) {
            super(itemView);
            mImg = itemView.findViewById(R.id.iv_img);
            mAdd = itemView.findViewById(R.id.tv_add);
            mDel = itemView.findViewById(R.id.iv_del);
            mPlay = itemView.findViewById(R.id.tv_play);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read at tap time rather than bind time, so it stays correct
                    // after rows move. A NO_POSITION during a pending layout drops the tap.
                    int position = getAdapterPosition();
                    if (mListener != null && position != RecyclerView.NO_POSITION) {
                        mListener.onItemClick(v, position >= mImageList.size() ? IMAGE_ITEM_ADD : position);
                    }
                }
            });
            mDel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = getAdapterPosition();
                    if (mDelImageInterface != null && position != RecyclerView.NO_POSITION) {
                        // The delete mark shows only on file cells, so the reported position
                        // indexes mImageList.
                        mDelImageInterface.onclick(v, position);
                    }
                }
            });
        }
    }

    public interface DelImageInterface {
        void onclick(View view, int position);
    }

    public interface OnRecyclerViewItemClickListener {
        void onItemClick(View view, int position);
    }
}
