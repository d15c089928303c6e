/*
 * Runs the super-VIP purchase screen: it shows the user's avatar and name, a grid of member
 * benefits, a horizontal row of priced packages and a list of payment methods, then starts a
 * payment for the chosen package. On each resume it first asks whether the user is a permanent
 * super member, and only when that request finishes does it load the VIP data. That data fills the
 * three lists, the PayPresenter keys and the pay button text. A tap on the pay button dispatches
 * on the chosen method id, and the bank card path chains a card list dialog, an SMS code request
 * and a code confirmation through shared fields.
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
import com.pelbelia.main.adapter.VipDescAdapter;
import com.pelbelia.main.adapter.VipPriceAdapter2;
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
 * Handles its own clicks; onClick routes by view id for the agreement row, the privacy link, the
 * customer service icon and the pay button, which are the views registered in onCreateView.
 */
public class VipLeftFragment extends Fragment implements View.OnClickListener {
    private static final String TAG = "VipLeftFragment";
    private View mView; //唯一布局
    /**
     * Parsed first info entry of the getMySVip reply; it holds the package list, pay list, benefit
     * list, payment keys, issvip and endtime read in that method.
     */
    private JSONObject sVipStatus;
    private List<VipDetail> mVipDetail;
    private List<CoinPayBean> mPayList;
    /**
     * Packages from the server, null until getMySVip succeeds; the price adapter is given this
     * same list, so a position selected in the adapter indexes this list directly.
     */
    private List<VipBuyBean> mBuyList;
    private TextView priceTv, tipsTv;
    private PayPresenter mPayPresenter;
    private RelativeLayout mRelativePay;
    private RecyclerView mVipDetailRv, mPriceRv, payRV;
    private VipDescAdapter adapter;
    private RelativeLayout mTopImg;
    private CheckBox agreeCheck;
    private VipPriceAdapter2 vipPriceAdapter;
    private VipPayAdapter vipPayAdapter;   //支付方式的Adapter
    /**
     * Copy of issvip; "1" switches the pay button to renewal wording, and the empty start value
     * makes the equals check fall into the plain price wording before data loads.
     */
    private String vipOpen = "";
    /**
     * Copy of endtime, put in front of the renewal price when a package is tapped.
     */
    private String expireTime = "";
    private VipBuyBean vipBuyBean;   //开通Vip详情
    /**
     * Currently chosen payment method, written by both the default selection and item taps; while
     * it is null the pay button starts no payment.
     */
    private CoinPayBean coinPayBean;
    /**
     * Taken from the first string of the tapped card row and sent to the server when the SMS code
     * is requested.
     */
    private String protocol_no;   //选中银行卡的协议号
    /**
     * Value 1 marks a permanent member; it keeps its previous value, 0 at first, when the
     * permanent check fails or returns an empty body.
     */
    private int svip;//永久超级会员标识
    /**
     * Built in getBaoFuPayList and reused by baoFuConfirmPay, so confirmation depends on the card
     * list request having run earlier.
     */
    private OkHttpClient okHttpClient;
    /**
     * Created once and reused across pay taps, except after "add card" where it is reset to null
     * so the next tap rebuilds it.
     */
    private BaoFuPayListDialog baoFuPayListDialog;  //宝付
    private BaoFuCodeDialog baoFuCodeDialog;  //宝付的验证码Dialog
    /**
     * Code typed into the code dialog, read by baoFuConfirmPay right after it is set.
     */
    private String inputCode;
    /**
     * Order number from the SMS code request reply; the confirmation sends it back together with
     * inputCode.
     */
    private String orderNo;
    /**
     * Card rows last shown in the list dialog; a tapped row position indexes this list.
     */
    private List<List<String>> mBankList;  //宝付列表里的银行卡

    @Override
    public void onResume() {
        super.onResume();
        // getVipPermanent's onFinish then calls getMySVip, so by the time the price text is built,
        // svip is already set whenever the permanent check succeeded.
        getVipPermanent(); //查询是不是永久超级会员，答复之后再获取Vip信息
    }

