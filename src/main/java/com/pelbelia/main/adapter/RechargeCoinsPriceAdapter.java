/*
 * Shows coin rules in a RecyclerView and tracks one checked position, telling an ActionListener
 * which rule is chosen. setList resets the choice to the first rule and reports it through
 * onDefaultClick. The listener must therefore be set before setList for that first report to
 * arrive.
 */
package com.pelbelia.main.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelbelia.common.bean.CoinBean;
import com.pelbelia.main.R;

import java.util.List;

/**
 * 充值规则: one cell per rule (coins, price). The first rule is chosen when a list is set
 * (onDefaultClick); a tap chooses another (onItemClick).
 */
public class RechargeCoinsPriceAdapter extends RecyclerView.Adapter<RechargeCoinsPriceAdapter.Vh> {
    private final Context mContext;
    /**
     * The list passed to the constructor is the one that setList clears and refills, so the
     * caller's list changes too.
     */
    private final List<CoinBean> mList;
    private ActionListener mActionListener;
    private int mCheckedPosition;

    public RechargeCoinsPriceAdapter(Context context, List<CoinBean> list) {
        mContext = context;
        mList = list;
    }

    public void setList(List<CoinBean> list) {
        // A null list leaves the adapter empty, and then no default is reported.
        mList.clear();
        if (list != null) {
            mList.addAll(list);
        }
        // Reset so that the first rule is selected after every new list.
        mCheckedPosition = 0;
        notifyDataSetChanged();
        if (mList.size() > 0 && mActionListener != null) {
            mActionListener.onDefaultClick(mList.get(0));
        }
    }

    public void setActionListener(ActionListener actionListener) {
        mActionListener = actionListener;
    }

    @Override
    public Vh onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Vh(LayoutInflater.from(mContext).inflate(R.layout.item_recharge_coin, parent, false));
    }

    @Override
    public void onBindViewHolder(final Vh holder, int position) {
        final CoinBean bean = mList.get(position);
        holder.mCoin.setText(bean.getCoin());
        holder.mMoney.setText("¥" + bean.getMoney());
        holder.itemView.setSelected(position == mCheckedPosition);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the old and new cells are rebound: with 0 checked, a tap on 2 redraws cells
                // 0 and 2.
                int old = mCheckedPosition;
                mCheckedPosition = holder.getAdapterPosition();
                notifyItemChanged(old);
                notifyItemChanged(mCheckedPosition);
                if (mActionListener != null) {
                    // bean was captured when this cell was bound, so it is the rule shown in the
                    // tapped cell.
                    mActionListener.onItemClick(bean);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    static class Vh extends RecyclerView.ViewHolder {
        final TextView mCoin;
        final TextView mMoney;

        Vh(View itemView) {
            super(itemView);
            mCoin = itemView.findViewById(R.id.tv_coin);
            mMoney = itemView.findViewById(R.id.tv_money);
        }
    }

    public interface ActionListener {
        void onItemClick(CoinBean bean);

        void onDefaultClick(CoinBean bean);
    }
}
