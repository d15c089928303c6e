/*
 * Runs the VIP purchase screen: it shows the user's avatar and nickname, a grid of member
 * benefits, a horizontal row of price plans and a list of payment methods, and it starts the
 * chosen payment when the pay bar is tapped. Each onResume first fetches the permanent-VIP flag.
 * When that request ends, it loads the plan, payment and benefit lists, fills the three adapters
 * and sets the pay-button text from the last plan. The selected plan is the price adapter's
 * checked index, and the selected method is coinPayBean, which the pay adapter sets on a tap or by
 * its default choice. A pay tap dispatches on the method id to PayPresenter helpers, direct WeChat
 * requests or HTTP calls, and the baofu_ka route chains three requests that pass okHttpClient,
 * protocol_no, orderNo and inputCode along through fields.
 */
package com.pelbelia.main.fragment;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lzy.okgo.callback.AbsCallback;
import com.lzy.okgo.model.Response;
import com.makeramen.roundedimageview.RoundedImageView;
import com.suning.aggregate.paysdk.SNFPayConfig;
import com.suning.aggregate.paysdk.SNFPayManager;
import com.suning.aggregate.paysdk.interfaces.PayResultListener;
import com.tencent.mm.opensdk.constants.Build;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.modelbiz.WXOpenCustomerServiceChat;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.pelbelia.common.CommonAppConfig;
import com.pelbelia.common.HtmlConfig;
import com.pelbelia.common.activity.WebViewActivity;
import com.pelbelia.common.activity.WebViewXActivity;
import com.pelbelia.common.bean.CoinBean;
import com.pelbelia.common.bean.CoinPayBean;
import com.pelbelia.common.custom.ItemDecoration;
import com.pelbelia.common.glide.ImgLoader;
import com.pelbelia.common.http.CommonHttpUtil;
import com.pelbelia.common.http.HttpCallback;
import com.pelbelia.common.http.HttpLoggingInterceptor;
import com.pelbelia.common.interfaces.OnItemClickListener;
import com.pelbelia.common.interfaces.SNFPayImp;
import com.pelbelia.common.pay.PayCallback;
import com.pelbelia.common.pay.PayPresenter;
import com.pelbelia.common.utils.L;
import com.pelbelia.common.utils.SpUtil;
import com.pelbelia.common.utils.StringUtil;
import com.pelbelia.common.utils.ToastUtil;
import com.pelbelia.common.utils.WordUtil;
import com.pelbelia.main.R;
import com.pelbelia.main.activity.BaoFuAddDataActivity;
import com.pelbelia.main.adapter.VipDescAdapter1;
import com.pelbelia.main.adapter.VipPriceAdapter1;
import com.pelbelia.main.bean.BaoFuCoinPayBean;
import com.pelbelia.main.bean.BaoFuConfirmBean;
import com.pelbelia.main.bean.BaofuPayBankListBean;
import com.pelbelia.main.bean.VipBuyBean;
import com.pelbelia.main.bean.VipDetail;
import com.pelbelia.main.dialog.BaoFuCodeDialog;
import com.pelbelia.main.dialog.BaoFuPayListDialog;
import com.pelbelia.main.http.MainHttpUtil;
import com.pelbelia.main.utils.ZhiFuUtils;
import com.pelbelia.one.adapter.VipPayAdapter;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;

/**
 * Acts as its own click listener for the pay bar, the agreement row, the privacy text and the
 * service icon, and onClick tells these apart by view id.
 */
public class VipRightFragment extends Fragment implements View.OnClickListener {
    private static final String TAG = "VipRightFragment";

