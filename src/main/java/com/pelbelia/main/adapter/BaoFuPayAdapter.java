/*
 * Binds each card row's masked number and holder name; the protocol number at index 0 is not
 * shown.
 */
package com.pelbelia.main.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.pelbelia.main.R;

import java.util.List;

/**
 * The Baofu-signed bank cards, one row each: [protocol number, masked card number, holder].
 */
public class BaoFuPayAdapter extends BaseQuickAdapter<List<String>, BaseViewHolder> {

    public BaoFuPayAdapter(List<List<String>> data) {
        super(R.layout.item_bao_fu_pay, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, List<String> item) {
        // Rows shorter than expected show empty text; for example, a one-entry row leaves both
        // fields blank.
        helper.setText(R.id.tv_card_no, item.size() > 1 ? item.get(1) : "")
                .setText(R.id.tv_card_name, item.size() > 2 ? item.get(2) : "");
    }
}
