package com.pelbelia.common.pay;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alipay.sdk.app.PayTask;
import com.lzy.okgo.callback.AbsCallback;
import com.lzy.okgo.request.PostRequest;
import com.pelbelia.common.event.CoinChangeEvent;
import com.pelbelia.common.http.CommonHttpUtil;
import com.pelbelia.common.http.HttpCallback;
import com.pelbelia.common.http.HttpClient;
import com.pelbelia.common.utils.ToastUtil;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.greenrobot.eventbus.EventBus;

import java.util.Map;

/**
 * Pays through Alipay ("ali") or WeChat ("wx"): asks the API for the order under the service name
 * set for each, hands it to the payment app and tells the PayCallback how it ended.
 * checkPayResult reads the balance again and posts CoinChangeEvent. The VIP pages' orders go to
 * Svip.* (svip true) or Vip.* services for the plan (svipid / vipid) and its price.
 */
public class PayPresenter {
    private static final String PAY_ALI = "ali";
    private static final String PAY_WX = "wx";
    private final Activity mActivity;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private String mServiceNameAli;
    private String mServiceNameWx;
    private String mWxAppID;
    private long mBalanceValue;
    private PayCallback mPayCallback;

    public PayPresenter(Activity activity) {
        mActivity = activity;
    }

    public void setServiceNameAli(String serviceNameAli) {
        mServiceNameAli = serviceNameAli;
    }

    public void setServiceNameWx(String serviceNameWx) {
        mServiceNameWx = serviceNameWx;
    }

    /*
     * The Alipay order arrives signed by the API, which alone holds the merchant key and knows its
     * notify address; what the pages hand in here is not needed.
     */
    public void setAliCallbackUrl(String aliCallbackUrl) {
    }

    public void setAliPartner(String aliPartner) {
    }

    public void setAliSellerId(String aliSellerId) {
    }

    public void setAliPrivateKey(String aliPrivateKey) {
    }

    public void setWxAppID(String wxAppID) {
        mWxAppID = wxAppID;
    }

    public void setBalanceValue(long balanceValue) {
        mBalanceValue = balanceValue;
    }

    public void setPayCallback(PayCallback payCallback) {
        mPayCallback = payCallback;
    }

    /**
     * orderParams: the order service's query (&uid=...&money=...), from which the API makes the
     * order (and names it); other types are not handled here.
     */
    public void pay(String payType, String money, String goodsName, String orderParams) {
        if (PAY_ALI.equals(payType)) {
            aliPay(orderParams);
        } else if (PAY_WX.equals(payType)) {
            wxPay(orderParams);
        }
    }