    private View mView;
    private RecyclerView mPriceRv;
    private RecyclerView mVipDetailRv;
    private RecyclerView payRV;
    private VipPriceAdapter1 vipPriceAdapter;
    private VipDescAdapter1 adapter;
    private VipPayAdapter vipPayAdapter;
    private List<VipBuyBean> mBuyList;
    private List<CoinPayBean> mPayList;
    /**
     * Holds the first info string from getMyVip once parsed. Besides the three lists it supplies
     * the Alipay and WeChat settings for the presenter, plus isvip and endtime.
     */
    private JSONObject vipStatus;
    private PayPresenter mPayPresenter;
    private ImageView mTopImg;
    private RelativeLayout mRelativePay;
    /**
     * Holds the plan picked at the last pay tap. The BaoFu list, order and dialog steps read it
     * later, so it must be set before getBaoFuPayList runs.
     */
    private VipBuyBean vipBuyBean;
    //判断是否选择支付方式
    private CoinPayBean coinPayBean;
    private CheckBox agreeCheck;
    /**
     * Copy of isvip, empty until getMyVip succeeds. A value of "1" makes a price tap show the
     * renew or permanent text, and any other value shows the plain pay text.
     */
    private String vipOpen = "";
    private TextView priceTv;
    private String expireTime = "";//vip到期時間
    /**
     * Set from data.vip by getVipPermanent. A value of 1 turns the permanent plan's text into the
     * already-a-member message, and the field keeps its last value when a response carries no
     * data.
     */
    private int vip;//永久vip 判断
    private BaoFuCodeDialog baoFuCodeDialog;
    /**
     * Built in getBaoFuPayList and reused by baoFuConfirmPay, so the confirm request needs the
     * list request to have run first.
     */
    private OkHttpClient okHttpClient;
    private BaoFuPayListDialog baoFuPayListDialog;
    /**
     * Filled by chargeBaoFuPay from the order response and sent together with the SMS code in
     * baoFuConfirmPay.
     */
    private String orderNo;
    /**
     * Taken from the first string of the card row the user taps in the list dialog.
     */
    private String protocol_no;//协议号
    private String inputCode;
    /**
     * Holds the rows the list dialog currently shows, and an item tap indexes into it. It is null
     * when the card lookup returned a code other than 200.
     */
    private List<List<String>> mBankList;//宝付列表里的银行卡
    private TextView tipsTv;
    private List<VipDetail> mVipDetail;

