/*
 * Switches between two fragment pages in vip_pages using two tab views. onClick marks the tapped
 * tab selected and swaps in a fresh fragment.
 */
package com.pelbelia.main.activity;

import android.view.View;
import android.widget.TextView;

import com.pelbelia.common.activity.AbsActivity;
import com.pelbelia.main.R;
import com.pelbelia.main.fragment.VipLeftFragment;
import com.pelbelia.main.fragment.VipRightFragment;

/**
 * 会员中心: two tabs, 超级会员 (VipLeftFragment) and 会员 (VipRightFragment); a tap on a tab shows
 * its page anew.
 */
public class VipActivity extends AbsActivity implements View.OnClickListener {
    private TextView mTabSvip;
    private TextView mTabVip;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_vip;
    }

    @Override
    protected void main() {
        super.main();
        setTitle("会员中心");
        mTabSvip = findViewById(R.id.tab_svip);
        mTabVip = findViewById(R.id.tab_vip);
        mTabSvip.setOnClickListener(this);
        mTabVip.setOnClickListener(this);
        // Simulates a tap so that the super VIP tab starts selected and its page is shown.
        onClick(mTabSvip);
    }

    @Override
    public void onClick(View v) {
        mTabSvip.setSelected(v == mTabSvip);
        mTabVip.setSelected(v == mTabVip);
        // replace builds a new fragment even when the tab already shown is tapped again, so that
        // page is built from scratch.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.vip_pages, v == mTabSvip ? new VipLeftFragment() : new VipRightFragment())
                .commit();
    }
}
