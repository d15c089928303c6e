/*
 * Binds each VipDetail's name and description into item_vip_desc cells, painting every name in one
 * colour resolved at construction.
 */
package com.pelbelia.main.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.pelbelia.main.R;
import com.pelbelia.main.bean.VipDetail;

import java.util.List;

/**
 * 超级会员特权: the perks grid, each perk's name (in the super VIP colour) and what it gives.
 */
public class VipDescAdapter extends BaseQuickAdapter<VipDetail, BaseViewHolder> {
    private final int mNameColor;

    public VipDescAdapter(Context context, List<VipDetail> data) {
        this(context, data, R.color.vip_svip);
    }

    /**
     * Protected so that a subclass can pass another colour resource; the public constructor uses
     * vip_svip.
     */
    protected VipDescAdapter(Context context, List<VipDetail> data, int nameColorRes) {
        super(R.layout.item_vip_desc, data);
        // The colour is resolved once here rather than for each cell in convert.
        mNameColor = ContextCompat.getColor(context, nameColorRes);
    }

    @Override
    protected void convert(BaseViewHolder helper, VipDetail item) {
        helper.setText(R.id.desc_name, item.getName()).setTextColor(R.id.desc_name, mNameColor);
        helper.setText(R.id.desc_text, item.getDesc());
    }
}
