/*
 * Runs the coin recharge screen: it fetches the balance, the payment methods and the coin
 * packages, shows them in two grids, and starts a payment for the chosen package with the chosen
 * method. A package tap only records mCoinBean. A payment-method tap checks the agreement box,
 * shows the loading dialog and dispatches on the method id string to one channel's order request.
 * Most channels finish by handing a URL, order id or mini-program request to another app, and ids
 * matched by no branch go to PayPresenter. PayPal runs as order, then token, then Braintree, then
 * the paySuccess(nonce) callback, status update and balance refresh. BaoFu runs as signed-card
 * list, card choice, order, SMS code dialog, then confirm.
 */
package com.pelbelia.main.activity;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutCompat;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.braintreepayments.api.BraintreeFragment;
import com.braintreepayments.api.PayPal;
import com.braintreepayments.api.models.PayPalRequest;
import com.lzy.okgo.callback.AbsCallback;
import com.lzy.okgo.model.Response;
import com.suning.aggregate.paysdk.SNFPayConfig;
import com.suning.aggregate.paysdk.SNFPayManager;
import com.suning.aggregate.paysdk.interfaces.PayResultListener;
import com.tencent.mm.opensdk.constants.Build;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.modelbiz.WXOpenCustomerServiceChat;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.pelbelia.common.CommonAppConfig;
import com.pelbelia.common.HtmlConfig;
import com.pelbelia.common.activity.AbsActivity;
import com.pelbelia.common.activity.WebViewActivity;
import com.pelbelia.common.activity.WebViewXActivity;
import com.pelbelia.common.bean.CoinBean;
import com.pelbelia.common.bean.CoinPayBean;
import com.pelbelia.common.custom.ItemDecoration;
import com.pelbelia.common.event.CoinChangeEvent;
import com.pelbelia.common.http.CommonHttpUtil;
import com.pelbelia.common.http.HttpCallback;
import com.pelbelia.common.http.HttpLoggingInterceptor;
import com.pelbelia.common.interfaces.SNFPayImp;
import com.pelbelia.common.pay.PayCallback;
import com.pelbelia.common.pay.PayPresenter;
import com.pelbelia.common.pay.paypal.BraintreeUtils;
import com.pelbelia.common.utils.DialogUitl;
import com.pelbelia.common.utils.L;
import com.pelbelia.common.utils.SpUtil;
import com.pelbelia.common.utils.StringUtil;
import com.pelbelia.common.utils.ToastUtil;
import com.pelbelia.common.utils.WordUtil;
import com.pelbelia.main.R;
import com.pelbelia.main.adapter.RechargeCoinsPriceAdapter;
import com.pelbelia.main.adapter.RechargePayAdapter;
import com.pelbelia.main.bean.BaoFuCoinPayBean;
import com.pelbelia.main.bean.BaoFuConfirmBean;
import com.pelbelia.main.bean.BaofuPayBankListBean;
import com.pelbelia.main.bean.KjWxPayBean;
import com.pelbelia.main.dialog.BaoFuCodeDialog;
import com.pelbelia.main.dialog.BaoFuPayListDialog;
import com.pelbelia.main.http.MainHttpUtil;
import com.pelbelia.main.utils.ZhiFuUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 充值中心
 * */
@Route(path = "/main/MyCoinNewActivity")
public class MyCoinNewActivity extends AbsActivity implements View.OnClickListener, RechargeCoinsPriceAdapter.ActionListener,RechargePayAdapter.PayListener, BraintreeUtils.IPayResultListener {
    private static final String TAG = "MyCoinNewActivity";
    /**
     * Parsed from the server's "coin" string in loadData and after a PayPal payment, and passed to
     * PayPresenter as its balance.
     */
    private long mBalanceValue;//用户币，余额
    /**
     * Null until the price adapter reports a selection through onItemClick or onDefaultClick.
     * Payment taps return before any order request while it is null, and every branch reads its
     * id, coin and money.
     */
    private CoinBean mCoinBean;//当前选中的充值规则
    private TextView goldNum;
    private RecyclerView priceRev,payRev;
    private RechargeCoinsPriceAdapter priceAdapter;
    private RechargePayAdapter payAdapter;
    private LinearLayoutCompat agree;
    private CheckBox checkBox;
    private PayPresenter mPayPresenter;
    /**
     * Loading dialog created anew on each payment-method tap; the channel branches dismiss it
     * themselves, mostly inside their response callbacks.
     */
    private Dialog dialog;
    /**
     * Set from mCoinBean.getMoney() on every payment tap, not only for PayPal: it is the PayPal
     * amount and also the money shown in the BaoFu card list dialog.
     */
    private String mBraintreeMoney;//购买价格
    /**
     * Order id returned by getPaypalOrder; payResult later sends it back to the server together
     * with the Braintree nonce.
     */
    private String mBraintreeOrderId;
    private SwipeRefreshLayout mRefreshLayout;
    /**
     * Kept between BaoFu attempts so later calls only update its money. Set back to null after
     * "add bank" so the next attempt builds it again with a fresh card list.
     */
    private BaoFuPayListDialog baoFuPayListDialog;

