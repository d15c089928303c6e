/*
 * Walks the recharge center from the launcher through paying with each configured method, against
 * an ApiServer whose JSON data the tests read and change. Most tests begin with open(), which
 * starts MainActivity, waits for login, follows the coin button's intent into MyCoinNewActivity
 * and waits for the payment list. pay() then picks a method by its id in charge_paylist and taps
 * its icon. Orders created by a tap are found with TestServer.lastOrder and checked for status,
 * amount and fields. Tests restore the config and rule values they change in finally blocks.
 */
package com.pelbelia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alipay.sdk.app.PayTask;
import com.pelbelia.common.CommonAppConfig;
import com.pelbelia.common.HtmlConfig;
import com.pelbelia.common.activity.WebViewActivity;
import com.pelbelia.common.activity.WebViewXActivity;
import com.pelbelia.main.R;
import com.pelbelia.main.activity.BaoFuAddDataActivity;
import com.pelbelia.main.activity.MainActivity;
import com.pelbelia.main.activity.MyCoinNewActivity;
import com.pelbelia.server.ApiServer;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.Collections;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class RechargeTest {
    private ApiServer mServer;
    /**
     * Set by open(), or built directly by a test. Every helper reads its views from this activity.
     */
    private MyCoinNewActivity mActivity;

    /** Test-only Alipay: the buyer pays. */
    @Implements(PayTask.class)
    public static class PaidPayTask {
        @Implementation
        public Map<String, String> payV2(String orderInfo, boolean show) {
            return Collections.singletonMap("resultStatus", "9000");
        }
    }

    @Before
    public void setUp() throws Exception {
        mServer = TestServer.start();
    }

    private JSONObject user() {
        // Returns the live server object for user 10001, so a put() on it changes what the next
        // request returns.
        return mServer.findUser("10001");
    }

    /** Opens 充值中心 from the launcher and waits for the balance and the lists. */
    private void open() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Login is waited on before the coin button is tapped.
        TestServer.waitFor(() -> CommonAppConfig.getInstance().isLogin());
        main.findViewById(R.id.btn_coin).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(MyCoinNewActivity.class.getName(), next.getComponent().getClassName());
        // Robolectric only records the start, so the screen is built from the recorded intent.
        mActivity = Robolectric.buildActivity(MyCoinNewActivity.class, next).setup().get();
        RecyclerView pays = mActivity.findViewById(R.id.pay_recyclerView);
        TestServer.waitFor(() -> pays.getAdapter().getItemCount() > 0);
        // A layout pass makes the recycler views create holders for pay() and the rule checks to
        // read.
        layout();
    }

    /**
     * Measures and lays out the whole window at 1080x1920 so RecyclerView children exist and
     * findViewHolderForAdapterPosition finds rows.
     */
    private void layout() {
        View root = mActivity.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
    }

    private String text(int id) {
        return ((TextView) mActivity.findViewById(id)).getText().toString();
    }

    /** Taps the payment method with this id (agreement ticked unless told otherwise). */
    private void pay(String id, boolean agree) {
        // Clicks the checkbox only when its state differs from agree, so the box ends up in the
        // requested state either way.
        if (agree != ((android.widget.CheckBox) mActivity.findViewById(R.id.checkBox)).isChecked()) {
            mActivity.findViewById(R.id.checkBox).performClick();
        }
        JSONArray list = mServer.data.getJSONArray("charge_paylist");
        int pos = 0;
        // Takes the row position from the method's index in charge_paylist, which relies on the
        // adapter keeping the server's order. An unknown id runs past the end and throws.
        while (!list.getJSONObject(pos).getString("id").equals(id)) {
            pos++;
        }
        // Toasts are reset so a later toast check sees only what this tap produced.
        ShadowToast.reset();
        layout();
        RecyclerView rv = mActivity.findViewById(R.id.pay_recyclerView);
        rv.findViewHolderForAdapterPosition(pos).itemView.findViewById(R.id.payment_img).performClick();
    }

    /** Pulls the screen down: the refresh listener runs while the spinner shows. */
    private SwipeRefreshLayout pull() throws Exception {
        // Turns the spinner on first, because the listener runs while it shows. The listener is
        // then read from SwipeRefreshLayout's private mListener field and called directly, without
        // a real drag gesture.
        SwipeRefreshLayout refresh = mActivity.findViewById(R.id.refreshLayout);
        refresh.setRefreshing(true);
        Field f = SwipeRefreshLayout.class.getDeclaredField("mListener");
        f.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) f.get(refresh)).onRefresh();
        return refresh;
    }

    @Test
    public void opensWithBalanceRulesAndMethodsAndRefreshes() throws Exception {
        open();
        assertEquals("充值中心", text(R.id.titleView));
        assertEquals(user().getString("coin"), text(R.id.gold_number));
        RecyclerView rules = mActivity.findViewById(R.id.recyclerView);
        // There are six recharge rules, and the first is selected by default. Its coin label, 60,
        // is the amount later orders carry.
        assertEquals(6, rules.getAdapter().getItemCount());
        View first = rules.getChildAt(0);
        assertEquals("60", ((TextView) first.findViewById(R.id.tv_coin)).getText().toString());
        assertTrue(first.isSelected());
        RecyclerView pays = mActivity.findViewById(R.id.pay_recyclerView);
        assertEquals(15, pays.getAdapter().getItemCount());
        RecyclerView.ViewHolder row = pays.findViewHolderForAdapterPosition(0);
        android.widget.ImageView icon = row.itemView.findViewById(R.id.payment_img);
        assertEquals(R.mipmap.zfb_btn, shadowOf(icon.getDrawable()).getCreatedFromResId());
        // a method with no icon of its own (PayPal), bound to a recycled row
        pays.getAdapter().bindViewHolder(row, 2);
        // Binding position 2 into the holder from position 0 must replace the icon with the
        // generic fallback.
        assertEquals(R.mipmap.pay_other, shadowOf(icon.getDrawable()).getCreatedFromResId());

        user().put("coin", "777");
        // After the server balance changes, a pull must show 777 and stop the spinner.
        SwipeRefreshLayout refresh = pull();
        TestServer.waitFor(() -> text(R.id.gold_number).equals("777") && !refresh.isRefreshing());
    }

    @Test
    public void agreementOpensAndMustBeTicked() throws Exception {
        open();
        int orders = mServer.data.getJSONArray("charge_orders").size();
        // Paying with the agreement unticked shows a prompt and creates no order; the unchanged
        // order count confirms this.
        pay("ali", false);
        TestServer.toast("清先阅读并同意《充值协议》");
        assertEquals(orders, mServer.data.getJSONArray("charge_orders").size());
        // The agreement link opens WebViewActivity on HtmlConfig's charge agreement URL.
        mActivity.findViewById(R.id.agree_cb).performClick();
        Intent web = TestServer.started(mActivity);
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        WebViewActivity page = Robolectric.buildActivity(WebViewActivity.class, web).setup().get();
        WebView view = page.findViewById(R.id.webView);
        assertEquals(HtmlConfig.CHARGE_PRIVCAY, shadowOf(view).getLastLoadedUrl());
    }

    @Test
    public void customerServiceGoesToWeChatOrTheWebPage() throws Exception {
        open();
        mActivity.findViewById(R.id.tv_right).performClick();
        // With the default customer value, the button starts no activity.
        assertNull(shadowOf(mActivity).getNextStartedActivity());

        JSONObject config = mServer.data.getJSONObject("config");
        String weixin = config.getString("customer");
        // An http customer address makes the button open a web page instead. The screen is
        // reopened so the new config is read, and the URL must have name and desc appended after
        // the "?".
        config.put("customer", mServer.getHost() + "/kefu?");
        try {
            open();
            // Waits until the app's config holds the new customer value before tapping.
            TestServer.waitFor(() -> config.getString("customer").equals(CommonAppConfig.getInstance().getConfig().getCustomer()));
            mActivity.findViewById(R.id.tv_right).performClick();
            Intent web = TestServer.started(mActivity);
            assertEquals(WebViewXActivity.class.getName(), web.getComponent().getClassName());
            assertEquals(mServer.getHost() + "/kefu?name=小佩&desc=10001", web.getStringExtra(WebViewActivity.URL));
        } finally {
            config.put("customer", weixin);
        }
    }

    @Test
    public void payLinksOpenTheChannelsPages() throws Exception {
        open();
        String cashier = mServer.getHost() + "/appapi/Pay/cashier?orderid=";
        // Each case gives a method id, the order channel on the server, and the prefix that the
        // VIEW intent's data must carry before the new order's orderid.
        String[][] cases = {{"fuyoumini_ali", "fuyou", cashier}, {"fuyoumini_wx", "fuyou", cashier},
                {"kjmini", "kjmini", "weixin://dl/business/?t="}, {"sandmini", "sandmini", "weixin://dl/business/?t="},
                {"mihua_zhifubo_h5_pay", "mihua", cashier}, {"jing_yang_gang_wx_pay", "jyg", cashier},
                {"jing_yang_gang_ali_pay", "jyg", cashier}};
        // Each channel must create an unpaid order for the first rule's 60 coins and open its page
        // with a VIEW intent.
        for (String[] c : cases) {
            pay(c[0], true);
            Intent view = TestServer.started(mActivity);
            assertEquals(c[0], Intent.ACTION_VIEW, view.getAction());
            JSONObject order = TestServer.lastOrder(mServer, c[1]);
            assertEquals(c[0], c[2] + order.getString("orderid"), view.getDataString());
            assertEquals(0, order.getIntValue("status"));
            assertEquals("60", order.getString("coin"));
        }
        // Zhifu's Alipay code goes to the Alipay app.
        ComponentName alipay = new ComponentName("com.eg.android.AlipayGphone", "Scan");
        // Registering an activity for the alipays scheme with a default-category filter lets the
        // VIEW intent from zhifu_alipay_app_pay resolve.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(alipay);
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addDataScheme("alipays");
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(alipay, filter);
        pay("zhifu_alipay_app_pay", true);
        Intent scan = TestServer.started(mActivity);
        // The new order's cashier URL is passed Uri-encoded in the qrcode parameter.
        assertEquals("alipays://platformapi/startapp?saId=10000007&qrcode="
                + Uri.encode(cashier + TestServer.lastOrder(mServer, "zhifu").getString("orderid")), scan.getDataString());
    }

    @Test
    public void paymentAppsAnswerUnpaidOrMissing() throws Exception {
        open();
        // Each case pairs a method with the toast it must show in this environment.
        String[][] cases = {{"ali", "支付已取消"}, {"wx", "未安装微信"}, {"paypal", "PayPal支付已取消"},
                {"zhifu_weixin_app_pay", "未安装微信"}, {"yifubao_weixin_pay", "未安装微信或微信版本过低"}};
        for (String[] c : cases) {
            pay(c[0], true);
            TestServer.toast(c[1]);
        }
        assertEquals(0, TestServer.lastOrder(mServer, "ali").getIntValue("status"));
        // The last "ali" and "suning" orders must still have status 0 after the taps above.
        assertEquals(0, TestServer.lastOrder(mServer, "suning").getIntValue("status"));
        pay("adapay_weixin_pay", true);
        // adapay_weixin_pay must start no activity.
        assertNull(shadowOf(mActivity).getNextStartedActivity());

        // PayPal approved: the API has not seen the payment settle, so nothing changes.
        JSONObject order = TestServer.lastOrder(mServer, "paypal");
        // The first approval only records nonce-1 on the order, whose status stays 0, so the
        // screen does not change. The test then marks the order paid and sets the balance to 860;
        // the second approval must show the success toast and 860.
        mActivity.paySuccess("nonce-1");
        TestServer.waitFor(() -> "nonce-1".equals(order.getString("nonce")));
        order.put("status", 1);
        user().put("coin", "860");
        mActivity.paySuccess("nonce-2");
        TestServer.toast("PayPal支付成功");
        TestServer.waitFor(() -> text(R.id.gold_number).equals("860"));

        // The rules changed on the server: the Sand order is refused with the reason.
        JSONObject rule = mServer.data.getJSONArray("charge_rules").getJSONObject(0);
        // Changing the first rule's money from 6 to 7 on the server makes the screen's amount
        // stale. Both the sandmini and jing_yang_gang_ali_pay orders are then refused, and the
        // finally block restores 6.
        rule.put("money", "7");
        try {
            pay("sandmini", true);
            TestServer.toast("充值规则已变更，请刷新后重试");
            pay("jing_yang_gang_ali_pay", true);
            TestServer.toast("充值规则已变更，请刷新后重试");
        } finally {
            rule.put("money", "6");
        }
    }

    @Test
    @Config(shadows = PaidPayTask.class)
    public void paidAlipayReadsTheBalanceAgain() throws Exception {
        open();
        // The server balance is set to the shown balance plus 60 before paying. The final
        // assertion therefore proves the screen read the balance again after the shadowed payment.
        user().put("coin", String.valueOf(Long.parseLong(text(R.id.gold_number)) + 60));
        pay("ali", true);
        TestServer.toast("充值成功");
        assertEquals(user().getString("coin"), text(R.id.gold_number));
    }

    @Test
    public void baofuSignsACardAndAsksTheSmsCode() throws Exception {
        // Clearing the saved cards makes the list dialog open empty, so confirming leads to the
        // add-card form.
        mServer.data.getJSONArray("baofu_cards").clear();
        open();
        pay("baofu_ka", true);
        TestServer.waitFor(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.tv_add_bank) != null);
        Dialog list = ShadowDialog.getLatestDialog();
        // The dialog shows the first rule's money, 6.
        assertEquals("6", ((TextView) list.findViewById(R.id.tv_money)).getText().toString());
        list.findViewById(R.id.tv_sure).performClick();
        Intent add = TestServer.started(mActivity);
        assertEquals(BaoFuAddDataActivity.class.getName(), add.getComponent().getClassName());

        BaoFuAddDataActivity form = Robolectric.buildActivity(BaoFuAddDataActivity.class, add).setup().get();
        ShadowToast.reset();
        // Submitting the empty form asks for the cardholder's name first.
        form.findViewById(R.id.btn_submit).performClick();
        TestServer.toast("请输入持卡人姓名");
        ((EditText) form.findViewById(R.id.et_name)).setText("张三");
        ((EditText) form.findViewById(R.id.et_id_card)).setText("110101199001011234");
        ((EditText) form.findViewById(R.id.et_card_no)).setText("6222020200001234567");
        ((EditText) form.findViewById(R.id.et_mobile)).setText("13800000000");
        form.findViewById(R.id.btn_submit).performClick();
        // A filled form must sign the card and finish the form activity.
        TestServer.waitFor(form::isFinishing);

        pay("baofu_ka", true);
        TestServer.waitFor(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.tv_add_bank) != null);
        RecyclerView cards = ShadowDialog.getLatestDialog().findViewById(R.id.recyclerView);
        // A height spec of 0 is UNSPECIFIED, so the list measures all its rows before the fixed
        // layout.
        cards.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), 0);
        cards.layout(0, 0, 1080, 500);
        // The card number keeps its first and last four digits, and the middle groups are masked.
        assertEquals("6222 **** **** 4567", ((TextView) cards.getChildAt(0).findViewById(R.id.tv_card_no)).getText().toString());
        cards.getChildAt(0).performClick();
        TestServer.waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.codeInput) != null);
        // Choosing the card creates an order carrying the saved card's protocol_no and brings up
        // the code dialog.
        JSONObject order = TestServer.lastOrder(mServer, "baofu");
        assertEquals(mServer.data.getJSONArray("baofu_cards").getJSONObject(0).getString("protocol_no"),
                order.getString("protocol_no"));

        // Picks a six-digit code that always differs from the server's sms_code.
        String wrong = order.getString("sms_code").equals("000000") ? "111111" : "000000";
        typeCode(wrong);
        TestServer.toast("短信验证码错误");
        typeCode(order.getString("sms_code"));
        // The right code still leaves the order unpaid with this toast, and the code dialog must
        // show again.
        TestServer.toast("银行处理中，订单未支付");
        TestServer.waitFor(() -> ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.codeInput) != null);
        assertEquals(0, order.getIntValue("status"));
    }

    /**
     * Waits for the shown dialog, then sets each box's text one character at a time. No confirm
     * tap follows; the toast checks after each call show the code was submitted.
     */
    private void typeCode(String code) throws Exception {
        TestServer.waitFor(() -> ShadowDialog.getLatestDialog().isShowing());
        ViewGroup boxes = ShadowDialog.getLatestDialog().findViewById(R.id.codeInput);
        ShadowToast.reset();
        for (int i = 0; i < code.length(); i++) {
            ((EditText) boxes.getChildAt(i)).setText(code.substring(i, i + 1));
        }
    }

    @Test
    public void badTokenLeavesTheScreenEmpty() throws Exception {
        // A stale token, with the screen built directly rather than from the launcher. After a
        // refresh the balance must read 0 and no payment methods may be listed.
        CommonAppConfig.getInstance().setLoginInfo("10001", "stale");
        mActivity = Robolectric.buildActivity(MyCoinNewActivity.class).setup().get();
        SwipeRefreshLayout refresh = pull();
        TestServer.waitFor(() -> !refresh.isRefreshing());
        assertEquals("0", text(R.id.gold_number));
        assertEquals(0, ((RecyclerView) mActivity.findViewById(R.id.pay_recyclerView)).getAdapter().getItemCount());
    }

    @Test
    public void weChatPayResponseUnregistersTheScreen() throws Exception {
        open();
        // The open screen is registered on EventBus, and posting a PayResp must unregister it.
        assertTrue(EventBus.getDefault().isRegistered(mActivity));
        EventBus.getDefault().post(new PayResp());
        assertFalse(EventBus.getDefault().isRegistered(mActivity));
    }
}
