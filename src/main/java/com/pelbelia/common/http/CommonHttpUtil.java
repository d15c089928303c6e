package com.pelbelia.common.http;

import com.alibaba.fastjson.JSON;
import com.lzy.okgo.callback.AbsCallback;
import com.pelbelia.common.CommonAppConfig;
import com.pelbelia.common.bean.ConfigBean;
import com.pelbelia.common.bean.UserBean;
import com.pelbelia.common.utils.SpUtil;

/**
 * The API calls that the common pages share.
 */
public class CommonHttpUtil {

    /**
     * Signs in (a plain sign-in: the server issues a uid and token for the account name).
     */
    public static void login(String userLogin, HttpCallback callback) {
        HttpClient.getInstance().<String>post("Login.userLogin", "login")
                .params("user_login", userLogin)
                .execute(callback);
    }

    /**
     * Loads the app's config and keeps it in CommonAppConfig and SpUtil.
     */
    public static void getConfig(final HttpCallback callback) {
        HttpClient.getInstance().<String>post("Home.getConfig", "getConfig")
                .execute(new HttpCallback() {
                    @Override
                    public void onSuccess(int code, String msg, String[] info) {
                        if (code == 0 && info.length > 0) {
                            ConfigBean bean = JSON.parseObject(info[0], ConfigBean.class);
                            CommonAppConfig.getInstance().setConfig(bean);
                            SpUtil.getInstance().setStringValue(SpUtil.CONFIG, info[0]);
                        }
                        if (callback != null) {
                            callback.onSuccess(code, msg, info);
                        }
                    }
                });
    }

    /**
     * Loads the signed-in user's base info and keeps it in CommonAppConfig and SpUtil.
     */
    public static void getBaseInfo(final HttpCallback callback) {
        HttpClient.getInstance().<String>post("User.getBaseInfo", "getBaseInfo")
                .execute(new HttpCallback() {
                    @Override
                    public void onSuccess(int code, String msg, String[] info) {
                        if (code == 0 && info.length > 0) {
                            UserBean bean = JSON.parseObject(info[0], UserBean.class);
                            CommonAppConfig.getInstance().setUserBean(bean);
                            SpUtil.getInstance().setStringValue(SpUtil.USER_INFO, info[0]);
                        }
                        if (callback != null) {
                            callback.onSuccess(code, msg, info);
                        }
                    }
                });
    }

    /**
     * Loads the beauty presets (full panel "meihu", simple panel "moren").
     */
    public static void getBeautyValue(HttpCallback callback) {
        HttpClient.getInstance().<String>post("Live.getBeautyValue", "getBeautyValue")
                .execute(callback);
    }

    /** The user's coins, the recharge rules, the payment methods and the payment apps' keys. */
    public static void getBalance(HttpCallback callback) {
        HttpClient.getInstance().<String>post("User.getBalance", "getBalance")
                .execute(callback);
    }

    /** A PayPal order for the coins and price given; the answer carries its orderid. */
    public static void getPaypalOrder(String payid, String coin, String money, HttpCallback callback) {
        HttpClient.getInstance().<String>post("Charge.getPaypalOrder", "getPaypalOrder")
                .params("payid", payid)
                .params("coin", coin)
                .params("money", money)
                .execute(callback);
    }

    /** The Braintree authorization for a PayPal payment (braintreeToken). */
    public static void getPayToken(HttpCallback callback) {
        HttpClient.getInstance().<String>post("Charge.getBraintreeToken", "getPayToken")
                .execute(callback);
    }

    /** Hands the nonce of an approved PayPal payment to the API for the order. */
    public static void updatePaymentStatus(String orderid, String money, String nonce, HttpCallback callback) {
        HttpClient.getInstance().<String>post("Charge.updatePaymentStatus", "updatePaymentStatus")
                .params("orderid", orderid)
                .params("money", money)
                .params("nonce", nonce)
                .execute(callback);
    }

