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
     * The home page's users; the callback hears the whole answer (MakeFriendsBean).
     */
    public static void getUserList(AbsCallback<String> callback) {
        client().<String>post("Home.getUserList", "getUserList")
                .execute(callback);
    }

    /**
     * Users whose id is the keyword or whose nickname holds it.
     */
    public static void search(String key, HttpCallback callback) {
        client().<String>post("Home.search", "search")
                .params("key", key)
                .execute(callback);
    }

    /**
     * A WeChat mini-program order (kjmini); the answer's openlink opens the mini program.
     */
    public static void getWxMiniAppOrder(String changeid, String coin, String money, HttpCallback callback) {
        client().<String>post("Charge.getWxMiniAppOrder", "getWxMiniAppOrder")
                .params("changeid", changeid)
                .params("coin", coin)
                .params("money", money)
                .execute(callback);
    }

    /**
     * A Sand WeChat mini-program order (sandmini); the answer's openlink opens the mini program.
     */
    public static void getWxMiniAppOrderSand(String changeid, String coin, String money, HttpCallback callback) {
        client().<String>post("Charge.getWxMiniAppOrderSand", "getWxMiniAppOrderSand")
                .params("changeid", changeid)
                .params("coin", coin)
                .params("money", money)
                .execute(callback);
    }

    /**
     * Signs a bank card up for Baofu payments.
     */
    public static void baoFuSign(String name, String idCard, String cardNo, String mobile, HttpCallback callback) {
        client().<String>post("Baofu.sign", "baoFuSign")
                .params("name", name)
                .params("id_card", idCard)
                .params("card_no", cardNo)
                .params("mobile", mobile)
                .execute(callback);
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

    /**
     * Whether the user is a permanent member; the callback hears the whole answer, whose data.svip
     * and data.vip are 1 for a permanent super VIP or VIP.
     */
    @SuppressWarnings("unchecked")
    public static void getVipPermanent(AbsCallback callback) {
        client().post("Vip.getPermanent", "getVipPermanent")
                .execute(callback);
    }

    /**
     * The super VIP page: plans (list), payment methods (paylist), perks (vip_detail), the payment
     * apps' keys, whether the user is a super VIP (issvip) and until when (endtime).
     */
    public static void getMySVip(HttpCallback callback) {
        client().<String>post("Svip.getMyVip", "getMySVip")
                .execute(callback);
    }

    /**
     * The VIP page, like getMySVip (isvip in place of issvip).
     */
    public static void getMyVip(HttpCallback callback) {
        client().<String>post("Vip.getMyVip", "getMyVip")
                .execute(callback);
    }

    /**
     * Buys the super VIP plan with coins.
     */
    public static void buySvipWithCoin(String svipid, HttpCallback callback) {
        client().<String>post("Svip.buyWithCoin", "buySvipWithCoin")
                .params("svipid", svipid)
                .execute(callback);
    }

    /**
     * Buys the VIP plan with coins.
     */
    public static void buyVipWithCoin(String vipid, HttpCallback callback) {
        client().<String>post("Vip.buyWithCoin", "buyVipWithCoin")
                .params("vipid", vipid)
                .execute(callback);
    }
}
