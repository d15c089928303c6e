package com.pelbelia.main.activity;

import android.text.TextUtils;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.pelbelia.common.CommonAppConfig;
import com.pelbelia.common.activity.AbsActivity;
import com.pelbelia.common.http.CommonHttpUtil;
import com.pelbelia.common.http.HttpCallback;
import com.pelbelia.common.utils.SpUtil;
import com.pelbelia.common.utils.ToastUtil;
import com.pelbelia.main.R;

/**
 * The launcher. On first start it signs in through the API and keeps the uid, token, nickname
 * and avatar; each start loads the config and the user's base info. It shows one entry per
 * screen of the app.
 */
public class MainActivity extends AbsActivity implements View.OnClickListener {
    private static final String LOGIN_ACCOUNT = "13800000000";

    @Override
    protected int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    protected void main() {
        super.main();
        setTitle(getString(R.string.app_name));
        findViewById(R.id.btn_blocked).setOnClickListener(this);
        findViewById(R.id.btn_autonomous_binding).setOnClickListener(this);
        findViewById(R.id.btn_anchor_invite).setOnClickListener(this);
        if (CommonAppConfig.getInstance().isLogin()) {
            loadUserData();
        } else {
            login();
        }
    }

    private void login() {
        CommonHttpUtil.login(LOGIN_ACCOUNT, new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                if (code != 0 || info.length == 0) {
                    ToastUtil.show(msg);
                    return;
                }
                JSONObject obj = JSON.parseObject(info[0]);
                CommonAppConfig.getInstance().setLoginInfo(obj.getString("id"), obj.getString("token"));
                SpUtil.getInstance().setStringValue("Vip_name", obj.getString("user_nicename"));
                SpUtil.getInstance().setStringValue("AvatarThumb", obj.getString("avatar_thumb"));
                loadUserData();
            }
        });
    }

    private void loadUserData() {
        CommonHttpUtil.getConfig(null);
        CommonHttpUtil.getBaseInfo(new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                if (code == 700) {
                    //登录状态失效，重新登录
                    CommonAppConfig.getInstance().setLoginInfo("", "");
                    login();
                } else if (code != 0 && !TextUtils.isEmpty(msg)) {
                    ToastUtil.show(msg);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.btn_blocked) {
            BlockedListActivity.forward(mContext);
        } else if (i == R.id.btn_autonomous_binding) {
            AutonomousBindingActivity.forward(mContext);
        } else if (i == R.id.btn_anchor_invite) {
            AutonomousBindingActivity.forward(mContext, true);
        }
    }
}
