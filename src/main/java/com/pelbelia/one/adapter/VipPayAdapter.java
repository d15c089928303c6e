/*
 * Keeps one selected index, mCheckedPosition, and marks the row at that index as selected on each
 * bind. setData refills the list in place, resets the choice to 0 and reports the first method
 * through DefaultItem. A tap moves the index, redraws every row and reports the tapped method
 * through OnItemClickListener. Both listeners must be set before the events they should hear.
 */
package com.pelbelia.one.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelbelia.common.bean.CoinPayBean;
import com.pelbelia.common.interfaces.OnItemClickListener;
import com.pelbelia.one.R;

import java.util.List;

/**
 * The VIP pages' payment methods, one row each, the chosen one highlighted. setData chooses the
 * first method and tells the DefaultItem listener; a tap chooses that row's method.
 */
public class VipPayAdapter extends RecyclerView.Adapter<VipPayAdapter.Vh> {
    private final Context mContext;
    private final List<CoinPayBean> mList;
    private int mCheckedPosition;
    private OnItemClickListener<CoinPayBean> mOnItemClickListener;
    private DefaultItem mDefaultItem;

    public interface DefaultItem {
        void onDefaultSelect(CoinPayBean checkBean);
    }

    public VipPayAdapter(Context context, List<CoinPayBean> list) {
        mContext = context;
        // The given list is kept, and setData later clears and refills it, so the caller's list
        // changes too.
        mList = list;
    }

    public void setData(List<CoinPayBean> list) {
        mList.clear();
        if (list != null) {
            mList.addAll(list);
        }
        mCheckedPosition = 0;
        notifyDataSetChanged();
        // An empty or null list sends no default report, and the index stays 0 with no row to
        // mark.
        if (mDefaultItem != null && !mList.isEmpty()) {
            mDefaultItem.onDefaultSelect(mList.get(0));
        }
    }

    public void setOnItemClickListener(OnItemClickListener<CoinPayBean> listener) {
        mOnItemClickListener = listener;
    }

    /**
     * This only stores the listener; setData is what calls it back.
     */
    public void onDefaultSelect(DefaultItem defaultItem) {
        mDefaultItem = defaultItem;
    }

    @Override
    public Vh onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Vh(LayoutInflater.from(mContext).inflate(R.layout.item_vip_pay, parent, false));
    }

    @Override
    public void onBindViewHolder(final Vh holder, int position) {
        holder.mName.setText(mList.get(position).getName());
        holder.mName.setSelected(position == mCheckedPosition);
        holder.mName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at tap time rather than taken from the bind, so it matches
                // the row's current place.
                int pos = holder.getAdapterPosition();
                mCheckedPosition = pos;
                notifyDataSetChanged();
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(mList.get(pos), pos);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    static class Vh extends RecyclerView.ViewHolder {
        final TextView mName;

        Vh(View itemView) {
            super(itemView);
            mName = (TextView) itemView;
        }
    }
}
