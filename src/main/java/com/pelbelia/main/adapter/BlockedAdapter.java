/*
 * Displays TestBlockedBean rows in a RecyclerView. setData swaps the whole list and redraws. Each
 * Vh holds four TextViews found once when its row is inflated, so binding only sets text.
 */
package com.pelbelia.main.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelbelia.main.R;
import com.pelbelia.main.bean.TestBlockedBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of the blocked list: date, user ID, reason and penalty, in the order given.
 */
public class BlockedAdapter extends RecyclerView.Adapter<BlockedAdapter.Vh> {
    private final LayoutInflater mInflater;
    /**
     * Starts empty, so getItemCount is 0 until setData is called.
     */
    private List<TestBlockedBean> mList = new ArrayList<>();

    public BlockedAdapter(Context context) {
        mInflater = LayoutInflater.from(context);
    }

    /**
     * Keeps the caller's list itself, so later changes to that list show only after another
     * notify.
     */
    public void setData(List<TestBlockedBean> list) {
        mList = list;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public Vh onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The row is inflated with the parent for its layout params but not attached, because
        // RecyclerView attaches rows itself.
        return new Vh(mInflater.inflate(R.layout.item_blocked, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull Vh vh, int position) {
        TestBlockedBean bean = mList.get(position);
        vh.mTime.setText(bean.getTime());
        vh.mUserId.setText(bean.getUserId());
        vh.mReason.setText(bean.getReason());
        vh.mPenalty.setText(bean.getPenalty());
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    /**
     * The view lookups happen here once per inflated row, not on every bind.
     */
    static class Vh extends RecyclerView.ViewHolder {
        TextView mTime;
        TextView mUserId;
        TextView mReason;
        TextView mPenalty;

        Vh(View itemView) {
            super(itemView);
            mTime = itemView.findViewById(R.id.tv_time);
            mUserId = itemView.findViewById(R.id.tv_user_id);
            mReason = itemView.findViewById(R.id.tv_reason);
            mPenalty = itemView.findViewById(R.id.tv_penalty);
        }
    }
}
