package com.pelbelia.main.http;

import com.lzy.okgo.callback.AbsCallback;
import com.pelbelia.common.bean.AutonomousBindingBean;
import com.pelbelia.common.bean.ShareCodeBean;
import com.pelbelia.common.http.HttpCallback;
import com.pelbelia.common.http.HttpClient;

/**
 * The API calls of the main module's screens. Each builds its call with HttpClient
 * (HOST/appapi/?service=Class.method, with uid and token).
 */
public class MainHttpUtil {

    private static HttpClient client() {
        return HttpClient.getInstance();
    }

    /**
     * 获取用户邀请码
     */
    public static void getSetCode(AbsCallback<ShareCodeBean> callback) {
        client().<ShareCodeBean>post("Agent.getCode", "getSetCode").execute(callback);
    }

    /**
     * 用户提交自主绑定申请: the other user's ID, the reason and the proofs' remote names (a JSON array)
     */
    public static void setShare(String touid, String reason, String files, AbsCallback<AutonomousBindingBean> callback) {
        client().<AutonomousBindingBean>post("Agent.setShare", "setShare")
                .params("touid", touid)
                .params("reason", reason)
                .params("files", files)
                .execute(callback);
    }

    /**
     * 主播提交邀请绑定: as setShare, with the kind of invite
     */
    public static void setAnchorShare(String touid, String reason, String files, String type, AbsCallback<Object> callback) {
        client().<Object>post("Agent.setAnchorShare", "setAnchorShare")
                .params("touid", touid)
                .params("reason", reason)
                .params("files", files)
                .params("type", type)
                .execute(callback);
    }

    /**
     * 申请记录 of this user, or for anchors 邀请记录
     */
    public static void getShareRecord(boolean isAnchor, HttpCallback callback) {
        client().<String>post("Agent.getShareRecord", "getShareRecord")
                .params("is_anchor", isAnchor ? 1 : 0)
                .execute(callback);
    }
}
