/*
 * Shows one image button per CoinPayBean payment option and reports the tapped option through
 * PayListener. setList fills the list given to the constructor in place, so the caller's list
 * changes with it.
 */
package com.pelbelia.main.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.pelbelia.common.bean.CoinPayBean;
import com.pelbelia.main.R;

import java.util.List;

/**
 * 充值支付方式
 */
public class RechargePayAdapter extends RecyclerView.Adapter<RechargePayAdapter.ViewHolder> {
    private Context   context;
    private List<CoinPayBean> data;
    private PayListener mPayListener;

    public RechargePayAdapter(Context context, List<CoinPayBean> datas) {
        this.context = context;
        this.data    = datas;
    }

    /**
     * A null or empty list keeps the current items, but notifyDataSetChanged still runs.
     */
    public void setList(List<CoinPayBean> list) {
        if (list != null && list.size() > 0) {
            data.clear();
            data.addAll(list);
        }
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(context).inflate(R.layout.recharge_pay_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        CoinPayBean coinPayBean = data.get(position);
        // Chooses the icon by name: a name holding both 微信 and 银联 gets the WeChat image, one
        // holding 支付宝 gets the Alipay image, the id baofu_ka gets the baofu image, and any other
        // method the plain 其他支付 image.
        // getName must not be null, since contains is called on it.
        if (coinPayBean.getName().contains("微信") && coinPayBean.getName().contains("银联")) {
            holder.payment.setImageResource(R.mipmap.wx_btn);
        } else if (coinPayBean.getName().contains("支付宝")) {
            holder.payment.setImageResource(R.mipmap.zfb_btn);
        } else if ("baofu_ka".equals(coinPayBean.getId())) {
            holder.payment.setImageResource(R.mipmap.baofu_pay);
        } else {
            holder.payment.setImageResource(R.mipmap.pay_other);
        }
        // The listener captures this item, so a tap reports the bean bound at that time.
        holder.payment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mPayListener != null) {
                    mPayListener.onItemClick(coinPayBean);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView payment;

        public ViewHolder(@NonNull  View itemView) {
            super(itemView);
            payment = itemView.findViewById(R.id.payment_img);
        }
    }

    /**
     * Null until set; taps are ignored while it is unset.
     */
    public void setPayListener(PayListener listener) {
        mPayListener = listener;
    }

    public interface PayListener {
        void onItemClick(CoinPayBean data);
    }
}