    //查询是不是永久超级会员
    private void getVipPermanent() {
        // getMySVip is chained from onFinish rather than onSuccess, so the VIP data still loads
        // when the permanent check fails.
        MainHttpUtil.getVipPermanent(new AbsCallback() {
            @Override
            public void onSuccess(Response response) {
                // The body is the object produced by convertResponse; toString turns it back into
                // JSON text before data.svip is read.
                String body = response.body().toString();
                if (!body.isEmpty()) {
                    JSONObject jsonData = JSON.parseObject(body).getJSONObject("data");
                    //通过svip判断是不是永久超级会员  1-永久超级会员
                    svip = jsonData.getIntValue("svip");
                }
            }

            @Override
            public void onFinish() {
                getMySVip();
            }

            @Override
            public Object convertResponse(okhttp3.Response response) throws Throwable {
                return JSON.parse(response.body().string());
            }
        });
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated without a parent; the fragment's container attaches the returned view.
        mView = inflater.inflate(R.layout.fragment_vip_left, null, false);
        RoundedImageView avatarIv = mView.findViewById(R.id.avatar);
        TextView nameTv = mView.findViewById(R.id.name);
        View agree = mView.findViewById(R.id.agree_cb);
        agreeCheck = mView.findViewById(R.id.vip_agree);
        TextView privacyTv = mView.findViewById(R.id.privacy_tv);
        // Avatar and name come from saved preferences, not from the server, so they show before
        // any request returns.
        String avatar = SpUtil.getInstance().getStringValue("AvatarThumb");
        String nick = SpUtil.getInstance().getStringValue("Vip_name");
        ImgLoader.displayAvatar(requireContext(), avatar, avatarIv);
        nameTv.setText(nick);
        mVipDetailRv = mView.findViewById(R.id.vip_details_recy);
        mPriceRv = mView.findViewById(R.id.vip_details_recy_open);
        priceTv = mView.findViewById(R.id.mText_Pay);
        mTopImg = mView.findViewById(R.id.top_svip);
        payRV = mView.findViewById(R.id.recycler_pay);
        //初始化支付方式的数据
        initVipPay();
        mRelativePay = mView.findViewById(R.id.mRelative_Pay);
        mRelativePay.setOnClickListener(this);
        agree.setOnClickListener(this);
        privacyTv.setOnClickListener(this);
        //在线客服
        mView.findViewById(R.id.iv_service).setOnClickListener(this);
        tipsTv = mView.findViewById(R.id.tv_tips);
        // These use mVipDetailRv and mPriceRv found above; initPayPresenter needs an attached
        // activity because it calls requireActivity.
        initVipDetailRv();
        initVipPriceRv();
        initPayPresenter();
        return mView;
    }


    private void initPayPresenter() {
        // Service names and callback URL select the VIP order endpoints; the Alipay partner,
        // seller id, key and WeChat app id are set later in getMySVip.
        mPayPresenter = new PayPresenter(requireActivity());
        mPayPresenter.setServiceNameAli("Svip.GetAliOrder");
        mPayPresenter.setServiceNameWx("Svip.GetWxOrder");
        mPayPresenter.setAliCallbackUrl(HtmlConfig.ALI_PAY_VIP_URL);
        // Both results are ignored here; the VIP status is reloaded only through the next
        // onResume.
        mPayPresenter.setPayCallback(new PayCallback() {
            @Override
            public void onSuccess() {

            }

            @Override
            public void onFailed() {

            }
        });
    }

    private void initVipPay() {
        //有固定的大小
        payRV.setHasFixedSize(true);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(requireContext(), LinearLayoutManager.VERTICAL, false);
        payRV.setLayoutManager(linearLayoutManager);
        // Adds spacing between the method rows without drawing a divider.
        ItemDecoration itemDecoration = new ItemDecoration(requireContext(), 0, 10f, 10f);
        itemDecoration.setOnlySetItemOffsetsButNoDraw(true);
        payRV.addItemDecoration(itemDecoration);
        // Starts empty; getMySVip fills it with the server pay list.
        vipPayAdapter = new VipPayAdapter(requireContext(), new ArrayList<>());
        payRV.setAdapter(vipPayAdapter);
        // The tap listener and the default selection both write coinPayBean, which is where the
        // pay button reads the chosen method from.
        vipPayAdapter.setOnItemClickListener(new OnItemClickListener<CoinPayBean>() {
            @Override
            public void onItemClick(CoinPayBean bean, int position) {
                coinPayBean = bean;
            }
        });
        vipPayAdapter.onDefaultSelect(new VipPayAdapter.DefaultItem() {
            @Override
            public void onDefaultSelect(CoinPayBean checkBean) {
                coinPayBean = checkBean;
            }
        });
    }