    /**
     * Protocol number of the chosen signed card, the first string of the selected inner list.
     * chargeBaoFuPay sends it to the server.
     */
    private String protocol_no;
    private String inputCode;
    /**
     * BaoFu order number from chargeBaoFuPay's response; baoFuConfirmPay sends it together with
     * inputCode.
     */
    private String orderNo;
    private BaoFuCodeDialog baoFuCodeDialog;
    /**
     * Built in getBaoFuPayList and reused by baoFuConfirmPay. The confirm step can only be reached
     * through card list, then order, then code dialog, so it is always built by then.
     */
    private OkHttpClient okHttpClient;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_coin_new;
    }

    @Override
    protected void main() {
        // Wires the views, configures the payment presenter and the two adapters, then registers
        // for events. The lists stay empty until loadData runs from onResume.
        super.main();
        setTitle("充值中心");
        mRefreshLayout=findViewById(R.id.refreshLayout);
        goldNum=findViewById(R.id.gold_number);
        priceRev=findViewById(R.id.recyclerView);
        payRev=findViewById(R.id.pay_recyclerView);
        agree=findViewById(R.id.agree_cb);
        checkBox=findViewById(R.id.checkBox);
        agree.setOnClickListener(this);
        findViewById(R.id.tv_right).setOnClickListener(this);
        mRefreshLayout.setColorSchemeResources(R.color.global);
        // Pull-to-refresh reruns the same request as onResume; loadData's onFinish stops the
        // spinner whether or not the request succeeded.
        mRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadData();
            }
        });

        // The presenter serves the fallback branch of the payment dispatch; the two service names
        // are the API methods it calls to create Alipay and WeChat orders.
        mPayPresenter = new PayPresenter(this);
        mPayPresenter.setServiceNameAli("Charge.getAliOrder");//获取ali订单号的地址
        mPayPresenter.setServiceNameWx("Charge.getWxOrder");//获取wx订单号的地址
        mPayPresenter.setAliCallbackUrl(HtmlConfig.ALI_PAY_COIN_URL);

        // An SDK-reported success is not taken as final: the presenter is asked to check the
        // payment result with the server.
        mPayPresenter.setPayCallback(new PayCallback() {
            @Override
            public void onSuccess() {
                if (mPayPresenter != null) {
                    mPayPresenter.checkPayResult();
                }
            }

            @Override
            public void onFailed() {

            }
        });

        // Three-column package grid; the decoration only adds item offsets and draws nothing.
        priceRev.setLayoutManager(new GridLayoutManager(this, 3));
        ItemDecoration itemDecoration=new ItemDecoration(mContext,0,5,5);
        itemDecoration.setOnlySetItemOffsetsButNoDraw(true);
        priceRev.addItemDecoration(itemDecoration);
        // Both adapters start with empty lists and are filled by loadData through setList.
        priceAdapter=new RechargeCoinsPriceAdapter(this,new ArrayList<>());
        priceRev.setAdapter(priceAdapter);
        priceAdapter.setActionListener(this);

        // Two-column grid of payment methods; taps come back through onItemClick(CoinPayBean).
        payRev.setLayoutManager(new GridLayoutManager(this, 2));
        payAdapter=new RechargePayAdapter(this,new ArrayList<>());
        payRev.setAdapter(payAdapter);
        payAdapter.setPayListener(this);

        // EventBus throws if the same subscriber registers twice, so registration is guarded
        // because main may run again on the same object.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        /*Braintree 支付 */
        BraintreeUtils.setPayResultListener(this);

    }

    /**
     * Replaces the balance text, both adapter lists and the presenter's Alipay and WeChat settings
     * from one response, so each resume or refresh shows the server's current state.
     */
    private void loadData() {
        CommonHttpUtil.getBalance(new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                // Only a zero code with at least one info entry is used, and only info[0] is read.
                // Any other result leaves the screen as it was.
                if (code == 0 && info.length > 0) {
                    JSONObject obj = JSON.parseObject(info[0]);
                    String coin = obj.getString("coin");
                    // The coin value must be a plain whole-number string: "1200" becomes 1200,
                    // while text such as "12.5" makes parseLong throw.
                    mBalanceValue = Long.parseLong(coin);
                    goldNum.setText(coin);
                    List<CoinPayBean> paylist = JSON.parseArray(obj.getString("paylist"),CoinPayBean.class);
                    if(payAdapter!=null){
                        payAdapter.setList(paylist);
                    }

                    List<CoinBean> rules = JSON.parseArray(obj.getString("rules"), CoinBean.class);

                    if (priceAdapter != null) {
                        priceAdapter.setList(rules);
                    }

                    // These values feed the presenter's default payment branch: the balance, the
                    // Alipay partner, seller id and key, and the WeChat app id.
                    mPayPresenter.setBalanceValue(mBalanceValue);
                    mPayPresenter.setAliPartner(obj.getString("aliapp_partner"));
                    mPayPresenter.setAliSellerId(obj.getString("aliapp_seller_id"));
                    mPayPresenter.setAliPrivateKey(obj.getString("aliapp_key"));
                    mPayPresenter.setWxAppID(obj.getString("wx_appid"));
                }
            }

            @Override
            public void onFinish() {
                // Runs after success or failure, so the pull-to-refresh spinner never stays on.
                if (mRefreshLayout != null) {
                    mRefreshLayout.setRefreshing(false);
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading on every resume also refreshes the balance after the user comes back from an
        // external payment app.
        loadData();
    }


    @Override
    public void onClick(View view) {
        // The agreement row opens the agreement page; agreeing is only the separate checkbox,
        // which payment taps test.
        if(view.getId()==R.id.agree_cb){
            WebViewActivity.forward(mContext, HtmlConfig.CHARGE_PRIVCAY);
        }else if(view.getId()==R.id.tv_right){
            intoService();
        }
    }

    /**
     * A configured URL containing "work.weixin" opens WeChat customer service chat. Any other URL
     * gets name and desc parameters appended and opens in the in-app web view.
     */
    private void intoService() {
        String url = CommonAppConfig.getInstance().getConfig().getCustomer();
        if (url.contains("work.weixin")){//小程序客服
            IWXAPI iwxapi = WXAPIFactory.createWXAPI(mContext, "YOUR_WX_APP_ID");
            int wxSdkVersion = iwxapi.getWXAppSupportAPI();
            // The chat request is sent only when the installed WeChat reports API support at or
            // above the customer-service level; otherwise nothing happens.
            if (wxSdkVersion >= Build.SUPPORT_OPEN_CUSTOMER_SERVICE_CHAT) {
                WXOpenCustomerServiceChat.Req req = new WXOpenCustomerServiceChat.Req();
                req.corpId = "YOUR_WX_CORP_ID";
                req.url = url;
                iwxapi.sendReq(req);
            }
        }else {
            // The parameters are appended straight after the URL, so it is expected to end in "?"
            // or "&". For example, "…/chat?" becomes "…/chat?name=<vip name>&desc=<uid>".
            url = url +  "name=" + SpUtil.getInstance().getStringValue("Vip_name")+ "&desc=" + CommonAppConfig.getInstance().getUid();
            WebViewXActivity.forward(mContext, url);
        }
    }


    /**
     * A tap on a package only records it; nothing is charged until a payment method is tapped.
     */
    @Override
    public void onItemClick(CoinBean bean) {
        mCoinBean=bean;
    }

    /**
     * Same effect as a tap: whichever of the two callbacks fires last decides the package that
     * gets paid for.
     */
    @Override
    public void onDefaultClick(CoinBean bean) {
        mCoinBean=bean;
    }

    @Override
    public void onItemClick(CoinPayBean payBean) {
        // Without the agreement box checked, the tap only shows a toast and no dialog or request
        // is created.
        if (!checkBox.isChecked()) {
            ToastUtil.show("清先阅读并同意《充值协议》");
            return;
        }
        dialog = DialogUitl.loadingDialog(this);
        dialog.show();
        if (mPayPresenter == null) {
            return;
        }
        if (mCoinBean == null) {
            return;
        }

        // Every branch below reads mCoinBean; money is captured here for the PayPal and BaoFu
        // flows.
        mBraintreeMoney = mCoinBean.getMoney();
        //paypal
        if("paypal".equals(payBean.getId())){
            // PayPal first creates a server order to get the order id, then fetches a Braintree
            // token, then opens the PayPal sheet.
            CommonHttpUtil.getPaypalOrder(payBean.getId(),mCoinBean.getPaypalCoin(), mBraintreeMoney,new HttpCallback() {
                @Override
                public void onSuccess(int code, String msg, String[] info) {
                    dialog.dismiss();
                    JSONObject obj = JSON.parseObject(info[0]);
                    mBraintreeOrderId = obj.getString("orderid");
                    getBraintreeToken(mBraintreeMoney);
                }
            });
        }else if("fuyoumini_ali".equals(payBean.getId())){//支付宝2.0
            String money = mCoinBean.getMoney();
            String params=null;
            // When pay_type is empty, params stays null and only the service name reaches
            // StringUtil.contact. Otherwise it carries, for example,
            // "&uid=7&money=6&changeid=2&coin=60&pay_type=…".
            if(!payBean.getPay_type().isEmpty()){
                params = "&uid="+CommonAppConfig.getInstance().getUid()+"&money="+money+"&changeid="+mCoinBean.getId()+"&coin="+mCoinBean.getCoin()
                        +"&pay_type="+payBean.getPay_type();
            }

            CommonHttpUtil.getFuYouZfb(StringUtil.contact("Charge.getFuyouMiniOrder",params), new HttpCallback() {
                @Override
                public void onSuccess(int code, String msg, String[] info) {
                    if (code == 0 && info.length > 0) {

                        dialog.dismiss();
                        JSONObject obj = JSON.parseObject(info[0]);

                        // The server returns a payment page as token_url; it is opened with a VIEW
                        // intent, and an exception, such as no app handling the URL, is only
                        // printed.
                        String url = obj.getString("token_url");
                        try {
                            Intent intent = new Intent();
                            intent.setAction("android.intent.action.VIEW");
                            Uri content_url = Uri.parse(url);
                            intent.setData(content_url);
                            startActivity(intent);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            });
        }else if("fuyoumini_wx".equals(payBean.getId())){//微信H5
            // Same request and handling as the Alipay 2.0 branch; only the bean's pay_type makes
            // the order differ.
            String money = mCoinBean.getMoney();
            String params=null;
            if(!payBean.getPay_type().isEmpty()){
                 params = "&uid="+CommonAppConfig.getInstance().getUid()+"&money="+money+"&changeid="+mCoinBean.getId()+"&coin="+mCoinBean.getCoin()
                +"&pay_type="+payBean.getPay_type();
            }
            CommonHttpUtil.getFuYouZfb(StringUtil.contact("Charge.getFuyouMiniOrder",params), new HttpCallback() {
                @Override
                public void onSuccess(int code, String msg, String[] info) {
                    if (code == 0 && info.length > 0) {

                        dialog.dismiss();
                        JSONObject obj = JSON.parseObject(info[0]);

                        String url = obj.getString("token_url");
                        try {
                            Intent intent = new Intent();
                            intent.setAction("android.intent.action.VIEW");
                            Uri content_url = Uri.parse(url);
                            intent.setData(content_url);
                            startActivity(intent);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            });
        }else if("kjalipay".equals(payBean.getId())||"kjwxapp".equals(payBean.getId())){
            // 这两种支付方式在此不做处理
        }else if("kjmini".equals(payBean.getId())){
            // Requests a mini-program order and opens the returned openlink with a VIEW intent.
            MainHttpUtil.getWxMiniAppOrder(mCoinBean.getId(),
                    mCoinBean.getCoin(), mCoinBean.getMoney(),
                    new HttpCallback() {
                        @Override
                        public void onSuccess(int code, String msg, String[] info) {
                            dialog.dismiss();
                            Log.e("qqqqqq",info[0]);
                            KjWxPayBean data = JSON.parseObject(info[0], KjWxPayBean.class);

                            Intent intent = new Intent();
                            intent.setAction("android.intent.action.VIEW");
                            Uri content_url = Uri.parse(data.getOpenlink());
                            intent.setData(content_url);
                            startActivity(intent);
                        }
                    }
            );
        }else if("sandmini".equals(payBean.getId())){
            MainHttpUtil.getWxMiniAppOrderSand(mCoinBean.getId(),
                    mCoinBean.getCoin(), mCoinBean.getMoney(),
                    new HttpCallback() {
                        @Override
                        public void onSuccess(int code, String msg, String[] info) {
                            // An empty or missing info array means no order, so the server message
                            // is shown; in this case the loading dialog stays open.
                            if (info == null || info.length <= 0) {
                                ToastUtil.show(msg);
                                return;
                            }
                            dialog.dismiss();
                            Log.e("qqqqqq",info[0]);
                            KjWxPayBean data = JSON.parseObject(info[0], KjWxPayBean.class);

                            Intent intent = new Intent();
                            intent.setAction("android.intent.action.VIEW");
                            Uri content_url = Uri.parse(data.getOpenlink());
                            intent.setData(content_url);
                            startActivity(intent);
                        }
                    }
            );
        }else if("zhifu_alipay_app_pay".equals(payBean.getId())){
            // The response nests the payment code at data.qrCode, which ZhiFuUtils.openAliPay
            // hands to the Alipay side.
            CommonHttpUtil.getZhifuMiniOrder(CommonAppConfig.getInstance().getUid(), mCoinBean.getMoney(), mCoinBean.getId(), mCoinBean.getCoin(), payBean.getPay_type(), new HttpCallback() {
                @Override
                public void onSuccess(int code, String msg, String[] info) {
                    if (code == 0 && info.length > 0) {

                        dialog.dismiss();
                        JSONObject obj = JSON.parseObject(info[0]);
                        JSONObject data = obj.getJSONObject("data");
                        String codeUrl =  data.getString("qrCode");
                        ZhiFuUtils.openAliPay(mContext, codeUrl);
                    }
                }
            });

        }else if("zhifu_weixin_app_pay".equals(payBean.getId())){
            CommonHttpUtil.getZhifuMiniOrder(CommonAppConfig.getInstance().getUid(), mCoinBean.getMoney(), mCoinBean.getId(), mCoinBean.getCoin(), payBean.getPay_type(), new HttpCallback() {
                @Override
                public void onSuccess(int code, String msg, String[] info) {
                    if (code == 0 && info.length > 0) {
                        dialog.dismiss();
                        JSONObject obj = JSON.parseObject(info[0]);
                        JSONObject data = obj.getJSONObject("data");
                        String codeUrl =  data.getString("qrCode");
                        // Unlike the Alipay branch, an empty qrCode is skipped here and nothing is
                        // opened.
                        if (!TextUtils.isEmpty(codeUrl)){
                            ZhiFuUtils.openWechat(mContext, codeUrl);
                        }
                    }
                }
            });

        }
        else if("yifubao_weixin_pay".equals(payBean.getId())){//苏宁
            CommonHttpUtil.getSuNingPolymerizationWX(CommonAppConfig.getInstance().getUid(), mCoinBean.getMoney(), mCoinBean.getId(), mCoinBean.getCoin(), payBean.getPay_type(), new HttpCallback() {
                @Override
                public void onSuccess(int code, String msg, String[] info) {
                    if (code == 0 && info.length > 0) {
                        dialog.dismiss();
                        JSONObject obj = JSONObject.parseObject(info[0]);
                        JSONObject data = obj.getJSONObject("data");
                        Boolean success = data.getBoolean("success");
                        String snf_tradeOrderId = data.getString("tradeOrderId");
                        // The order counts only when data.success is true and tradeOrderId is
                        // non-empty; otherwise the server message is shown.
                        if (!success || TextUtils.isEmpty(snf_tradeOrderId)){
                            ToastUtil.show(msg);
                            return;
                        }
                        IWXAPI wxApi = WXAPIFactory.createWXAPI(MyCoinNewActivity.this, "YOUR_WX_APP_ID");
                        wxApi.registerApp("YOUR_WX_APP_ID");
                        // The SNFPay manager is initialised on each payment with a WeChat API
                        // wrapped in SNFPayImp, and then asked to start the WeChat mini-program
                        // payment for the trade order.
                        SNFPayManager.getInstance().init(new SNFPayConfig.Builder()
                                .setSnfPayInterface(new SNFPayImp(wxApi))
                                .build());
                        SNFPayManager.getInstance().doWXMiniPay(snf_tradeOrderId, new PayResultListener() {
                            @Override
                            public void success() {

                            }

                            @Override
                            public void fail(String errmsg) {
                                ToastUtil.show(errmsg);
                            }
                        });
                    }
                }
            });


        }
        else if("adapay_weixin_pay".equals(payBean.getId())) {//Adapay 微信小程序
                // No server order is created here: the mini program gets the token, uid, coin,
                // money, package id and chargetype=0 in its page path and creates the order
                // itself.
                dialog.dismiss();
                IWXAPI api = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID");
                WXLaunchMiniProgram.Req launchMiniProgramReq = new WXLaunchMiniProgram.Req();
                launchMiniProgramReq.userName = "YOUR_MINI_PROGRAM_ID";//替换成你的原始id
                launchMiniProgramReq.path = "/pages/index/index?" + StringUtil.contact("token=" + CommonAppConfig.getInstance().getToken() + "&uid=" + CommonAppConfig.getInstance().getUid()+ "&coin=" + mCoinBean.getCoin() + "&money=" + mCoinBean.getMoney() + "&changeid=" + mCoinBean.getId() + "&chargetype=0");//拉起小程序页面的可带参路径，不填默认拉起小程序首页
                launchMiniProgramReq.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE;//版本
                api.sendReq(launchMiniProgramReq);

        } else if ("mihua_zhifubo_h5_pay".equals(payBean.getId())) {//支付宝 H5
            // convertResponse turns the raw body into a fastjson value; onSuccess turns it back
            // into text and parses it as a JSONObject.
            CommonHttpUtil.getMiHuaMiniOrder(mCoinBean.getId(), mCoinBean.getCoin(), mCoinBean.getMoney(), payBean.getPay_way(), payBean.getPay_type(), new AbsCallback() {
                @Override
                public Object convertResponse(okhttp3.Response response) throws Throwable {
                    return JSON.parse(response.body().string());
                }

                @Override
                public void onSuccess(Response response) {
                    dialog.dismiss();
                    Object body = response.body();
                    JSONObject obj = JSON.parseObject(body.toString());
                    L.e(TAG,"MiHuaMini---body--------"+body.toString());
                    JSONObject data = obj.getJSONObject("data");
                    JSONObject info = data.getJSONObject("info");
                    int status = info.getIntValue("status");
                    // Status 1 under data.info means the order was created, and
                    // data.info.data.payUrl is opened in the browser or a matching app; any other
                    // status shows data.msg.
                    if (status == 1){
                        String url = info.getJSONObject("data").getString("payUrl");
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        startActivity(intent);
                    }else {
                        ToastUtil.show(data.getString("msg"));
                    }
                }
            });
        } else if ("jing_yang_gang_wx_pay".equals(payBean.getId())) {//微信
            CommonHttpUtil.getjygMiniOrder(mCoinBean.getId(), mCoinBean.getCoin(), mCoinBean.getMoney(), payBean.getPay_way(), payBean.getPay_type(), new AbsCallback() {
                private String prepay_url;

                @Override
                public Object convertResponse(okhttp3.Response response) throws Throwable {
                    return JSON.parse(response.body().string());
                }

                @Override
                public void onSuccess(Response response) {
                    dialog.dismiss();
                    JSONObject obj = JSON.parseObject(response.body().toString());
                    JSONObject data = obj.getJSONObject("data");
                    // Success needs data.code 0 and then info.data.status "0". A non-zero code
                    // shows data.msg, and a non-"0" status shows the nested message.
                    int code = data.getIntValue("code");
                    if (code == 0) {
                        JSONObject info = data.getJSONObject("info");
                        if (info != null) {
                            JSONObject data1 = info.getJSONObject("data");
                            String data1status = data1.getString("status");
                            if (data1status.equals("0")) {
                                // prepay_url is used when present; otherwise prepay_res is opened
                                // instead.
                                prepay_url = data1.getString("prepay_url");//H5支付
                                if (TextUtils.isEmpty(prepay_url)){//小程序扫码支付
                                    prepay_url = data1.getString("prepay_res");
                                }
                                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(prepay_url));
                                startActivity(intent);
                            } else {
                                String message = data1.getString("message");
                                ToastUtil.show(message);
                            }
                        }
                    } else {
                        ToastUtil.show(data.getString("msg"));
                    }
                }
            });

        } else if ("jing_yang_gang_ali_pay".equals(payBean.getId())) {//支付宝
            CommonHttpUtil.getjygMiniOrder(mCoinBean.getId(), mCoinBean.getCoin(), mCoinBean.getMoney(), payBean.getPay_way(), payBean.getPay_type(), new AbsCallback() {
                private String prepay_url;

                @Override
                public Object convertResponse(okhttp3.Response response) throws Throwable {
                    return JSON.parse(response.body().string());
                }

                @Override
                public void onSuccess(Response response) {
                    CommonHttpUtil.getjygMiniOrder(mCoinBean.getId(), mCoinBean.getCoin(), mCoinBean.getMoney(), payBean.getPay_way(), payBean.getPay_type(), new AbsCallback() {
                        @Override
                        public Object convertResponse(okhttp3.Response response) throws Throwable {
                            return JSON.parse(response.body().string());
                        }

                        @Override
                        public void onSuccess(Response response) {
                            dialog.dismiss();
                            try {
                                JSONObject obj = JSON.parseObject(response.body().toString());
                                JSONObject data = obj.getJSONObject("data");

                                // Reads the same structure as the WeChat branch: code under data,
                                // status and prepay_url or prepay_res under data.info.data.
                                int code = data.getIntValue("code");
                                if (code == 0) {
                                    JSONObject info = data.getJSONObject("info");
                                    JSONObject data1 = info.getJSONObject("data");
                                    String data1status = data1.getString("status");
                                    if (data1status.equals("0")) {
                                        prepay_url = data1.getString("prepay_url");//H5支付
                                        if (TextUtils.isEmpty(prepay_url)){//小程序扫码支付
                                            prepay_url = data1.getString("prepay_res");
                                        }
                                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(prepay_url));
                                        startActivity(intent);
                                    } else {
                                        String message = data1.getString("message");
                                        ToastUtil.show(message);
                                    }
                                } else {
                                    ToastUtil.show(data.getString("msg"));
                                }
                            } catch (Exception e) {

                            }
                        }
                    });
                }
            });

        } else if ("baofu_ka".equals(payBean.getId())) {//宝付代收
            // Hands over to the BaoFu chain; getBaoFuPayList dismisses the loading dialog once the
            // card list request ends.
            L.e(TAG,"包支付-----------开始");
            getBaoFuPayList();
        }
        else {
            // Fallback for every other method id: the presenter gets the method id and amount,
            // goodsName (for example coin "60" plus the method name) and the query string
            // "&uid=…&money=…&changeid=…&coin=…".
            dialog.dismiss();
            String goodsName = StringUtil.contact(mCoinBean.getCoin(), payBean.getName());
            String info = StringUtil.contact("&uid=", CommonAppConfig.getInstance().getUid(), "&money=", mCoinBean.getMoney(), "&changeid=", mCoinBean.getId(), "&coin=", mCoinBean.getCoin());
            mPayPresenter.pay(payBean.getId(), mCoinBean.getMoney(), goodsName, info);

        }

    }

    /**
     * lists is null when the user has no signed card. It is only used when the dialog is first
     * built, because later calls keep the old dialog and change just the money.
     */
    private void showBaoFuPayListDialog(String money, final List<List<String>>lists) {
        if (baoFuPayListDialog == null){
            baoFuPayListDialog = new BaoFuPayListDialog(MyCoinNewActivity.this, money,lists );
            baoFuPayListDialog.setOnBaoFuDialogClickListener(new BaoFuPayListDialog.OnBaoFuDialogClickListener() {
                @Override
                public void onItemClick(int position) {
                    // Each inner list describes one signed card, and its first element is the
                    // protocol number the order request needs.
                    protocol_no = lists.get(position).get(0);
                    chargeBaoFuPay();
                }

                @Override
                public void onAddBankClick() {
                    Intent intent = new Intent(MyCoinNewActivity.this,BaoFuAddDataActivity.class);
                    startActivity(intent);
                    baoFuPayListDialog.dismiss();
                    // built again next time, so that the card just signed up lists
                    baoFuPayListDialog = null;
                }
            });
        }else {
            baoFuPayListDialog.setMoney(money);
        }
        baoFuPayListDialog.show();
    }
    /** 包支付 **/
    private void chargeBaoFuPay() {
        // Places the BaoFu order for the selected package and card. The card list dialog is
        // dismissed whatever the result, and success moves on to the SMS code step.
        CommonHttpUtil.chargeBaoFuPay("Charge.getBaofu",mCoinBean.getId(), mCoinBean.getMoney(), mCoinBean.getCoin(),protocol_no, new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                baoFuPayListDialog.dismiss();
                if (code == 0 && info.length > 0) {

                    BaoFuCoinPayBean baoFuCoinPayBean = JSON.parseObject(info[0], BaoFuCoinPayBean.class);
                    // The order number is kept in a field because the code dialog's callback
                    // confirms the payment later without parameters.
                    orderNo = baoFuCoinPayBean.getData().getOrderNo();
                    L.e(TAG,"orderNo============="+orderNo);
                    showBaoFuCodeDialog();
                }else {
                    ToastUtil.show(msg);
                }
            }

        });
    }
    //显示验证码弹窗
    private void showBaoFuCodeDialog() {
        // A new code dialog is built on each call; when the user finishes typing, the code is
        // stored and the payment confirmed.
        baoFuCodeDialog = new BaoFuCodeDialog(MyCoinNewActivity.this);
        baoFuCodeDialog.show();
        baoFuCodeDialog.setOnCodeInputListener(new BaoFuCodeDialog.OnCodeInputListener() {
            @Override
            public void onComplete(String input) {
                inputCode = input;
                baoFuConfirmPay();
            }
        });
    }
    private void baoFuConfirmPay() {
        // Posts straight through OkHttp instead of CommonHttpUtil, sending the user id, session
        // token, order number and SMS code as form fields.
        FormBody body = new FormBody.Builder()
                .add("user_id", CommonAppConfig.getInstance().getId())
                .add("token", CommonAppConfig.getInstance().getToken())
                .add("order_no", orderNo)
                .add("sms_str", inputCode)
                .build();
        Request request = new Request.Builder()
                .url(CommonAppConfig.HOST + "/appapi/Baofu/confirmPay")
                .post(body)
                .build();
        okHttpClient.newCall(request).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {

            }

            @Override
            public void onResponse(Call call, okhttp3.Response response) throws IOException {
                // OkHttp calls back on a worker thread and the body can be read only once, so it
                // is read here and the parsed result is handled on the UI thread.
                String result = response.body().string();
                final String json = result.trim();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            BaoFuConfirmBean baoFuConfirmBean = JSON.parseObject(json, BaoFuConfirmBean.class);
                            // Code 200 shows the success message and closes the dialog. Any other
                            // code shows the bank's response message and opens a fresh code dialog
                            // so the same order can be retried.
                            if (baoFuConfirmBean.getCode() == 200){
                                ToastUtil.show(baoFuConfirmBean.getData().getMsg());
                                baoFuCodeDialog.dismiss();
                            }else {
                                ToastUtil.show(baoFuConfirmBean.getData().getData().getBizRespMsg());
                                baoFuCodeDialog.dismiss();
                                showBaoFuCodeDialog();
                            }
                        } catch (Exception e) {

                        }
                    }
                });
            }
        });
    }
    /**
     * 获取包支付列表
     **/
    private void getBaoFuPayList() {

        // Builds a client with basic request logging and stores it in the field so the confirm
        // step reuses it.
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor("http");
        loggingInterceptor.setPrintLevel(HttpLoggingInterceptor.Level.BASIC);
        builder.addInterceptor(loggingInterceptor);
        okHttpClient = builder.build();
        //1、构建表单
        FormBody formBody = new FormBody.Builder()
                .add("user_id", CommonAppConfig.getInstance().getId())
                .add("token", CommonAppConfig.getInstance().getToken())
                .build();
        //2、发起请求
        Request request = new Request.Builder()
                .url(CommonAppConfig.HOST + "/appapi/Baofu/historicalSigning")
                .post(formBody)
                .build();
        //3、回调
        okHttpClient.newCall(request).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                dialog.dismiss();
            }

            @Override
            public void onResponse(Call call, okhttp3.Response response) throws IOException {
                dialog.dismiss();
                String result = response.body().string();
                final String json = result.trim();
                try {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Code 200 means signed cards exist and data is a list of string
                            // lists. Any other code opens the dialog with no list, leaving only
                            // the option to add a card.
                            JSONObject jsonObject = JSON.parseObject(json);
                            int code = jsonObject.getIntValue("code");
                            if (code == 200){//有银行卡
                                BaofuPayBankListBean baofuPayBankListBean = JSON.parseObject(json, BaofuPayBankListBean.class);
                                List<List<String>>lists = baofuPayBankListBean.getData();
                                showBaoFuPayListDialog(mBraintreeMoney,lists);
                            }else {//没有，去添加
                                showBaoFuPayListDialog(mBraintreeMoney,null);
                            }
                        }
                    });
                } catch (Exception e) {

                }
            }
        });
    }

    /** 获取 Braintree token **/
    private void getBraintreeToken(String money) {
        // An empty braintreeToken in a successful response shows a "cannot pay" message; a
        // non-zero code shows the server message.
        CommonHttpUtil.getPayToken(new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                if (code == 0 && info.length > 0) {
                    JSONObject obj = JSON.parseObject(info[0]);
                    String token = obj.getString("braintreeToken");
                    if (TextUtils.isEmpty(token)) {
                        ToastUtil.show(WordUtil.getString(R.string.pay_pay_not));
                        return;
                    }
                    setupBraintree(money, token);
                } else {
                    ToastUtil.show(msg);
                }
            }
        });
    }

    /* braintree */
    public void setupBraintree(String money,String token) {
        // The amount string from the package is sent as a one-time USD sale. The outcome comes
        // back through paySuccess(nonce), payCancel or payFail.
        PayPalRequest payPalRequest = new PayPalRequest(money).currencyCode("USD").intent("sale");
        BraintreeFragment braintreeFragment = BraintreeUtils.init(this, token);
        // BraintreeUtils.init gives null when it cannot set up the fragment; the user then sees a
        // toast and no PayPal sheet opens.
        if(braintreeFragment != null){
            PayPal.requestOneTimePayment(braintreeFragment, payPalRequest);
        }else{
            ToastUtil.show(WordUtil.getString(R.string.pay_pay_isure));
        }

    }

    /**
     * Updates only the balance text from the event on the main thread; mBalanceValue keeps its old
     * value until the next loadData.
     */
    @Subscribe (threadMode = ThreadMode.MAIN)
    public void onCoinChangeEvent(CoinChangeEvent e) {
        /*充值后，支付成功的币数刷新*/
        if(goldNum != null){
            goldNum.setText(e.getCoin());
        }
    }

    /**
     * Braintree result callback: the nonce must be confirmed by the server before the coins count.
     */
    @Override
    public void paySuccess(String nonce) {
        payResult(nonce);
    }

    /**更新 paypal 支付状态 */
    private void payResult(String nonce) {
        // The server settles the PayPal order using the order id and money saved at order time
        // plus the nonce; only code 0 refreshes the balance and shows success.
        CommonHttpUtil.updatePaymentStatus(mBraintreeOrderId,
                mBraintreeMoney, nonce, new HttpCallback() {
                    @Override
                    public void onSuccess(int code, String msg, String[] info) {
                        if (code == 0) {
                            paySuccess();
                            ToastUtil.show(WordUtil.getString(R.string.pay_pal_success));
                        }
                    }
                });
    }

    /**
     * Re-reads only the balance, not the payment methods or packages, and updates both the field
     * and the text.
     */
    private void paySuccess() {
        //查询余额值
        CommonHttpUtil.getBalance(new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                if (code == 0 && info.length > 0) {
                    JSONObject obj = JSON.parseObject(info[0]);
                    String coin = obj.getString("coin");
                    mBalanceValue = Long.parseLong(coin);
                    goldNum.setText(coin);
                }
            }

            @Override
            public void onFinish() {
                if (mRefreshLayout != null) {
                    mRefreshLayout.setRefreshing(false);
                }
            }
        });
    }

    @Override
    public void payCancel() {
        ToastUtil.show(WordUtil.getString(R.string.pay_pal_cancel));
    }

    @Override
    public void payFail() {
        ToastUtil.show(WordUtil.getString(R.string.pay_pal_fail));
    }

    /**
     * Receives WeChat SDK responses posted as BaseResp. After the first one the activity
     * unregisters from EventBus, so later events, including CoinChangeEvent, no longer reach this
     * screen.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPayResponse(BaseResp baseResp) {
        L.e("resp---微信支付回调---->" + baseResp.errCode);
        mContext = null;
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }

    }


}