    /** A Fuyou order; serviceAndParams is the service name followed by its query (&uid=...). */
    public static void getFuYouZfb(String serviceAndParams, HttpCallback callback) {
        HttpClient.getInstance().<String>post(serviceAndParams, "getFuYouZfb")
                .execute(callback);
    }

    /** A Zhifu app-pay order; the answer's data.qrCode opens the payment app. */
    public static void getZhifuMiniOrder(String uid, String money, String changeid, String coin, String payType,
                                         HttpCallback callback) {
        HttpClient.getInstance().<String>post("Charge.getZhifuMiniOrder", "getZhifuMiniOrder")
                .params("uid", uid)
                .params("money", money)
                .params("changeid", changeid)
                .params("coin", coin)
                .params("pay_type", payType)
                .execute(callback);
    }

    /** A Suning aggregate WeChat order; the answer's data says success and the tradeOrderId. */
    public static void getSuNingPolymerizationWX(String uid, String money, String changeid, String coin,
                                                 String payType, HttpCallback callback) {
        HttpClient.getInstance().<String>post("Charge.getSuNingOrder", "getSuNingOrder")
                .params("uid", uid)
                .params("money", money)
                .params("changeid", changeid)
                .params("coin", coin)
                .params("pay_type", payType)
                .execute(callback);
    }

    /** A MiHua H5 order; the caller parses the whole answer (data.info.status, data.info.data.payUrl). */
    public static void getMiHuaMiniOrder(String changeid, String coin, String money, String payWay, String payType,
                                         AbsCallback callback) {
        chargeOrder("Charge.getMiHuaMiniOrder", changeid, coin, money, payWay, payType, callback);
    }

    /** A Jingyanggang order; the caller parses the whole answer (data.info.data.status, prepay_url). */
    public static void getjygMiniOrder(String changeid, String coin, String money, String payWay, String payType,
                                       AbsCallback callback) {
        chargeOrder("Charge.getJygMiniOrder", changeid, coin, money, payWay, payType, callback);
    }

    @SuppressWarnings("unchecked")
    private static void chargeOrder(String service, String changeid, String coin, String money, String payWay,
                                    String payType, AbsCallback callback) {
        HttpClient.getInstance().post(service, service)
                .params("changeid", changeid)
                .params("coin", coin)
                .params("money", money)
                .params("pay_way", payWay)
                .params("pay_type", payType)
                .execute(callback);
    }

    /** A Baofu order paid with the signed card protocolNo; the bank sends an SMS code for it. */
    public static void chargeBaoFuPay(String service, String changeid, String money, String coin, String protocolNo,
                                      HttpCallback callback) {
        HttpClient.getInstance().<String>post(service, "chargeBaoFuPay")
                .params("changeid", changeid)
                .params("money", money)
                .params("coin", coin)
                .params("protocol_no", protocolNo)
                .execute(callback);
    }

    /** A Baofu order for the super VIP plan svipid (service Svip.getBaofu), paid with the signed card. */
    public static void chargeBaoFuSVipPay(String service, String svipid, String money, String protocolNo,
                                          HttpCallback callback) {
        vipBaoFuPay(service, "svipid", svipid, money, protocolNo, callback);
    }

    /** A Baofu order for the VIP plan vipid (service Vip.getBaofu), paid with the signed card. */
    public static void chargeBaoFuVipPay(String service, String vipid, String money, String protocolNo,
                                         HttpCallback callback) {
        vipBaoFuPay(service, "vipid", vipid, money, protocolNo, callback);
    }

    private static void vipBaoFuPay(String service, String idKey, String id, String money, String protocolNo,
                                    HttpCallback callback) {
        HttpClient.getInstance().<String>post(service, "chargeBaoFuVipPay")
                .params(idKey, id)
                .params("money", money)
                .params("protocol_no", protocolNo)
                .execute(callback);
    }
}
