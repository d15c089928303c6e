/*
 * Single-choice list of VIP purchase plans built on BaseQuickAdapter with item_vip_info1 rows.
 * Each VipBuyBean's checked flag sets its row background. setChecked moves that flag from the
 * previous choice to the new one, and selectIndex records the choice for the caller.
 */
package com.pelbelia.main.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.pelbelia.main.R;
import com.pelbelia.main.bean.VipBuyBean;

import java.util.List;

/**
 * 支付
 */
public class VipPriceAdapter1 extends BaseQuickAdapter<VipBuyBean, BaseViewHolder> {
    /**
     * Starts at 0 even before setChecked has checked any item.
     */
    private int selectIndex = 0;

    private Context mContext;
    /**
     * -1 means setChecked has not checked anything yet, so there is nothing to uncheck.
     */
    private int lastSelectIndex=-1;

    public int getSelectIndex() {
        return selectIndex;
    }

    public VipPriceAdapter1(Context context, @Nullable List<VipBuyBean> data) {
        super(R.layout.item_vip_info1, data);
        mContext = context;
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, VipBuyBean item) {

        if(item.isChecked()){
            helper.getView(R.id.container).setBackgroundResource(R.mipmap.vip_slected);

        }else{
            helper.getView(R.id.container).setBackgroundResource(R.mipmap.vip_not_select);

        }
        // The plan named 永久 shows the promotion view and a fixed 赠送500金币 rebate in white, in place
        // of its coin_give value; getColor with a theme argument needs API 23 or higher.
        if(item.getName().equals("永久")){
            helper.getView(R.id.tv_promotion).setVisibility(View.VISIBLE);
            helper.setText(R.id.rebate,"赠送500金币").setTextColor(R.id.rebate,mContext.getResources().getColor(R.color.white,null));
        }else{
            helper.setText(R.id.rebate,item.getCoin_give());

        }

        helper.setText(R.id.name_tv,item.getName());
        helper.setText(R.id.year_price_tv,item.getMoney());

    }

    /**
     * Example: checking 2 and then 4 checks item 4, unchecks item 2, stores 4 in both indices and
     * redraws. Calling again with the current index only sets its flag again and skips the redraw.
     * index must lie within getData(), or get throws.
     */
    public void setChecked(int index) {

        if (index == lastSelectIndex) {
            getData().get(index).setChecked(true);


        } else {
            getData().get(index).setChecked(true);
            selectIndex = index;

            if (lastSelectIndex != -1) {
                getData().get(lastSelectIndex).setChecked(false);

            }

            lastSelectIndex = index;
            notifyDataSetChanged();
        }



    }

}
