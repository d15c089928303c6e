/*
 * Runs start-up as a chain of callbacks, each step started from the previous one's success
 * handler. main either signs in or goes straight to loadUserData, which fetches the config, then
 * the base info, then the home list. A code 700 from the base info blanks the stored login and
 * restarts the chain at login, and mVersionChecked keeps that second pass from offering the update
 * again. onClick sends each entry button to its screen, and the two call screens get the stored
 * uid.
 */
package com.pelbelia.main.activity;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.lzy.okgo.callback.AbsCallback;
import com.lzy.okgo.model.Response;
import com.pelbelia.common.CommonAppConfig;
import com.pelbelia.common.activity.AbsActivity;
import com.pelbelia.common.bean.ConfigBean;
import com.pelbelia.common.http.CommonHttpUtil;
import com.pelbelia.common.http.HttpCallback;
import com.pelbelia.common.utils.DownloadUtil;
import com.pelbelia.common.utils.SpUtil;
import com.pelbelia.common.utils.ToastUtil;
import com.pelbelia.common.utils.VersionUtil;
import com.pelbelia.main.R;
import com.pelbelia.main.adapter.MakeFriendsAdapter;
import com.pelbelia.main.bean.MakeFriendsBean;
import com.pelbelia.main.dialog.UpdateDialog;
import com.pelbelia.main.http.MainHttpUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import com.pelbelia.one.activity.ChatAnchorActivity;
import com.pelbelia.one.activity.ChatAudienceActivity;

/**
 * The launcher. On first start it signs in through the API and keeps the uid, token, nickname
 * and avatar; each start loads the config and the user's base info. It shows one entry per
 * screen of the app.
 */
