/*
 * Shows a fixed list of blocked-account entries in a RecyclerView. forward() opens the page from
 * any Context with a plain intent carrying no extras. main() sets the title, then init() attaches
 * a vertical LinearLayoutManager and a BlockedAdapter and hands it the list built by blockedList(). There
 * is no loading, paging or refresh: the entries are built in code each time the page opens.
 */
package com.pelbelia.main.activity;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.pelbelia.common.activity.AbsActivity;
import com.pelbelia.main.R;
import com.pelbelia.main.adapter.BlockedAdapter;
import com.pelbelia.main.bean.TestBlockedBean;

import java.util.ArrayList;
import java.util.List;

public class BlockedListActivity extends AbsActivity {
    public static void forward(Context context){
        Intent intent=new Intent(context,BlockedListActivity.class);
        context.startActivity(intent);
    }
    @Override
    protected int getLayoutId() {
        return R.layout.blocked_list_layout;
    }

    @Override
    protected void main() {
        // The base set-up runs first, so the title and list are applied to an already-inflated
        // layout.
        super.main();
        setTitle("封禁名单");
         init();

    }

    private void init() {
        // The layout manager and adapter are attached before the data is set, so the list lays out
        // as soon as setData() delivers it.
        RecyclerView rv=findViewById(R.id.rv);
        rv.setLayoutManager(new LinearLayoutManager(mContext));
        BlockedAdapter adapter=new BlockedAdapter(this);
        rv.setAdapter(adapter);
        List<TestBlockedBean> list=blockedList();
        adapter.setData(list);
    }
    // Fixed list of blocked entries shown on this page
    private List<TestBlockedBean> blockedList(){
        // Each bean takes four strings in its constructor's order; the adapter shows the entries
        // in the order they are added, newest first.
        List<TestBlockedBean> data=new ArrayList<TestBlockedBean>();
        data.add(new TestBlockedBean("2024-06-14","82109","引流","永久封禁"));
        data.add(new TestBlockedBean("2024-06-13","67983","引流","永久封禁"));
        data.add(new TestBlockedBean("2024-06-13","78621","引流","永久封禁"));
        data.add(new TestBlockedBean("2024-06-13","22702","引流","永久封禁"));
        data.add(new TestBlockedBean("2024-06-13","73390","引流","永久封禁"));
        data.add(new TestBlockedBean("2024-06-11","10044","涉黄","永久封禁"));
        data.add(new TestBlockedBean("2024-06-11","46481","引流","永久封禁"));
        data.add(new TestBlockedBean("2024-06-11","14949","引流","永久封禁"));
        data.add(new TestBlockedBean("2024-06-11","15553","引流","永久封禁"));
        data.add(new TestBlockedBean("2024-06-11","22702","引流","永久封禁"));
        data.add(new TestBlockedBean("2024-06-11","31127","引流","永久封禁"));
        data.add(new TestBlockedBean("2024-03-11","18096","言语侮辱","永久封禁"));
        data.add(new TestBlockedBean("2024-03-11","12991","诱导消费","永久封禁"));
        data.add(new TestBlockedBean("2024-03-11","15606","引流","永久封禁"));
        data.add(new TestBlockedBean("2024-03-10","11770","引流","永久封禁"));
        data.add(new TestBlockedBean("2024-03-04","14205","恶意投诉","永久封禁"));
        data.add(new TestBlockedBean("2024-03-04","14172","恶意投诉","永久封禁"));
        data.add(new TestBlockedBean("2024-03-03","14137","引流","永久封禁"));
        data.add(new TestBlockedBean("2024-03-02","13703","诱导消费","永久封禁"));
        data.add(new TestBlockedBean("2024-03-02","13488","引流","永久封禁"));
        data.add(new TestBlockedBean("2024-03-02","13421","引流","永久封禁"));
        data.add(new TestBlockedBean("2024-02-11","13367","明显涉黄","永久封禁"));

        return data;
    }
}
