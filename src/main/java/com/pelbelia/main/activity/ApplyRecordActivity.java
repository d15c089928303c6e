/*
 * Requests records from MainHttpUtil.getShareRecord and shows them in a vertical list; the
 * isAnchor flag selects which records the server returns. Each info string is parsed by fastjson
 * into a JSONObject and bound field by field: touid, status_txt, reason with the size of the files
 * array, and addtime. A non-zero code only shows the message as a toast and leaves the list as it
 * was. On success the list is replaced, and the empty label shows when nothing came back.
 */
package com.pelbelia.main.activity;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.pelbelia.common.activity.AbsActivity;
import com.pelbelia.common.http.HttpCallback;
import com.pelbelia.common.utils.ToastUtil;
import com.pelbelia.main.R;
import com.pelbelia.main.http.MainHttpUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * The binding requests this user filed (申请记录), or for anchors the invites they sent (邀请记录),
 * newest first: the other user's ID, the reason, the number of proofs, the state and the time.
 */
public class ApplyRecordActivity extends AbsActivity {
    private final List<JSONObject> mList = new ArrayList<>();
    private RecyclerView.Adapter<RecyclerView.ViewHolder> mAdapter;
    private TextView mEmpty;

    public static void forward(Context context) {
        // Opens the non-anchor view, titled 申请记录.
        forward(context, false);
    }

    public static void forward(Context context, boolean isAnchor) {
        Intent intent = new Intent(context, ApplyRecordActivity.class);
        intent.putExtra("isAnchor", isAnchor);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_apply_record;
    }

    @Override
    protected void main() {
        super.main();
        // Chooses both the title and the flag sent with the request below.
        boolean isAnchor = getIntent().getBooleanExtra("isAnchor", false);
        setTitle(isAnchor ? "邀请记录" : "申请记录");
        mEmpty = findViewById(R.id.tv_empty);
        RecyclerView rv = findViewById(R.id.rv);
        rv.setLayoutManager(new LinearLayoutManager(mContext));
        mAdapter = new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                return new RecyclerView.ViewHolder(LayoutInflater.from(mContext)
                        .inflate(R.layout.item_apply_record, parent, false)) {
                };
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder vh, int position) {
                // Each record must carry a files array, because getJSONArray returns null when it
                // is absent and size() would then throw. Example: reason x with two files shows
                // 理由：x（2个证明）.
                JSONObject bean = mList.get(position);
                View v = vh.itemView;
                ((TextView) v.findViewById(R.id.tv_to_uid)).setText("对方ID：" + bean.getString("touid"));
                ((TextView) v.findViewById(R.id.tv_status)).setText(bean.getString("status_txt"));
                ((TextView) v.findViewById(R.id.tv_reason)).setText("理由：" + bean.getString("reason")
                        + "（" + bean.getJSONArray("files").size() + "个证明）");
                ((TextView) v.findViewById(R.id.tv_time)).setText(bean.getString("addtime"));
            }

            @Override
            public int getItemCount() {
                return mList.size();
            }
        };
        rv.setAdapter(mAdapter);
        // The answer arrives asynchronously; until then the adapter has zero items and the list is
        // blank.
        MainHttpUtil.getShareRecord(isAnchor, new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                if (code != 0) {
                    ToastUtil.show(msg);
                    return;
                }
                // Cleared before refilling, so a repeated success replaces the rows instead of
                // appending to them.
                mList.clear();
                // Each entry of info is one record as a JSON object string.
                for (String s : info) {
                    mList.add(JSON.parseObject(s));
                }
                mAdapter.notifyDataSetChanged();
                mEmpty.setVisibility(mList.isEmpty() ? View.VISIBLE : View.GONE);
            }
        });
    }
}
