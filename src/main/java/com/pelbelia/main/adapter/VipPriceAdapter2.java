/*
 * Single-choice plan list like VipPriceAdapter1, but with item_vip_info2 rows and no special case
 * by plan name. Every row shows the plan's coin_give, name and money, with a background taken from
 * its checked flag.
 */
package com.pelbelia.main.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.pelbelia.main.R;
import com.pelbelia.main.bean.VipBuyBean;

import java.util.List;

/**
 *定价
 */
public class VipPriceAdapter2 extends BaseQuickAdapter<VipBuyBean, BaseViewHolder> {
    private int selectIndex = 0;

    private Context mContext;
    /**
     * -1 until the first setChecked; until then selectIndex still reports 0.
     */
    private int lastSelectIndex=-1;

    public int getSelectIndex() {
        return selectIndex;
    }

    public VipPriceAdapter2(Context context, @Nullable List<VipBuyBean> data) {
        super(R.layout.item_vip_info2, data);
        mContext = context;
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, VipBuyBean item) {

        if(item.isChecked()){
            helper.getView(R.id.container).setBackgroundResource(R.mipmap.vip_slected);

        }else{
            helper.getView(R.id.container).setBackgroundResource(R.mipmap.vip_not_select);

        }
        helper.setText(R.id.rebate,item.getCoin_give());
        helper.setText(R.id.name_tv,item.getName());
        helper.setText(R.id.year_price_tv,item.getMoney());

    }

    /**
     * Unchecks the previously chosen plan, checks the new one and calls notifyDataSetChanged, so
     * of the items checked through this method only the latest stays checked. Repeating the
     * current index does not redraw, and index must lie within getData().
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