    private void aliPay(String orderParams) {
        HttpClient.getInstance().<String>post(mServiceNameAli + orderParams, "getAliOrder")
                .execute(new HttpCallback() {
                    @Override
                    public void onSuccess(int code, String msg, String[] info) {
                        if (code != 0 || info.length == 0) {
                            ToastUtil.show(msg);
                            failed();
                            return;
                        }
                        final String orderInfo = JSON.parseObject(info[0]).getString("orderinfo");
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                final Map<String, String> result = new PayTask(mActivity).payV2(orderInfo, true);
                                mHandler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        onAliResult(result);
                                    }
                                });
                            }
                        }).start();
                    }
                });
    }

    private void onAliResult(Map<String, String> result) {
        String status = result.get("resultStatus");
        if ("9000".equals(status)) {
            ToastUtil.show("支付成功");
            if (mPayCallback != null) {
                mPayCallback.onSuccess();
            }
        } else {
            ToastUtil.show("6001".equals(status) ? "支付已取消" : "支付失败");
            failed();
        }
    }

    private void wxPay(String orderParams) {
        HttpClient.getInstance().<String>post(mServiceNameWx + orderParams, "getWxOrder")
                .execute(new HttpCallback() {
                    @Override
                    public void onSuccess(int code, String msg, String[] info) {
                        if (code != 0 || info.length == 0) {
                            ToastUtil.show(msg);
                            failed();
                            return;
                        }
                        JSONObject obj = JSON.parseObject(info[0]);
                        PayReq req = new PayReq();
                        req.appId = obj.getString("appid");
                        req.partnerId = obj.getString("partnerid");
                        req.prepayId = obj.getString("prepayid");
                        req.packageValue = obj.getString("package");
                        req.nonceStr = obj.getString("noncestr");
                        req.timeStamp = obj.getString("timestamp");
                        req.sign = obj.getString("sign");
                        IWXAPI api = WXAPIFactory.createWXAPI(mActivity, mWxAppID);
                        api.registerApp(mWxAppID);
                        if (!api.sendReq(req)) {
                            ToastUtil.show("未安装微信");
                            failed();
                        }
                    }
                });
    }

    private void failed() {
        if (mPayCallback != null) {
            mPayCallback.onFailed();
        }
    }

    /** Reads the balance after a payment; a higher one means the coins arrived. */
    public void checkPayResult() {
        CommonHttpUtil.getBalance(new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                if (code == 0 && info.length > 0) {
                    String coin = JSON.parseObject(info[0]).getString("coin");
                    long value = Long.parseLong(coin);
                    if (value > mBalanceValue) {
                        ToastUtil.show("充值成功");
                    }
                    mBalanceValue = value;
                    EventBus.getDefault().post(new CoinChangeEvent(coin));
                }
            }
        });
    }

    private static PostRequest vipOrder(boolean svip, String service, String id, String money) {
        return HttpClient.getInstance().post((svip ? "Svip." : "Vip.") + service, service)
                .params(svip ? "svipid" : "vipid", id)
                .params("money", money);
    }

    /** 快接 WeChat mini program: the order's openlink opens it. */
    public void kjMiniProgram(boolean svip, String id, String money) {
        openLink(vipOrder(svip, "getWxMiniAppOrder", id, money), "openlink", mActivity);
    }

    /** 杉德 WeChat mini program: the order's openlink opens it. */
    public void sandMiniProgram(boolean svip, String id, String money, Activity activity) {
        openLink(vipOrder(svip, "getWxMiniAppOrderSand", id, money), "openlink", activity);
    }

    /** 富友 (Alipay or WeChat by payType): the order's token_url opens the cashier. */
    public void getFuYouAli(boolean svip, String id, String money, String payType, Activity activity) {
        openLink(vipOrder(svip, "getFuyouMiniOrder", id, money).params("pay_type", payType), "token_url", activity);
    }

    @SuppressWarnings("unchecked")
    private static void openLink(PostRequest request, final String key, final Activity activity) {
        request.execute(new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                if (code != 0 || info.length == 0) {
                    ToastUtil.show(msg);
                    return;
                }
                String url = JSON.parseObject(info[0]).getString(key);
                activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
            }
        });
    }

    /** 智付 app pay; the answer's data.qrCode opens the payment app. */
    @SuppressWarnings("unchecked")
    public static void getVipZhiFuAppOrder(boolean svip, String id, String money, String payType, HttpCallback callback) {
        vipOrder(svip, "getZhifuMiniOrder", id, money).params("pay_type", payType).execute(callback);
    }

    /** 苏宁 (乙付宝) WeChat pay; the answer's data says success and the tradeOrderId. */
    @SuppressWarnings("unchecked")
    public static void getVipYiFuBaoOrder(boolean svip, String id, String money, String payType, HttpCallback callback) {
        vipOrder(svip, "getSuNingOrder", id, money).params("pay_type", payType).execute(callback);
    }

    /** 米花 H5 pay; the callback hears the whole answer (data.info.status, data.info.data.payUrl). */
    @SuppressWarnings("unchecked")
    public static void getMiHuaMiniOrder(boolean svip, String id, String money, String payType, String payWay,
                                         AbsCallback callback) {
        vipOrder(svip, "getMiHuaMiniOrder", id, money).params("pay_type", payType).params("pay_way", payWay)
                .execute(callback);
    }

    /** 京扬港 pay; the callback hears the whole answer (data.info.data.status, prepay_url or prepay_res). */
    @SuppressWarnings("unchecked")
    public static void getjygMiniOrder(boolean svip, String id, String money, String payType, String payWay,
                                       AbsCallback callback) {
        vipOrder(svip, "getJygMiniOrder", id, money).params("pay_type", payType).params("pay_way", payWay)
                .execute(callback);
    }
}