    /**
     * Inflates the layout without attaching it, fills the header from the avatar and name saved in
     * SpUtil, routes the four click targets to onClick and sets up the three lists and the
     * presenter. Every adapter starts empty, and data arrives only after onResume triggers
     * getMyVip.
     */
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_vip_right, null, false);
        RoundedImageView avatarIv = mView.findViewById(R.id.avatar);
        TextView nameTv = mView.findViewById(R.id.name);
        // The agreement row is a separate view from the checkbox, and onClick flips the checkbox
        // when the row is tapped.
        View agreeCb = mView.findViewById(R.id.agree_cb);
        agreeCheck = mView.findViewById(R.id.vip_agree);
        TextView privacyTv = mView.findViewById(R.id.privacy_tv);
        String avatar = SpUtil.getInstance().getStringValue("AvatarThumb");
        String nick = SpUtil.getInstance().getStringValue("Vip_name");
        ImgLoader.displayAvatar(requireContext(), avatar, avatarIv);
        nameTv.setText(nick);
        mVipDetailRv = mView.findViewById(R.id.vip_details_recy);
        mPriceRv = mView.findViewById(R.id.vip_details_recy_open);
        priceTv = mView.findViewById(R.id.mText_Pay);
        mTopImg = mView.findViewById(R.id.top_vip);
        mRelativePay = mView.findViewById(R.id.mRelative_Pay);
        payRV = mView.findViewById(R.id.recycler_pay);
        mRelativePay.setOnClickListener(this);
        agreeCb.setOnClickListener(this);
        privacyTv.setOnClickListener(this);
        mView.findViewById(R.id.iv_service).setOnClickListener(this);
        tipsTv = mView.findViewById(R.id.tv_tips);
        initVipDetailRv();
        initVipPriceRv();
        initVipPay();
        initPayPresenter();
        return mView;
    }

    /**
     * Points the presenter at the VIP order services for Alipay and WeChat and at the VIP Alipay
     * callback page. The success and failure callbacks do nothing here. The Alipay partner, seller
     * id, key and WeChat app id are filled in later by getMyVip.
     */
    private void initPayPresenter() {
        mPayPresenter = new PayPresenter(requireActivity());
        mPayPresenter.setServiceNameAli("Vip.GetAliOrder");
        mPayPresenter.setServiceNameWx("Vip.GetWxOrder");
        mPayPresenter.setAliCallbackUrl(HtmlConfig.ALI_PAY_VIP_URL);
        mPayPresenter.setPayCallback(new PayCallback() {
            @Override
            public void onSuccess() {

            }

            @Override
            public void onFailed() {

            }
        });
    }

    /**
     * Runs on every return to this screen, for example after coming back from a payment app or the
     * add-card screen, so the plans and the status text are loaded again each time.
     */
    @Override
    public void onResume() {
        super.onResume();
        getVipPermanent();//答复之后再获取vip信息
    }

    /**
     * Fetches the permanent flag through a raw OkGo callback. convertResponse parses the body
     * string into a JSON value, and onSuccess parses that value's string form back into an object
     * to read data.vip. getMyVip starts in onFinish, so it runs after this request ends whether or
     * not it succeeded, and the text it builds uses the newest vip value.
     */
    private void getVipPermanent() {
        MainHttpUtil.getVipPermanent(new AbsCallback() {
            @Override
            public void onSuccess(Response response) {
                String body = response.body().toString();
                // An empty body leaves vip as it was.
                if (!body.isEmpty()) {
                    JSONObject jsonObject = JSON.parseObject(body);
                    JSONObject data = jsonObject.getJSONObject("data");
                    if (data != null) {
                        vip = data.getIntValue("vip");
                    }
                }
            }

            @Override
            public void onFinish() {
                getMyVip();
            }

            @Override
            public Object convertResponse(okhttp3.Response response) throws Throwable {
                return JSON.parse(response.body().string());
            }
        });
    }

    /**
     * Lists the payment methods vertically, starting with no rows until getMyVip hands them over.
     */
    private void initVipPay() {
        payRV.setHasFixedSize(true);
        payRV.setLayoutManager(new LinearLayoutManager(requireContext(),RecyclerView.VERTICAL,false));
        // The decoration only adds a gap of 10 between rows and draws nothing.
        ItemDecoration decoration = new ItemDecoration(requireContext(), 0x00000000, 10f, 10f);
        decoration.setOnlySetItemOffsetsButNoDraw(true);
        payRV.addItemDecoration(decoration);
        vipPayAdapter = new VipPayAdapter(requireContext(),new ArrayList<>());
        payRV.setAdapter(vipPayAdapter);
        // A tapped row becomes the payment method. The default-select hook below covers a user who
        // never taps, so a method can be set without any tap.
        vipPayAdapter.setOnItemClickListener(new OnItemClickListener<CoinPayBean>() {
            @Override
            public void onItemClick(CoinPayBean bean, int position) {
                coinPayBean = bean;
            }
        });
        vipPayAdapter.onDefaultSelect(new VipPayAdapter.DefaultItem() {
            @Override
            public void onDefaultSelect(CoinPayBean bean) {
                coinPayBean = bean;
            }
        });
    }

    /**
     * Shows the benefits three to a row. The adapter starts with no data and is filled by
     * getMyVip.
     */
    private void initVipDetailRv() {
        mVipDetailRv.setLayoutManager(new GridLayoutManager(requireContext(),3));
        adapter = new VipDescAdapter1(requireContext(),null);
        mVipDetailRv.setAdapter(adapter);
    }

    /**
     * Lays the plans out in one horizontal row. Each tap moves the check and rewrites the
     * pay-button text for the tapped plan.
     */
    private void initVipPriceRv() {
        LinearLayoutManager manager = new LinearLayoutManager(requireContext());
        manager.setOrientation(RecyclerView.HORIZONTAL);
        mPriceRv.setLayoutManager(manager);
        vipPriceAdapter = new VipPriceAdapter1(requireContext(),null);
        vipPriceAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The checked index is what a later pay tap reads back through getSelectIndex, so
                // a tap that skipped this line would pay for the old plan.
                vipPriceAdapter.setChecked(position);
                if (vipOpen.equals("1")){//开通了vip
                    // A plan whose name equals 永久 gets one of the two permanent texts, chosen by
                    // vip. Every other plan gets the renew text with its price.
                    if ("永久".equals(mBuyList.get(position).getName())) {
                        if (vip == 1) {
                            priceTv.setText("您已是永久会员");
                        }else {
                            priceTv.setText("开通永久会员");
                        }
                    }else {
                        // For a plan with money 30, the text is the end time followed by 到期
                        // 立即续费30元.
                        priceTv.setText(expireTime+"到期 立即续费"+mBuyList.get(position).getMoney()+"元");
                    }
                }else {
                    // Reads the plan through the adapter's data, which getMyVip set to the same
                    // list as mBuyList.
                    priceTv.setText("立即支付"+vipPriceAdapter.getData().get(position).getMoney()+"元");
                }
            }
        });
        mPriceRv.setAdapter(vipPriceAdapter);
    }

    /**
     * Loads the screen data from the first info string: plans, payment methods, benefits and the
     * presenter's payment settings. Any exception while parsing or reading keys is swallowed by
     * the catch, so whatever was set before the failure stays and the rest keeps its earlier
     * state.
     */
    private void getMyVip() {
        MainHttpUtil.getMyVip(new HttpCallback() {

            @Override
            public void onSuccess(int code, String msg, String[] info) {
                try {
                    // A nonzero code or an empty info array changes nothing on screen.
                    if (code == 0 && info.length > 0) {
                        vipStatus = JSON.parseObject(info[0]);
                        mBuyList = JSON.parseArray(vipStatus.getString("list"), VipBuyBean.class);
                        mPayList = JSON.parseArray(vipStatus.getString("paylist"), CoinPayBean.class);
                        mVipDetail = JSON.parseArray(vipStatus.getString("vip_detail"), VipDetail.class);
                        mPayPresenter.setAliPartner(vipStatus.getString("aliapp_partner"));//合作者id或appid
                        mPayPresenter.setAliSellerId(vipStatus.getString("aliapp_seller_id"));
                        mPayPresenter.setAliPrivateKey(vipStatus.getString("aliapp_key"));
                        mPayPresenter.setWxAppID(vipStatus.getString("wx_appid"));
                        //会员权益
                        adapter.setNewData(mVipDetail);
                        vipPriceAdapter.setNewData(mBuyList);
                        // Preselects the last plan, and the text below is built from that same
                        // last plan so the button matches the checked item. With three plans,
                        // index 2 is checked.
                        if (mBuyList.size()>0) {
                            vipPriceAdapter.setChecked(mBuyList.size() - 1);
                        }
                        vipPayAdapter.setData(mPayList);//设置支付方式
                        vipOpen = vipStatus.getString("isvip");
                        expireTime = vipStatus.getString("endtime");
                        if (vipStatus.getString("isvip").equals("1")){//开通了vip
                            //同点选上面选中的最后一个套餐
                            if (mBuyList.size()>0 && "永久".equals(mBuyList.get(mBuyList.size() - 1).getName())) {
                                if (vip == 1) {
                                    priceTv.setText("您已是永久会员");
                                }else {
                                    priceTv.setText("开通永久会员");
                                }
                            }else if (mBuyList.size()>0) {
                                priceTv.setText(vipStatus.getString("endtime")+"到期 立即续费"+mBuyList.get(mBuyList.size() - 1).getMoney()+"元");
                            }
                        }else {
                            // For a non-member the button shows the last plan's price, for example
                            // 立即支付30元 when its money is 30.
                            if (mBuyList.size()>0) {
                                priceTv.setText("立即支付"+mBuyList.get(mBuyList.size() - 1).getMoney()+"元");
                            }
                        }
                    }
                } catch (Exception e) {

                }
            }
        });
    }

    /**
     * Opens customer service from the configured customer value. A value containing work.weixin
     * goes through the WeChat customer-service request. Any other value opens the in-app web view
     * with the nickname and uid appended.
     */
    private void intoService() {
        String kf_wx  = CommonAppConfig.getInstance().getConfig().getCustomer();
        if(kf_wx.contains("work.weixin")){//企业微信 链接
            IWXAPI api = WXAPIFactory.createWXAPI(getActivity(), "YOUR_WX_APP_ID");
            // getWXAppSupportAPI reports the installed WeChat API level. When that level is below
            // the customer-service level, the request is not sent and the tap has no visible
            // effect.
            boolean isPaySupported = api.getWXAppSupportAPI() >= Build.SUPPORT_OPEN_CUSTOMER_SERVICE_CHAT;

            if (isPaySupported) {

                WXOpenCustomerServiceChat.Req req = new WXOpenCustomerServiceChat.Req();
                req.corpId = "YOUR_WX_CORP_ID";        //企业ID
                req.url = kf_wx;    //客服URL地址
                api.sendReq(req);                         //拉起客服会话
            }
        }else {//普通H5网页链接
            // name= is appended straight onto the configured value, so that value must already end
            // in ? or & for these to read as query parameters.
            String link = kf_wx + "name=" + SpUtil.getInstance().getStringValue("Vip_name") + "&desc=" + CommonAppConfig.getInstance().getUid();
            WebViewXActivity.forward(getActivity(), link);
        }
    }

    @Override
    public void onClick(View v) {
        // Tapping the row flips the checkbox, so checked becomes unchecked and the other way
        // round.
        if (v.getId() == R.id.agree_cb) {
            if (!agreeCheck.isChecked()){
                agreeCheck.setChecked(true);
            }else {
                agreeCheck.setChecked(false);
            }
        } else if(v.getId() == R.id.iv_service) {//客服
            intoService();
        } else if (v.getId() == R.id.privacy_tv) {
            WebViewActivity.forward(getActivity(), HtmlConfig.VIP_PRIVAY);
        } else if (v.getId() == R.id.mRelative_Pay) {
            // Read once up front, so the later branch decides between starting a payment and
            // showing the agreement reminder.
            boolean isAgree = agreeCheck.isChecked();
            if (mBuyList.isEmpty()) {
                return;//没有可开通的套餐
            }
            // The plan comes from the price adapter's checked index, which getMyVip or the last
            // price tap set.
            vipBuyBean = mBuyList.get(vipPriceAdapter.getSelectIndex());
            if (isAgree) {
                if (mPayPresenter != null) {
                    // Without a chosen method nothing is dispatched. Each id below picks exactly
                    // one route, and ids matched by none of them fall through to
                    // mPayPresenter.pay.
                    if (coinPayBean!=null) {
                        if (coinPayBean.getId().equals("kjmini")) {//快接小程序支付
                            mPayPresenter.kjMiniProgram(false, vipBuyBean.getId(), vipBuyBean.getMoney());
                        }else if (coinPayBean.getId().equals("sandmini")) {//小程序支付
                            mPayPresenter.sandMiniProgram(false, vipBuyBean.getId(), vipBuyBean.getMoney(), getActivity());
                        }else if (coinPayBean.getId().equals("fuyoumini_ali")) {//富有支付宝支付
                            // Both fuyoumini ids call the same helper and differ only in the
                            // pay_type they pass.
                            mPayPresenter.getFuYouAli(false, vipBuyBean.getId(), vipBuyBean.getMoney(),coinPayBean.getPay_type(), getActivity());
                        }else if (coinPayBean.getId().equals("fuyoumini_wx")) {//富有微信小程序支付
                            mPayPresenter.getFuYouAli(false, vipBuyBean.getId(), vipBuyBean.getMoney(),coinPayBean.getPay_type(), getActivity());
                        }else if (coinPayBean.getId().equals("zhifu_alipay_app_pay")) {//支付宝
                            // Requests an app order and hands the qrCode from its data object to
                            // ZhiFuUtils to open Alipay. When the code is nonzero or info is
                            // empty, the server message is shown instead.
                            PayPresenter.getVipZhiFuAppOrder(false, vipBuyBean.getId(), vipBuyBean.getMoney(),coinPayBean.getPay_type(), new HttpCallback() {
                                @Override
                                public void onSuccess(int code, String msg, String[] info) {
                                    if (code == 0 && info.length > 0) {
                                        JSONObject jsonObject = JSON.parseObject(info[0]);
                                        JSONObject data = jsonObject.getJSONObject("data");
                                        String qrCode = data.getString("qrCode");
                                        ZhiFuUtils.openAliPay(getActivity(),qrCode);
                                    } else {
                                        ToastUtil.show(msg);
                                    }

                                }
                            });
                        }else if (coinPayBean.getId().equals("zhifu_weixin_app_pay")) {//微信
                            // Same request as the Alipay route, but the qrCode is opened in WeChat
                            // through ZhiFuUtils.openWechat.
                            PayPresenter.getVipZhiFuAppOrder(false, vipBuyBean.getId(), vipBuyBean.getMoney(),coinPayBean.getPay_type(), new HttpCallback() {
                                @Override
                                public void onSuccess(int code, String msg, String[] info) {
                                    if (code == 0 && info.length > 0) {
                                        JSONObject jsonObject = JSON.parseObject(info[0]);
                                        JSONObject data = jsonObject.getJSONObject("data");
                                        String qrCode = data.getString("qrCode");
                                        ZhiFuUtils.openWechat(getActivity(),qrCode);
                                    } else {
                                        ToastUtil.show(msg);
                                    }

                                }
                            });
                        }else if (coinPayBean.getId().equals("yifubao_weixin_pay")) {//微信
                            // Requests an order for this plan. When the reply says success and
                            // carries a tradeOrderId, it registers the WeChat API, installs it as
                            // the WeChat bridge of SNFPayManager and starts a WeChat mini program
                            // payment with that id. Otherwise it shows the server message, and
                            // payment failures show the error message the manager returns.
                            PayPresenter.getVipYiFuBaoOrder(false, vipBuyBean.getId(), vipBuyBean.getMoney(),coinPayBean.getPay_type(), new HttpCallback() {
                                @Override
                                public void onSuccess(int code, String msg, String[] info) {
                                    if (code == 0 && info.length > 0) {
                                        JSONObject jsonObject = JSONObject.parseObject(info[0]);
                                        JSONObject data = jsonObject.getJSONObject("data");
                                        Boolean success = data.getBoolean("success");
                                        String tradeOrderId = data.getString("tradeOrderId");
                                        if (success && !TextUtils.isEmpty(tradeOrderId)) {
                                            IWXAPI weiXinApi = WXAPIFactory.createWXAPI(getActivity(), "YOUR_WX_APP_ID");
                                            weiXinApi.registerApp("YOUR_WX_APP_ID");
                                            // The manager is initialised again on every tap of
                                            // this route, each time with a freshly registered
                                            // WeChat API object.
                                            SNFPayManager.getInstance().init(new SNFPayConfig.Builder()
                                                    .setSnfPayInterface(new SNFPayImp(weiXinApi))//微信回调接口
                                                    .build());
                                            SNFPayManager.getInstance().doWXMiniPay(tradeOrderId, new PayResultListener() {
                                                @Override
                                                public void success() {

                                                }

                                                @Override
                                                public void fail(String errMsg) {
                                                    ToastUtil.show(errMsg);
                                                }
                                            });
                                        } else {
                                            ToastUtil.show(msg);
                                        }
                                    } else {
                                        ToastUtil.show(msg);
                                    }

                                }
                            });
                        }else if(coinPayBean.getId().equals("adapay_weixin_pay")){//打开微信小程序支付
                            // Launches the release build of a WeChat mini program, passing token,
                            // uid, money, vipid and chargetype=1 in the page path of the request.
                            IWXAPI iwxapi =  WXAPIFactory.createWXAPI(getActivity(), "YOUR_WX_APP_ID");
                            WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
                            req.userName = "YOUR_MINI_PROGRAM_ID"; //小程序原始id
                            // For money 30 and vipid 5, the path ends in
                            // money=30&vipid=5&chargetype=1 after the token and uid parameters.
                            req.path = "/pages/index/index?" + StringUtil.contact("token=" + CommonAppConfig.getInstance().getToken()+"&uid="+CommonAppConfig.getInstance().getUid()
                                    +"&money="+vipBuyBean.getMoney()+"&vipid="+vipBuyBean.getId()+"&chargetype=1");
                            req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE;// 可选打开 开发版，体验版和正式版
                            iwxapi.sendReq(req);
                        }else if (coinPayBean.getId().equals("mihua_zhifubo_h5_pay")) {//蜜花支付宝h5支付
                            // Requests an H5 order and opens payUrl with an ACTION_VIEW intent
                            // only when data.code is 0 and info.status is 1. In both other cases
                            // data.msg is shown.
                            PayPresenter.getMiHuaMiniOrder(false, vipBuyBean.getId(), vipBuyBean.getMoney(),coinPayBean.getPay_type(),coinPayBean.getPay_way(), new AbsCallback() {
                                @Override
                                public Object convertResponse(okhttp3.Response response) throws Throwable {
                                    return JSON.parse(response.body().string());
                                }

                                @Override
                                public void onSuccess(Response response) {
                                    // convertResponse already turned the body into a JSON value.
                                    // Its string form is parsed again here to get an object whose
                                    // keys can be read.
                                    JSONObject jsonObject = JSON.parseObject(response.body().toString());
                                    JSONObject data = jsonObject.getJSONObject("data");
                                    if (data.getIntValue("code") == 0) {
                                        JSONObject info = data.getJSONObject("info");
                                        if (info.getIntValue("status") == 1) {
                                            String payUrl = info.getJSONObject("data").getString("payUrl");
                                            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(payUrl));
                                            startActivity(intent);
                                        }else {
                                            ToastUtil.show(data.getString("msg"));
                                        }
                                    }else {
                                        ToastUtil.show(data.getString("msg"));
                                    }
                                }
                            });
                        }else if ("jing_yang_gang_wx_pay".equals(coinPayBean.getId())){//微信H5支付
                            // Requests an H5 order for WeChat. Code 1002 shows the message and
                            // stops. Any other code goes on to read info.data, where a status of
                            // "0" opens the pay page and any other status shows data1.message.
                            PayPresenter.getjygMiniOrder(false, vipBuyBean.getId(), vipBuyBean.getMoney(),coinPayBean.getPay_type(),coinPayBean.getPay_way(), new AbsCallback() {
                                private String prepay_url;

                                @Override
                                public Object convertResponse(okhttp3.Response response) throws Throwable {
                                    return JSON.parse(response.body().string());
                                }

                                @Override
                                public void onSuccess(Response response) {
                                    JSONObject jsonObject = JSON.parseObject(response.body().toString());
                                    JSONObject data = jsonObject.getJSONObject("data");
                                    if (1002 == data.getIntValue("code")) {//接口异常
                                        ToastUtil.show(data.getString("msg"));
                                        return;
                                    }
                                    JSONObject info = data.getJSONObject("info");
                                    JSONObject data1 = info.getJSONObject("data");
                                    if (data1.getString("status").equals("0")) {
                                        // Falls back to prepay_res when prepay_url is empty or
                                        // missing, and the chosen string is opened as a URI.
                                        prepay_url = data1.getString("prepay_url");
                                        if (TextUtils.isEmpty(prepay_url)) {
                                            prepay_url = data1.getString("prepay_res");
                                        }
                                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(prepay_url));
                                        startActivity(intent);
                                    } else {
                                        ToastUtil.show(data1.getString("message"));
                                    }
                                }
                            });
                        }else if ("jing_yang_gang_ali_pay".equals(coinPayBean.getId())) {//支付宝h5支付
                            // Works like the WeChat route but requires code 0 before reading info.
                            // Any other code shows data.msg.
                            PayPresenter.getjygMiniOrder(false, vipBuyBean.getId(), vipBuyBean.getMoney(),coinPayBean.getPay_type(),coinPayBean.getPay_way(), new AbsCallback() {
                                private String prepay_url;

                                @Override
                                public Object convertResponse(okhttp3.Response response) throws Throwable {
                                    return JSON.parse(response.body().string());
                                }

                                @Override
                                public void onSuccess(Response response) {
                                    JSONObject jsonObject = JSON.parseObject(response.body().toString());
                                    JSONObject data = jsonObject.getJSONObject("data");
                                    if (data.getIntValue("code") == 0) {
                                        JSONObject info = data.getJSONObject("info");
                                        JSONObject data1 = info.getJSONObject("data");
                                        if (data1.getString("status").equals("0")) {
                                            prepay_url = data1.getString("prepay_url");
                                            if (TextUtils.isEmpty(prepay_url)) {
                                                prepay_url = data1.getString("prepay_res");
                                            }
                                            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(prepay_url));
                                            startActivity(intent);
                                        } else {
                                            ToastUtil.show(data1.getString("message"));
                                        }
                                    } else {
                                        ToastUtil.show(data.getString("msg"));
                                    }
                                }
                            });
                        }else if("baofu_ka".equals(coinPayBean.getId())){//宝付签约
                            // Starts the BaoFu chain: look up signed cards, then request an order
                            // for the picked card, then confirm it with an SMS code.
                            getBaoFuPayList();
                        }else {
                            // Generic route. goodsName joins the plan name with the vip string.
                            // orderInfo starts with & and carries uid, token, money and vipid, so
                            // uid 10, money 30 and vipid 2 give &uid=10&token=…&money=30&vipid=2.
                            CoinBean coinBean = new CoinBean();
                            coinBean.setMoney(vipBuyBean.getMoney());
                            coinBean.setCoin(vipBuyBean.getCoin());
                            String money = vipBuyBean.getMoney();
                            String goodsName = StringUtil.contact( vipBuyBean.getName(), WordUtil.getString(R.string.vip));
                            String orderInfo = StringUtil.contact("&uid=", CommonAppConfig.getInstance().getUid(), "&token=", CommonAppConfig.getInstance().getToken(), "&money=", money, "&vipid=", vipBuyBean.getId());
                            mPayPresenter.pay(coinPayBean.getId(), money, goodsName, orderInfo);
                        }
                    }
                }
                // Coin payment is handled outside the dispatch chain. It runs only inside the
                // agreement branch, so it still needs the checkbox to be ticked.
                if (coinPayBean != null && "coin".equals(coinPayBean.getId())) {//金币支付直接调用购买
                    buyVipWithCoin(vipBuyBean.getId());
                }
            }else {
                ToastUtil.show("请仔细阅读会员协议条款并勾选");
            }
        }
    }

    /**
     * 宝付获取银行卡协议
     */
    private void getBaoFuPayList() {
        // Each call builds a new client and stores it in okHttpClient for the confirm step in
        // baoFuConfirmPay.
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        HttpLoggingInterceptor httpLoggingInterceptor = new HttpLoggingInterceptor("http");
        // request bodies carry the user token and SMS code, so they are not logged
        httpLoggingInterceptor.setPrintLevel(HttpLoggingInterceptor.Level.BASIC);
        builder.addInterceptor(httpLoggingInterceptor);
        okHttpClient = builder.build();
        // Posts the account id and token. A code of 200 opens the dialog with the signed cards
        // from data, and any other code opens it with no card rows.
        String user_id = CommonAppConfig.getInstance().getId();
        String token = CommonAppConfig.getInstance().getToken();
        FormBody formBody = new FormBody.Builder().add("user_id", user_id).add("token", token).build();
        Request request = new Request.Builder()
                .url(CommonAppConfig.HOST + "/appapi/Baofu/historicalSigning")
                .post(formBody)
                .build();
        okHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                ToastUtil.show("网络请求失败");
            }

            @Override
            public void onResponse(Call call, okhttp3.Response response) throws IOException {
                // The body is read on OkHttp's background thread, while parsing and the dialog run
                // on the UI thread. If the fragment has no activity any more, getActivity()
                // returns null, the outer catch absorbs the exception and nothing is shown.
                final String json = response.body().string().trim();
                try {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                JSONObject jsonObject = JSON.parseObject(json);
                                int code = jsonObject.getIntValue("code");
                                if (code==200){
                                    BaofuPayBankListBean bankListBean = JSON.parseObject(json, BaofuPayBankListBean.class);
                                    showBaoFuPayListDialog(vipBuyBean.getMoney(),bankListBean.getData());
                                }else {
                                    showBaoFuPayListDialog(vipBuyBean.getMoney(),null);
                                }
                            }catch (Exception e){
                                ToastUtil.show("服务器返回值异常");
                            }
                        }
                    });
                }catch (Exception e){
                }
            }
        });
    }

    /**
     * Creates the dialog once and afterwards only updates its money and cards. mBankList is set to
     * the same list, so item taps index the rows that are on screen.
     */
    private void showBaoFuPayListDialog(String money, List<List<String>> data) {
        if (baoFuPayListDialog==null){
            baoFuPayListDialog = new BaoFuPayListDialog(getActivity(),money,data);
            baoFuPayListDialog.setOnBaoFuDialogClickListener(new BaoFuPayListDialog.OnBaoFuDialogClickListener() {
                @Override
                public void onAddBankClick() {
                    // Opens the screen for adding a card. When the user returns, onResume reloads
                    // the plans, but the card list loads again only on the next baofu_ka tap.
                    Intent addIntent = new Intent(getActivity(), BaoFuAddDataActivity.class);
                    startActivity(addIntent);
                    baoFuPayListDialog.dismiss();
                    // built again next time, so that the card just signed up lists
                    baoFuPayListDialog = null;
                }

                @Override
                public void onItemClick(int position) {
                    // The first string of a row is its protocol number. For a tap on position 1,
                    // that is mBankList.get(1).get(0).
                    protocol_no = mBankList.get(position).get(0);
                    chargeBaoFuPay();
                }
            });
        }else {
            baoFuPayListDialog.setMoney(money);
            baoFuPayListDialog.setData(data);
        }
        mBankList = data;
        baoFuPayListDialog.show();
    }

    /**
     * Requests a Vip.getBaofu order for the chosen plan and card protocol. The list dialog closes
     * whatever the result. On success orderNo is kept and the SMS code dialog opens, and otherwise
     * the message is shown.
     */
    private void chargeBaoFuPay() {
        CommonHttpUtil.chargeBaoFuVipPay("Vip.getBaofu",vipBuyBean.getId(), vipBuyBean.getMoney(), protocol_no, new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                baoFuPayListDialog.dismiss();
                if (code == 0 && info.length > 0) {
                    BaoFuCoinPayBean baoFuCoinPayBean = JSON.parseObject(info[0], BaoFuCoinPayBean.class);
                    orderNo = baoFuCoinPayBean.getData().getOrderNo();
                    L.e(TAG, "orderNo=============" + orderNo);
                    showBaoFuCodeDialog();
                } else {
                    ToastUtil.show(msg);
                }
            }

        });
    }

    /**
     * Builds a new code dialog on each call, including after a failed confirm, and passes the
     * entered code to baoFuConfirmPay through inputCode.
     */
    private void showBaoFuCodeDialog() {
        baoFuCodeDialog = new BaoFuCodeDialog(getActivity());
        baoFuCodeDialog.show();
        baoFuCodeDialog.setOnCodeInputListener(new BaoFuCodeDialog.OnCodeInputListener() {
            @Override
            public void onComplete(String sms_code) {
                inputCode = sms_code;
                baoFuConfirmPay();
            }
        });
    }

    /**
     * Posts the account id, token, orderNo and SMS code to the confirm endpoint with the client
     * from getBaoFuPayList. Code 200 shows the server's message. Any other code shows bizRespMsg
     * and opens a new code dialog, so the code can be typed again for the same order.
     */
    private void baoFuConfirmPay() {
        String user_id = CommonAppConfig.getInstance().getId();
        String token = CommonAppConfig.getInstance().getToken();
        FormBody formBody = new FormBody.Builder().add("user_id",user_id)
                .add("token",token)
                .add("order_no",orderNo)
                .add("sms_str",inputCode).build();
        Request request = new Request.Builder()
                .url(CommonAppConfig.HOST + "/appapi/Baofu/confirmPay")
                .post(formBody)
                .build();
        okHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                ToastUtil.show("网络请求失败");
            }

            @Override
            public void onResponse(Call call, okhttp3.Response response) throws IOException {
                final String json = response.body().string().trim();
                // Returns without touching the UI when the fragment is no longer attached to an
                // activity.
                final Activity activity = getActivity();
                if (activity == null) {
                    return;
                }
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // A body that fails to parse, or that lacks a nested field, lands in
                            // the catch and shows the error toast.
                            BaoFuConfirmBean baoFuConfirmBean = JSON.parseObject(json, BaoFuConfirmBean.class);
                            if (baoFuConfirmBean.getCode()==200){
                                ToastUtil.show(baoFuConfirmBean.getData().getMsg());
                            }else {
                                ToastUtil.show(baoFuConfirmBean.getData().getData().getBizRespMsg());
                                showBaoFuCodeDialog();
                            }
                        }catch (Exception e){
                            ToastUtil.show("服务器返回值异常");
                        }
                    }
                });
            }
        });
    }

    /**
     * 金币购买会员
     */
    public void buyVipWithCoin(String vipId) {
        // Buys plan vipId with coins. A code of 0 with info shows a success toast, and the server
        // message is shown afterwards in every case.
        MainHttpUtil.buyVipWithCoin(vipId, new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                if (code == 0 && info.length > 0) {
                    ToastUtil.show("充值成功");
                    JSON.parseObject(info[0]);
                }
                ToastUtil.show(msg);
            }
        });
    }
}