    /**
     * 查询宝付的信息，判断是否存银行卡
     */
    private void getBaoFuPayList() {
        // A new client is built on each call and kept in okHttpClient for the later confirmation
        // request.
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        final HttpLoggingInterceptor logging = new HttpLoggingInterceptor("http");
        logging.setPrintLevel(HttpLoggingInterceptor.Level.BASIC);
        builder.addInterceptor(logging);
        okHttpClient = builder.build();

        FormBody formBody = new FormBody.Builder()
                .add("user_id", CommonAppConfig.getInstance().getId())
                .add("token", CommonAppConfig.getInstance().getToken())
                .build();
        // Posts user id and token to historicalSigning, which lists the cards already signed for
        // this user.
        Request request = new Request.Builder().url(CommonAppConfig.HOST + "/appapi/Baofu/historicalSigning").post(formBody).build();
        okHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                ToastUtil.show("网络请求失败");
            }

            @Override
            public void onResponse(Call call, okhttp3.Response response) throws IOException {
                // The body is read on the OkHttp thread, and the dialog work is posted to the
                // activity's UI thread because dialogs must be shown there.
                final String res = response.body().string().trim();
                // When the fragment is detached, getActivity returns null and the resulting
                // exception is swallowed, so nothing is shown.
                try {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                final int code = JSON.parseObject(res).getIntValue("code");
                                // A reply that is not valid JSON lands in the catch below and
                                // shows the server error toast instead of the dialog.
                                if (code == 200) {
                                    //有数据
                                    BaofuPayBankListBean bankListBean = JSON.parseObject(res, BaofuPayBankListBean.class);
                                    //展示宝付的列表
                                    showBaoFuPayListDialog(vipBuyBean.getMoney(), bankListBean.getData());
                                } else {
                                    //没数据  也需要展示列表
                                    showBaoFuPayListDialog(vipBuyBean.getMoney(), null);
                                }
                            } catch (Exception e) {
                                ToastUtil.show("服务器返回值异常");
                            }
                        }
                    });
                } catch (Exception ignored) {
                }
            }
        });
    }

    //展示宝付的列表Dialog
    private void showBaoFuPayListDialog(String money, List<List<String>> bankList) {
        // The first call builds the dialog and its listener; later calls only update the amount
        // and card rows of the same instance.
        if (baoFuPayListDialog == null) {
            baoFuPayListDialog = new BaoFuPayListDialog(getActivity(), money, bankList);
            baoFuPayListDialog.setOnBaoFuDialogClickListener(new BaoFuPayListDialog.OnBaoFuDialogClickListener() {
                @Override
                public void onAddBankClick() {
                    //添加银行卡的跳转
                    Intent intent = new Intent(getActivity(), BaoFuAddDataActivity.class);
                    startActivity(intent);
                    baoFuPayListDialog.dismiss();
                    // built again next time, so that the card just signed up lists
                    baoFuPayListDialog = null;
                }

                @Override
                public void onItemClick(int position) {
                    //选中的是哪个银行卡
                    protocol_no = mBankList.get(position).get(0);
                    chargeBaoFuPay();  //查询验证码
                }
            });
        } else {
            baoFuPayListDialog.setMoney(money);
            baoFuPayListDialog.setData(bankList);
        }
        // Stored before show so row taps read the same list the dialog displays; it is null when
        // the server reported no cards.
        mBankList = bankList;
        baoFuPayListDialog.show();
    }

    /**
     * 获取验证码
     */
    private void chargeBaoFuPay() {
        // Sends the package id, amount and chosen card's protocol number to Svip.getBaofu; the
        // reply carries the order number used later in confirmation.
        CommonHttpUtil.chargeBaoFuSVipPay("Svip.getBaofu", vipBuyBean.getId(), vipBuyBean.getMoney(), protocol_no, new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                // The card list closes on any reply, success or not.
                baoFuPayListDialog.dismiss();
                // Success means code 0 with at least one info entry; info[0] is parsed as a whole
                // BaoFuCoinPayBean to get data.orderNo.
                if (code == 0 && info.length > 0) {
                    try {
                        BaoFuCoinPayBean baoFuCoinPayBean = JSON.parseObject(info[0], BaoFuCoinPayBean.class);
                        orderNo = baoFuCoinPayBean.getData().getOrderNo(); //获取orderNo
                        showBaoFuCodeDialog();
                    } catch (Exception e) {
                        ToastUtil.show("服务器返回值异常");
                    }
                } else {
                    ToastUtil.show(msg);
                }
            }

        });
    }

    //展示验证码Dialog
    private void showBaoFuCodeDialog() {
        // A new dialog is made on each call, which also happens after a wrong code because
        // baoFuConfirmPay calls this again.
        baoFuCodeDialog = new BaoFuCodeDialog(getActivity());
        baoFuCodeDialog.show();
        baoFuCodeDialog.setOnCodeInputListener(new BaoFuCodeDialog.OnCodeInputListener() {
            @Override
            public void onComplete(String code) {
                //支付
                inputCode = code;
                baoFuConfirmPay();
            }
        });
    }

    /**
     * 使用yzm进行宝付支付
     */
    private void baoFuConfirmPay() {
        // Confirms with the orderNo from chargeBaoFuPay and the code typed into the dialog, over
        // the client built in getBaoFuPayList.
        FormBody formBody = new FormBody.Builder()
                .add("user_id", CommonAppConfig.getInstance().getId())
                .add("token", CommonAppConfig.getInstance().getToken())
                .add("order_no", orderNo)
                .add("sms_str", inputCode)
                .build();
        Request request = new Request.Builder().url(CommonAppConfig.HOST + "/appapi/Baofu/confirmPay").post(formBody).build();
        okHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                ToastUtil.show("网络请求失败");
            }

            @Override
            public void onResponse(Call call, okhttp3.Response response) throws IOException {
                final String res = response.body().string().trim();
                // Returns without any UI work when the fragment is no longer attached.
                final Activity activity = getActivity();
                if (activity == null) {
                    return;
                }
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            //支付结果
                            BaoFuConfirmBean baoFuConfirmBean = JSON.parseObject(res, BaoFuConfirmBean.class);
                            final int code = baoFuConfirmBean.getCode();
                            // 200 shows the server's success message; any other code shows the
                            // bank's message from data.data.bizRespMsg and opens a fresh code
                            // dialog for another try.
                            if (code == 200) {
                                ToastUtil.show(baoFuConfirmBean.getData().getMsg());
                            } else {
                                ToastUtil.show(baoFuConfirmBean.getData().getData().getBizRespMsg()); //yzm验证码错误 展示验证码Dialog
                                showBaoFuCodeDialog();
                            }
                        } catch (Exception e) {
                            ToastUtil.show("服务器返回值异常");
                        }
                    }
                });
            }
        });
    }

    private void initVipDetailRv() {
        // Benefits are laid out three per row.
        mVipDetailRv.setLayoutManager(new GridLayoutManager(requireContext(), 3));
        // Starts with no data; getMySVip supplies the benefit list.
        adapter = new VipDescAdapter(requireContext(), null);
        mVipDetailRv.setAdapter(adapter);
    }

    private void initVipPriceRv() {
        LinearLayoutManager manager = new LinearLayoutManager(requireContext());
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mPriceRv.setLayoutManager(manager);
        ItemDecoration itemDecoration = new ItemDecoration(requireContext(), 0, 10f, 10f);
        itemDecoration.setOnlySetItemOffsetsButNoDraw(true);
        mPriceRv.addItemDecoration(itemDecoration);
        // Starts with no data; getMySVip supplies mBuyList as its data.
        vipPriceAdapter = new VipPriceAdapter2(requireContext(), null);
        vipPriceAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Marks the tapped package, which onClick later reads back through getSelectIndex.
                vipPriceAdapter.setChecked(position);
                // Existing members see renewal wording, with the package named "永久" handled apart
                // using svip; everyone else sees a plain price, e.g. money "30" gives "立即支付30元".
                if (vipOpen.equals("1")) {
                    if ("永久".equals(mBuyList.get(position).getName())) {
                        if (svip == 1) {
                            priceTv.setText("您已是超级永久会员");
                        } else {
                            priceTv.setText("开通永久超级会员");
                        }
                    } else {
                        // Renewal text puts expireTime before the tapped package's price, e.g.
                        // money "30" gives expireTime + "到期 立即续费30元".
                        priceTv.setText(expireTime + "到期 立即续费" + mBuyList.get(position).getMoney() + "元");
                    }
                } else {
                    // Reads the adapter's data, which is the same list as mBuyList.
                    priceTv.setText("立即支付" + vipPriceAdapter.getData().get(position).getMoney() + "元");
                }
            }
        });
        mPriceRv.setAdapter(vipPriceAdapter);
    }

    //获取Vip信息
    private void getMySVip() {
        // Called only from getVipPermanent's onFinish, so svip is settled before the button text
        // is built here.
        MainHttpUtil.getMySVip(new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                // All parsing and filling happen only for code 0 with at least one info entry;
                // otherwise the screen keeps its previous data.
                if (code == 0 && info.length > 0) {
                    sVipStatus = JSON.parseObject(info[0]);
                    mBuyList = JSON.parseArray(sVipStatus.getString("list"), VipBuyBean.class);
                    mPayList = JSON.parseArray(sVipStatus.getString("paylist"), CoinPayBean.class);
                    mVipDetail = JSON.parseArray(sVipStatus.getString("vip_detail"), VipDetail.class);
                    vipPayAdapter.setData(mPayList);
                    // Payment credentials from the reply are pushed into the presenter before any
                    // pay tap can use them.
                    mPayPresenter.setAliPartner(sVipStatus.getString("aliapp_partner"));
                    mPayPresenter.setAliSellerId(sVipStatus.getString("aliapp_seller_id"));
                    mPayPresenter.setAliPrivateKey(sVipStatus.getString("aliapp_key"));
                    mPayPresenter.setWxAppID(sVipStatus.getString("wx_appid"));
                    adapter.setNewData(mVipDetail);
                    vipPriceAdapter.setNewData(mBuyList);
                    // The last package is preselected, and the text chosen below follows the same
                    // rules as tapping that package.
                    if (mBuyList.size() > 0) {
                        vipPriceAdapter.setChecked(mBuyList.size() - 1);
                    }
                    vipOpen = sVipStatus.getString("issvip");
                    expireTime = sVipStatus.getString("endtime");
                    // Reads issvip again from the response; it is the same value just copied into
                    // vipOpen.
                    if (sVipStatus.getString("issvip").equals("1")) {
                        //同点选上面选中的最后一个套餐
                        if (mBuyList.size() > 0 && "永久".equals(mBuyList.get(mBuyList.size() - 1).getName())) {
                            if (svip == 1) {
                                priceTv.setText("您已是超级永久会员");
                            } else {
                                priceTv.setText("开通永久超级会员");
                            }
                        } else if (mBuyList.size() > 0) {
                            priceTv.setText(sVipStatus.getString("endtime") + "到期 立即续费" + mBuyList.get(mBuyList.size() - 1).getMoney() + "元");
                        }
                    } else {
                        if (mBuyList.size() > 0) {
                            priceTv.setText("立即支付" + mBuyList.get(mBuyList.size() - 1).getMoney() + "元");
                        }
                    }
                }
            }
        });
    }

    /**
     * WeChat Work links open the WeChat customer service chat through the SDK; any other URL gets
     * the user's name and uid appended and opens in WebViewXActivity.
     */
    private void intoService() {
        String url = CommonAppConfig.getInstance().getConfig().getCustomer();
        if (url.contains("work.weixin")) {
            IWXAPI api = WXAPIFactory.createWXAPI(getActivity(), "YOUR_WECHAT_APP_ID");
            // 微信版本需支持企业微信客服
            if (api.getWXAppSupportAPI() >= Build.SUPPORT_OPEN_CUSTOMER_SERVICE_CHAT) {
                WXOpenCustomerServiceChat.Req req = new WXOpenCustomerServiceChat.Req();
                req.corpId = "YOUR_WECHAT_CORP_ID";
                req.url = url;
                api.sendReq(req);
            }
        } else {
            String name = "name=";
            String userId = "&desc=";
            // Appended with no separator before "name=", so the configured URL supplies its own;
            // e.g. a base ending in "chat?" with nick Tom and uid 42 gives
            // "chat?name=Tom&desc=42".
            url += name + SpUtil.getInstance().getStringValue("Vip_name") + userId + CommonAppConfig.getInstance().getUid();
            WebViewXActivity.forward(getActivity(), url);
        }
    }

    @Override
    public void onClick(View v) {
        // Tapping the agreement area flips the checkbox, so the whole row acts as the box.
        if (v.getId() == R.id.agree_cb) {
            if (!agreeCheck.isChecked()) {
                agreeCheck.setChecked(true);
            } else {
                agreeCheck.setChecked(false);
            }
        } else if (v.getId() == R.id.privacy_tv) {
            WebViewActivity.forward(getActivity(), HtmlConfig.VIP_PRIVAY);
        } else if (v.getId() == R.id.iv_service) {
            intoService();
        } else if (v.getId() == R.id.mRelative_Pay) {
            //立即支付
            boolean isAgree = agreeCheck.isChecked();
            if (mBuyList.isEmpty()) {
                return;  //没有可开通的套餐
            }
            // The package is picked by the adapter's selected index; mBuyList and the adapter data
            // are the same list, set together in getMySVip.
            vipBuyBean = mBuyList.get(vipPriceAdapter.getSelectIndex());
            if (isAgree) {
                // Nothing starts until the presenter exists and a payment method is chosen; the
                // chain below picks an order flow by the method id.
                if (mPayPresenter != null && coinPayBean != null) {
                    if (coinPayBean.getId().equals("kjmini")) {
                        mPayPresenter.kjMiniProgram(true, vipBuyBean.getId(), vipBuyBean.getMoney());
                    } else if (coinPayBean.getId().equals("sandmini")) {
                        mPayPresenter.sandMiniProgram(true, vipBuyBean.getId(), vipBuyBean.getMoney(), getActivity());
                    } else if (coinPayBean.getId().equals("fuyoumini_ali")) {
                        // Both Fuyou ids make the same call; only the bean's pay_type differs
                        // between them.
                        mPayPresenter.getFuYouAli(true, vipBuyBean.getId(), vipBuyBean.getMoney(), coinPayBean.getPay_type(), getActivity());
                    } else if (coinPayBean.getId().equals("fuyoumini_wx")) {
                        mPayPresenter.getFuYouAli(true, vipBuyBean.getId(), vipBuyBean.getMoney(), coinPayBean.getPay_type(), getActivity());
                    } else if (coinPayBean.getId().equals("zhifu_alipay_app_pay")) {
                        // On success, the order's data.qrCode is handed to ZhiFuUtils to open
                        // Alipay; any other reply toasts the server message.
                        PayPresenter.getVipZhiFuAppOrder(true, vipBuyBean.getId(), vipBuyBean.getMoney(), coinPayBean.getPay_type(), new HttpCallback() {
                            @Override
                            public void onSuccess(int code, String msg, String[] info) {
                                if (code == 0 && info.length > 0) {
                                    JSONObject data = JSON.parseObject(info[0]).getJSONObject("data");
                                    String qrCode = data.getString("qrCode");
                                    ZhiFuUtils.openAliPay(getActivity(), qrCode);
                                } else {
                                    ToastUtil.show(msg);
                                }
                            }
                        });
                    } else if (coinPayBean.getId().equals("zhifu_weixin_app_pay")) {
                        // Same order request as the Alipay branch, but the qrCode is opened in
                        // WeChat.
                        PayPresenter.getVipZhiFuAppOrder(true, vipBuyBean.getId(), vipBuyBean.getMoney(), coinPayBean.getPay_type(), new HttpCallback() {
                            @Override
                            public void onSuccess(int code, String msg, String[] info) {
                                if (code == 0 && info.length > 0) {
                                    JSONObject data = JSON.parseObject(info[0]).getJSONObject("data");
                                    String qrCode = data.getString("qrCode");
                                    ZhiFuUtils.openWechat(getActivity(), qrCode);
                                } else {
                                    ToastUtil.show(msg);
                                }
                            }
                        });
                    } else if (coinPayBean.getId().equals("yifubao_weixin_pay")) {
                        //乙付宝微信支付
                        PayPresenter.getVipYiFuBaoOrder(true, vipBuyBean.getId(), vipBuyBean.getMoney(), coinPayBean.getPay_type(), new HttpCallback() {
                            @Override
                            public void onSuccess(int code, String msg, String[] info) {
                                // Success needs code 0, data.success true and a non-empty
                                // tradeOrderId; only then is the WeChat mini-program payment
                                // started through the SNF pay manager.
                                if (code == 0 && info.length > 0) {
                                    JSONObject data = JSONObject.parseObject(info[0]).getJSONObject("data");
                                    Boolean success = data.getBoolean("success");
                                    String tradeOrderId = data.getString("tradeOrderId");//订单号
                                    if (success && !TextUtils.isEmpty(tradeOrderId)) {
                                        IWXAPI wxApi = WXAPIFactory.createWXAPI(getActivity(), "YOUR_WECHAT_APP_ID");
                                        wxApi.registerApp("YOUR_WECHAT_APP_ID");
                                        // The SNF manager is initialised on every payment with a
                                        // pay interface wrapping the freshly registered WeChat
                                        // API.
                                        SNFPayManager.getInstance().init(new SNFPayConfig
                                                .Builder()
                                                .setSnfPayInterface(new SNFPayImp(wxApi))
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
                    } else if (coinPayBean.getId().equals("adapay_weixin_pay")) {
                        // Opens a WeChat mini-program page directly instead of requesting an order
                        // here; token, uid, amount, package id and chargetype=2 travel in the page
                        // path query.
                        IWXAPI api = WXAPIFactory.createWXAPI(getActivity(), "YOUR_WECHAT_APP_ID");
                        WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
                        req.userName = "YOUR_MINI_PROGRAM_ID"; // 小程序原始id
                        String token = "token=" + CommonAppConfig.getInstance().getToken();  //当前用户的token
                        String uid = "&uid=" + CommonAppConfig.getInstance().getUid();   //当前用户id
                        String money = "&money=" + vipBuyBean.getMoney();                    //money
                        String vipId = "&svipid=" + vipBuyBean.getId();                      //Vip的ID
                        String chargeType = "&chargetype=2";                                //支付类型
                        // E.g. money 30 and package id 5 give
                        // "token=…&uid=…&money=30&svipid=5&chargetype=2" before StringUtil.contact
                        // runs.
                        String params = token + uid + money + vipId + chargeType;
                        params = StringUtil.contact(params);
                        req.path = "/pages/index/index?" + params;
                        req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE;
                        api.sendReq(req);
                    } else if (coinPayBean.getId().equals("mihua_zhifubo_h5_pay")) {
                        //支付宝H5支付
                        PayPresenter.getMiHuaMiniOrder(true, vipBuyBean.getId(), vipBuyBean.getMoney(), coinPayBean.getPay_type(), coinPayBean.getPay_way(), new com.lzy.okgo.callback.AbsCallback() {
                            @Override
                            public void onSuccess(Response response) {
                                // Success needs data.code 0 and data.info.status 1; then
                                // data.info.data.payUrl is opened with ACTION_VIEW, otherwise
                                // data.msg is toasted.
                                JSONObject jsonObject = JSON.parseObject(response.body().toString());
                                JSONObject data = jsonObject.getJSONObject("data");
                                int code = data.getIntValue("code");
                                if (code == 0) {
                                    JSONObject info = data.getJSONObject("info");
                                    int status = info.getIntValue("status");
                                    if (status == 1) {
                                        JSONObject info1 = info.getJSONObject("data");
                                        String prepay_url = info1.getString("payUrl");
                                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(prepay_url));
                                        startActivity(intent);
                                    } else {
                                        String msg = data.getString("msg");
                                        ToastUtil.show(msg);
                                    }
                                } else {
                                    String msg = data.getString("msg");
                                    ToastUtil.show(msg);
                                }
                            }

                            @Override
                            public Object convertResponse(okhttp3.Response response) throws Throwable {
                                return JSON.parse(response.body().string());
                            }
                        });
                    } else if ("jing_yang_gang_wx_pay".equals(coinPayBean.getId())) {
                        //京扬港微信支付
                        PayPresenter.getjygMiniOrder(true, vipBuyBean.getId(), vipBuyBean.getMoney(), coinPayBean.getPay_type(), coinPayBean.getPay_way(), new AbsCallback() {
                            // Holds the launch URL only for this reply.
                            private String prepay_url;

                            @Override
                            public void onSuccess(Response response) {
                                JSONObject jsonObject = JSON.parseObject(response.body().toString());
                                JSONObject data = jsonObject.getJSONObject("data");
                                int code = data.getIntValue("code");
                                // Only code 1002 is treated as a failure here; for any other code,
                                // info.data.status "0" means the payment was launched.
                                if (1002 == code) {
                                    String msg = data.getString("msg");
                                    ToastUtil.show(msg);
                                    return;
                                }
                                JSONObject info = data.getJSONObject("info");
                                JSONObject micropayInfo = info.getJSONObject("data");
                                String status = micropayInfo.getString("status");
                                if (status.equals("0")) {    //等于0就是拉起成功
                                    prepay_url = micropayInfo.getString("prepay_url");
                                    // When prepay_url is empty, prepay_res is opened instead.
                                    if (TextUtils.isEmpty(prepay_url)) {
                                        prepay_url = micropayInfo.getString("prepay_res");
                                    }
                                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(prepay_url));
                                    startActivity(intent);
                                } else {
                                    String message = micropayInfo.getString("message");
                                    ToastUtil.show(message);
                                }
                            }

                            @Override
                            public Object convertResponse(okhttp3.Response response) throws Throwable {
                                return JSON.parse(response.body().string());
                            }
                        });
                    } else if ("jing_yang_gang_ali_pay".equals(coinPayBean.getId())) {
                        //京扬港支付宝支付
                        PayPresenter.getjygMiniOrder(true, vipBuyBean.getId(), vipBuyBean.getMoney(), coinPayBean.getPay_type(), coinPayBean.getPay_way(), new AbsCallback() {
                            private String prepay_url;

                            @Override
                            public void onSuccess(Response response) {
                                JSONObject jsonObject = JSON.parseObject(response.body().toString());
                                JSONObject data = jsonObject.getJSONObject("data");
                                int code = data.getIntValue("code");
                                // Unlike the WeChat branch, this one requires code 0 and toasts
                                // data.msg for any other code.
                                if (code == 0) {
                                    JSONObject info = data.getJSONObject("info");
                                    JSONObject micropayInfo = info.getJSONObject("data");
                                    String status = micropayInfo.getString("status");
                                    if (status.equals("0")) {    //等于0就是拉起成功
                                        prepay_url = micropayInfo.getString("prepay_url");
                                        if (TextUtils.isEmpty(prepay_url)) {
                                            prepay_url = micropayInfo.getString("prepay_res");
                                        }
                                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(prepay_url));
                                        startActivity(intent);
                                    } else {
                                        String message = micropayInfo.getString("message");
                                        ToastUtil.show(message);
                                    }
                                } else {
                                    String msg = data.getString("msg");
                                    ToastUtil.show(msg);
                                }
                            }

                            @Override
                            public Object convertResponse(okhttp3.Response response) throws Throwable {
                                return JSON.parse(response.body().string());
                            }
                        });
                    }
                    // baofu_ka starts the saved-card flow; any other id goes to mPayPresenter.pay
                    // with the package amount, a body of package name plus the VIP label, and
                    // extra params carrying uid, token, money and svipid.
                    if ("baofu_ka".equals(coinPayBean.getId())) {
                        //宝付支付
                        L.e(TAG, "包支付-----------开始");
                        getBaoFuPayList();
                    } else {
                        CoinBean bean = new CoinBean();
                        bean.setMoney(vipBuyBean.getMoney());
                        bean.setCoin(vipBuyBean.getCoin());
                        String money = vipBuyBean.getMoney();
                        String body = StringUtil.contact(vipBuyBean.getName(), WordUtil.getString(R.string.vip));
                        String extendParams = StringUtil.contact("&uid=", CommonAppConfig.getInstance().getUid(), "&token=", CommonAppConfig.getInstance().getToken(), "&money=", money, "&svipid=", vipBuyBean.getId());
                        mPayPresenter.pay(coinPayBean.getId(), money, body, extendParams);
                    }
                }
                // Runs after the dispatch above: a method whose pay_type is "coin" also buys the
                // package with in-app coins.
                if (coinPayBean != null && ("coin").equals(coinPayBean.getPay_type())) {
                    buyVipWithCoin(vipBuyBean.getId());
                }
            } else {
                // Without the agreement box checked, no payment starts and only this reminder is
                // shown.
                ToastUtil.show("请仔细阅读会员协议条款并勾选");
            }
        }
    }


    /**
     * Buys the package id with coins; on success it shows a success toast before the server
     * message.
     */
    public void buyVipWithCoin(String id) {
        MainHttpUtil.buySvipWithCoin(id, new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                if (code == 0 && info.length > 0) {
                    ToastUtil.show("充值成功");
                    JSONObject data = JSON.parseObject(info[0]);

                }
                // The server message is toasted for every reply, after the success toast when
                // there is one.
                ToastUtil.show(msg);

            }
        });
    }
}