public class MainActivity extends AbsActivity implements View.OnClickListener {
    /**
     * The fixed account that login sends; the user is never asked for input.
     */
    private static final String LOGIN_ACCOUNT = "13800000000";
    /**
     * Backing list of the home adapter; loadHomeUsers refills it in place and never reassigns it.
     */
    private List<MakeFriendsBean.DataDTO.InfoDTO> mHomeUsers = new ArrayList<>();
    private MakeFriendsAdapter mHomeAdapter;
    /**
     * Set on the first successful config, so checkVersion runs at most once per activity instance,
     * even when the chain restarts after a lapsed login.
     */
    private boolean mVersionChecked;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    protected void main() {
        super.main();
        setTitle(getString(R.string.app_name));
        // The launcher has nothing to return to, so its back button is hidden.
        findViewById(R.id.btn_back).setVisibility(View.GONE);
        findViewById(R.id.btn_blocked).setOnClickListener(this);
        findViewById(R.id.btn_search).setOnClickListener(this);
        RecyclerView homeList = findViewById(R.id.home_list);
        homeList.setLayoutManager(new LinearLayoutManager(mContext));
        mHomeAdapter = new MakeFriendsAdapter(mContext, mHomeUsers);
        homeList.setAdapter(mHomeAdapter);
        findViewById(R.id.btn_beauty_preview).setOnClickListener(this);
        findViewById(R.id.btn_video_call).setOnClickListener(this);
        findViewById(R.id.btn_watch_call).setOnClickListener(this);
        findViewById(R.id.btn_coin).setOnClickListener(this);
        findViewById(R.id.btn_autonomous_binding).setOnClickListener(this);
        findViewById(R.id.btn_anchor_invite).setOnClickListener(this);
        findViewById(R.id.btn_vip).setOnClickListener(this);
        // A stored login skips the sign-in request; otherwise login stores one and then continues
        // into the same chain.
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
                // A non-zero code or an empty info array stops here with the server's message, and
                // nothing is stored.
                if (code != 0 || info.length == 0) {
                    ToastUtil.show(msg);
                    return;
                }
                // Only the first info entry is read. Its id and token become the login, and the
                // nickname and avatar are kept in SpUtil under Vip_name and AvatarThumb.
                JSONObject obj = JSON.parseObject(info[0]);
                CommonAppConfig.getInstance().setLoginInfo(obj.getString("id"), obj.getString("token"));
                SpUtil.getInstance().setStringValue("Vip_name", obj.getString("user_nicename"));
                SpUtil.getInstance().setStringValue("AvatarThumb", obj.getString("avatar_thumb"));
                loadUserData();
            }
        });
    }

    private void loadUserData() {
        CommonHttpUtil.getConfig(new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                // The version check depends on the config's code, but loadBaseInfo runs whatever
                // the code is, so a failed config does not stop the user's data from loading.
                if (code == 0 && !mVersionChecked) {
                    mVersionChecked = true;
                    checkVersion();
                }
                loadBaseInfo();
            }
        });
    }

    /**
     * The user's base info, after the config, so that the home list finds the level tables.
     */
    private void loadBaseInfo() {
        CommonHttpUtil.getBaseInfo(new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                if (code == 700) {
                    //登录状态失效，重新登录
                    CommonAppConfig.getInstance().setLoginInfo("", "");
                    login();
                } else if (code != 0 && !TextUtils.isEmpty(msg)) {
                    ToastUtil.show(msg);
                } else if (code == 0) {
                    loadHomeUsers();
                }
            }
        });
    }

    /**
     * Shows the home page's users (the user's own state must be known first).
     */
    private void loadHomeUsers() {
        MainHttpUtil.getUserList(new AbsCallback<String>() {
            @Override
            public String convertResponse(okhttp3.Response response) throws Throwable {
                return response.body().string();
            }

            @Override
            public void onSuccess(Response<String> response) {
                MakeFriendsBean bean = JSON.parseObject(response.body(), MakeFriendsBean.class);
                // This endpoint nests its code and message inside data; a non-zero code shows the
                // message and keeps the current list.
                if (bean.getData().getCode() != 0) {
                    ToastUtil.show(bean.getData().getMsg());
                    return;
                }
                // The list is cleared and refilled rather than replaced, so the list given to the
                // adapter in main is the one that changes before notifyDataSetChanged.
                mHomeUsers.clear();
                mHomeUsers.addAll(bean.getData().getInfo());
                mHomeAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Offers the update when the config names a newer version than this app's; once per start.
     */
    private void checkVersion() {
        final ConfigBean config = CommonAppConfig.getInstance().getConfig();
        // When isLatest accepts the config's apk version, the method ends here and no dialog is
        // shown.
        if (VersionUtil.isLatest(config.getApkVer())) {
            return;
        }
        final UpdateDialog dialog = new UpdateDialog(mContext, config.getApkVer(), config.getApkDes(), config.getUpdateType());
        dialog.setOnDownloadApkListener(new UpdateDialog.OnDownloadApkListener() {
            @Override
            public void onDownloadApk() {
                // The file goes to the app's cache directory as update.apk. Progress feeds
                // dialog.setProgress, success dismisses the dialog, and a failure only toasts,
                // leaving the dialog open.
                DownloadUtil.download(config.getApkUrl(), new File(getCacheDir(), "update.apk"), new DownloadUtil.Callback() {
                    @Override
                    public void onProgress(int progress) {
                        dialog.setProgress(progress);
                    }

                    @Override
                    public void onSuccess(File file) {
                        ToastUtil.show("下载完成");
                        dialog.dismiss();
                    }

                    @Override
                    public void onError(Throwable e) {
                        ToastUtil.show("下载失败");
                    }
                });
            }
        });
        dialog.show();
    }

    @Override
    public void onClick(View v) {
        // Branches on the tapped view's id; an id not listed here does nothing.
        int i = v.getId();
        if (i == R.id.btn_blocked) {
            BlockedListActivity.forward(mContext);
        } else if (i == R.id.btn_search) {
            SearchActivity.forward(mContext);
        } else if (i == R.id.btn_beauty_preview) {
            startActivity(new Intent(mContext, BeautyPreviewActivity.class));
        } else if (i == R.id.btn_video_call) {
            // Both call screens receive the signed-in user's own uid from CommonAppConfig.
            ChatAnchorActivity.forward(mContext, CommonAppConfig.getInstance().getUid());
        } else if (i == R.id.btn_watch_call) {
            ChatAudienceActivity.forward(mContext, CommonAppConfig.getInstance().getUid());
        } else if (i == R.id.btn_coin) {
            startActivity(new Intent(mContext, MyCoinNewActivity.class));
        } else if (i == R.id.btn_autonomous_binding) {
            AutonomousBindingActivity.forward(mContext);
        } else if (i == R.id.btn_anchor_invite) {
            // Opens the same screen as autonomous binding, with the extra flag set to true.
            AutonomousBindingActivity.forward(mContext, true);
        } else if (i == R.id.btn_vip) {
            startActivity(new Intent(mContext, VipActivity.class));
        }
    }
}
