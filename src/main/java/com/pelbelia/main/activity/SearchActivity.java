/*
 * On a button tap, reads the search box and sends the trimmed text through MainHttpUtil.search.
 * Each info string is turned into a UserBean for SearchAdapter. Every successful search replaces
 * the adapter's previous results.
 */
package com.pelbelia.main.activity;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.alibaba.fastjson.JSON;
import com.pelbelia.common.activity.AbsActivity;
import com.pelbelia.common.bean.UserBean;
import com.pelbelia.common.http.HttpCallback;
import com.pelbelia.common.utils.ToastUtil;
import com.pelbelia.main.R;
import com.pelbelia.main.adapter.SearchAdapter;
import com.pelbelia.main.http.MainHttpUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Searches users by id or nickname and lists them.
 */
public class SearchActivity extends AbsActivity {
    private EditText mEditText;
    private SearchAdapter mAdapter;

    public static void forward(Context context) {
        context.startActivity(new Intent(context, SearchActivity.class));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_search;
    }

    @Override
    protected void main() {
        super.main();
        setTitle("搜索");
        mEditText = findViewById(R.id.edit);
        RecyclerView recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        mAdapter = new SearchAdapter(mContext);
        recyclerView.setAdapter(mAdapter);
        findViewById(R.id.btn_search).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                search();
            }
        });
    }

    private void search() {
        // The key is trimmed, so a key of only spaces counts as empty and no request is sent.
        String key = mEditText.getText().toString().trim();
        if (TextUtils.isEmpty(key)) {
            ToastUtil.show("请输入要搜索的内容");
            return;
        }
        MainHttpUtil.search(key, new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                // On failure the old results stay on screen under the message.
                if (code != 0) {
                    ToastUtil.show(msg);
                    return;
                }
                // A successful answer with an empty info array gives an empty list, which clears
                // the previous results.
                List<UserBean> list = new ArrayList<>();
                for (String s : info) {
                    // Each info element is a separate JSON object string, parsed one at a time.
                    list.add(JSON.parseObject(s, UserBean.class));
                }
                mAdapter.refreshData(list);
            }
        });
    }
}
