package com.pelbelia.main.adapter;

import android.content.Context;

import com.pelbelia.main.R;
import com.pelbelia.main.bean.VipDetail;

import java.util.List;

/**
 * 会员特权: the VIP page's perks grid, like VipDescAdapter in the VIP colour.
 */
public class VipDescAdapter1 extends VipDescAdapter {

    public VipDescAdapter1(Context context, List<VipDetail> data) {
        super(context, data, R.color.vip_vip);
    }
}
