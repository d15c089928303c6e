/*
 * Robolectric tests of VipActivity, opened from the launcher, run against the local ApiServer. The
 * tests read and change that server's in-memory JSON (server.data and the record for user 10001)
 * to set up cases and to check the orders it records. setUp gives the user 500 coins and removes
 * the membership fields, so every test begins as a non-member. Because the server lives for the
 * whole JVM, tests that change shared plan or config data restore it in finally. The helpers open
 * the screen, switch tabs, wait until a page has loaded, and lay out the window to reach list
 * rows. pay picks a payment method by its id, sets the agreement box and taps the pay button.
 */
package com.pelbelia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.pelbelia.common.CommonAppConfig;
import com.pelbelia.common.HtmlConfig;
import com.pelbelia.common.activity.WebViewActivity;
import com.pelbelia.common.activity.WebViewXActivity;
import com.pelbelia.main.R;
import com.pelbelia.main.activity.MainActivity;
import com.pelbelia.main.activity.VipActivity;
import com.pelbelia.main.bean.VipBuyBean;
import com.pelbelia.server.ApiServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Date;

@RunWith(RobolectricTestRunner.class)
public class VipTest {
    private ApiServer mServer;
    private VipActivity mActivity;
    private ActivityController<VipActivity> mController;

    @Before
    public void setUp() throws Exception {
        mServer = TestServer.start();
        // The user record is changed in place. The server is shared by all tests, so removing
        // these four keys undoes memberships left by an earlier test.
        JSONObject user = user();
        user.put("coin", "500");
        for (String k : new String[]{"svip_end", "vip_end", "issvip", "isvip"}) {
            user.remove(k);
        }
    }

    private JSONObject user() {
        return mServer.findUser("10001");
    }

    /** Opens 会员中心 from the launcher and waits for the 超级会员 page. */
    private void open() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        TestServer.waitFor(() -> CommonAppConfig.getInstance().isLogin());
        main.findViewById(R.id.btn_vip).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(VipActivity.class.getName(), next.getComponent().getClassName());
        mController = Robolectric.buildActivity(VipActivity.class, next).setup();
        mActivity = mController.get();
        // The super-member page is the default. open returns only once that page has finished
        // loading.
        loaded(R.id.top_svip);
    }

    /** Taps a tab and waits for its page. */
    private void tab(int tab, int top) throws Exception {
        mActivity.findViewById(tab).performClick();
        loaded(top);
    }

    private void loaded(int top) throws Exception {
        // A page counts as loaded only when all three hold: its top view exists, the pay-button
        // text is non-empty, and the payment-method list has at least one row.
        TestServer.waitFor(() -> mActivity.findViewById(top) != null && !text(R.id.mText_Pay).isEmpty()
                && list(R.id.recycler_pay).getAdapter().getItemCount() > 0);
    }

    private RecyclerView list(int id) {
        return mActivity.findViewById(id);
    }

    private View row(int list, int pos) {
        // Measures and lays out the whole decor view at 1080x1920 so the RecyclerViews bind view
        // holders. Without a layout, findViewHolderForAdapterPosition has no holder to return.
        View root = mActivity.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        return list(list).findViewHolderForAdapterPosition(pos).itemView;
    }

    private String text(int id) {
        return ((TextView) mActivity.findViewById(id)).getText().toString();
    }

    @SuppressWarnings("unchecked")
    private VipBuyBean plan(int pos) {
        // Reads the plan beans straight from the adapter, so the tests can check which plan is
        // marked checked.
        return ((BaseQuickAdapter<VipBuyBean, ?>) list(R.id.vip_details_recy_open).getAdapter()).getData().get(pos);
    }

    /** Chooses the payment method with this id, sets the agreement and taps pay. */
    private void pay(String id, boolean agree) {
        JSONArray methods = mServer.data.getJSONArray("vip_paylist");
        // The row position is taken as the method's index in the server's vip_paylist, so the id
        // must be present there and the screen must list methods in that same order.
        int pos = 0;
        while (!methods.getJSONObject(pos).getString("id").equals(id)) {
            pos++;
        }
        row(R.id.recycler_pay, pos).performClick();
        // agree_cb toggles the vip_agree checkbox on each tap, as the agreement test shows, so it
        // is tapped only when the current state differs from the wanted one.
        if (((CheckBox) mActivity.findViewById(R.id.vip_agree)).isChecked() != agree) {
            mActivity.findViewById(R.id.agree_cb).performClick();
        }
        // Clearing toasts first means TestServer.toast waits for the toast this payment produces,
        // not an earlier one with the same text.
        ShadowToast.reset();
        mActivity.findViewById(R.id.mRelative_Pay).performClick();
    }

    @Test
    public void opensBothPagesWithPerksPlansAndMethods() throws Exception {
        open();
        assertEquals("会员中心", text(R.id.titleView));
        assertTrue(mActivity.findViewById(R.id.tab_svip).isSelected());
        assertEquals("小佩", text(R.id.name));
        // The super-member page shows 6 perks and 3 plans with the third preselected, which gives
        // "立即支付998元". It also lists 15 payment methods with the first one selected.
        assertEquals(6, list(R.id.vip_details_recy).getAdapter().getItemCount());
        assertEquals("尊贵标识", ((TextView) row(R.id.vip_details_recy, 0).findViewById(R.id.desc_name)).getText().toString());
        assertEquals(3, list(R.id.vip_details_recy_open).getAdapter().getItemCount());
        assertTrue(plan(2).isChecked());
        assertFalse(plan(0).isChecked());
        assertEquals("立即支付998元", text(R.id.mText_Pay));
        assertEquals(15, list(R.id.recycler_pay).getAdapter().getItemCount());
        assertTrue(row(R.id.recycler_pay, 0).isSelected());

        tab(R.id.tab_vip, R.id.top_vip);
        assertTrue(mActivity.findViewById(R.id.tab_vip).isSelected());
        assertEquals(3, list(R.id.vip_details_recy).getAdapter().getItemCount());
        assertEquals("立即支付398元", text(R.id.mText_Pay));
        // The third plan on the member page shows a promotion badge and a gift line of "赠送500金币".
        View forever = row(R.id.vip_details_recy_open, 2);
        assertEquals(View.VISIBLE, forever.findViewById(R.id.tv_promotion).getVisibility());
        assertEquals("赠送500金币", ((TextView) forever.findViewById(R.id.rebate)).getText().toString());
    }

    @Test
    public void choosingAPlanOrAMethodMovesTheCheck() throws Exception {
        open();
        // Tapping the first plan moves the check to it and changes the pay line to its price of
        // 68.
        row(R.id.vip_details_recy_open, 0).performClick();
        assertTrue(plan(0).isChecked());
        assertFalse(plan(2).isChecked());
        assertEquals("立即支付68元", text(R.id.mText_Pay));
        row(R.id.recycler_pay, 3).performClick();
        assertTrue(row(R.id.recycler_pay, 3).isSelected());
        assertFalse(row(R.id.recycler_pay, 0).isSelected());
    }

    @Test
    public void agreementTogglesOpensAndMustBeTicked() throws Exception {
        open();
        // The order count is taken before paying without agreement, so the test can show that no
        // order was created.
        int orders = mServer.data.getJSONArray("charge_orders").size();
        pay("kjmini", false);
        TestServer.toast("请仔细阅读会员协议条款并勾选");
        assertNull(shadowOf(mActivity).getNextStartedActivity());
        assertEquals(orders, mServer.data.getJSONArray("charge_orders").size());
        CheckBox agree = mActivity.findViewById(R.id.vip_agree);
        mActivity.findViewById(R.id.agree_cb).performClick();
        assertTrue(agree.isChecked());
        mActivity.findViewById(R.id.agree_cb).performClick();
        assertFalse(agree.isChecked());
        // The agreement link opens WebViewActivity with HtmlConfig.VIP_PRIVAY as the URL extra.
        mActivity.findViewById(R.id.privacy_tv).performClick();
        Intent web = TestServer.started(mActivity);
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        assertEquals(HtmlConfig.VIP_PRIVAY, web.getStringExtra(WebViewActivity.URL));
    }

    @Test
    public void customerServiceGoesToWeChatOrTheWebPage() throws Exception {
        open();
        mActivity.findViewById(R.id.iv_service).performClick();
        // With the server's original customer value, tapping the service icon starts no activity.
        assertNull(shadowOf(mActivity).getNextStartedActivity());
        JSONObject config = mServer.data.getJSONObject("config");
        String weixin = config.getString("customer");
        // Sets the customer value to a page on the local server. open runs again so the app loads
        // the new config, and the wait confirms the app has it before the icon is tapped.
        config.put("customer", mServer.getHost() + "/kefu?");
        try {
            open();
            TestServer.waitFor(() -> config.getString("customer").equals(CommonAppConfig.getInstance().getConfig().getCustomer()));
            tab(R.id.tab_vip, R.id.top_vip);
            mActivity.findViewById(R.id.iv_service).performClick();
            Intent web = TestServer.started(mActivity);
            assertEquals(WebViewXActivity.class.getName(), web.getComponent().getClassName());
            // The app appends the nickname and uid as name and desc after the "?", giving host +
            // "/kefu?name=小佩&desc=10001".
            assertEquals(mServer.getHost() + "/kefu?name=小佩&desc=10001", web.getStringExtra(WebViewActivity.URL));
        } finally {
            config.put("customer", weixin);
        }
    }

    @Test
    public void payLinksOpenTheChannelsPagesForEachPage() throws Exception {
        open();
        String cashier = mServer.getHost() + "/appapi/Pay/cashier?orderid=";
        // Each case gives a method id, the channel the server stores its order under, and the
        // prefix of the VIEW intent's data. The expected data is that prefix followed by the new
        // order's orderid.
        String[][] cases = {{"fuyoumini_ali", "fuyou", cashier}, {"fuyoumini_wx", "fuyou", cashier},
                {"kjmini", "kjmini", "weixin://dl/business/?t="}, {"sandmini", "sandmini", "weixin://dl/business/?t="},
                {"mihua_zhifubo_h5_pay", "mihua", cashier}, {"jing_yang_gang_wx_pay", "jyg", cashier},
                {"jing_yang_gang_ali_pay", "jyg", cashier}};
        // Each entry gives a page name and the changeid and money its preselected plan's orders
        // must carry.
        String[][] pages = {{"svip", "13", "998"}, {"vip", "3", "398"}};
        for (String[] page : pages) {
            if (page[0].equals("vip")) {
                tab(R.id.tab_vip, R.id.top_vip);
            }
            for (String[] c : cases) {
                pay(c[0], true);
                Intent view = TestServer.started(mActivity);
                assertEquals(c[0], Intent.ACTION_VIEW, view.getAction());
                // lastOrder returns the newest order of the channel, which is the one this payment
                // just created.
                JSONObject order = TestServer.lastOrder(mServer, c[1]);
                assertEquals(c[0], c[2] + order.getString("orderid"), view.getDataString());
                assertEquals(page[0], order.getString("vip"));
                assertEquals(page[1], order.getString("changeid"));
                assertEquals(page[2], order.getString("money"));
                assertEquals(0, order.getIntValue("status"));
            }
            // the plan's price changed on the server: the order is refused with the reason
            JSONObject plan = mServer.data.getJSONObject("vip_plans").getJSONArray(page[0]).getJSONObject(2);
            plan.put("money", "1");
            try {
                pay("jing_yang_gang_ali_pay", true);
                TestServer.toast("充值规则已变更，请刷新后重试");
            } finally {
                // The original price is restored even if the toast never comes, because the next
                // page and later tests reuse this plan data.
                plan.put("money", page[2]);
            }
        }
    }

    @Test
    public void paymentAppsAnswerUnpaidOrMissing() throws Exception {
        open();
        tab(R.id.tab_vip, R.id.top_vip);
        // Each case pairs a method id with the toast that payment ends with in this test
        // environment.
        String[][] cases = {{"ali", "支付已取消"}, {"wx", "未安装微信"}, {"zhifu_alipay_app_pay", "未安装支付宝"},
                {"zhifu_weixin_app_pay", "未安装微信"}, {"yifubao_weixin_pay", "未安装微信或微信版本过低"}};
        for (String[] c : cases) {
            pay(c[0], true);
            TestServer.toast(c[1]);
        }
        // Those payments leave orders under the channels ali, wx, zhifu and suning. The newest
        // order of each must belong to the member page and keep status 0.
        for (String channel : new String[]{"ali", "wx", "zhifu", "suning"}) {
            assertEquals("vip", TestServer.lastOrder(mServer, channel).getString("vip"));
            assertEquals(0, TestServer.lastOrder(mServer, channel).getIntValue("status"));
        }
        // The adapay method must start no activity.
        pay("adapay_weixin_pay", true);
        assertNull(shadowOf(mActivity).getNextStartedActivity());
    }

    @Test
    public void baofuPaysWithASignedCardAndTheSmsCode() throws Exception {
        JSONArray cards = mServer.data.getJSONArray("baofu_cards");
        // Emptying the card list makes the first baofu payment find no signed card for the user.
        cards.clear();
        open();
        // no card yet: the user closes the list, signs a card up elsewhere and pays again
        pay("baofu_ka", true);
        // Without a card, the dialog that appears offers tv_add_bank. The test dismisses it
        // instead of adding a card there.
        TestServer.waitFor(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.tv_add_bank) != null);
        ShadowDialog.getLatestDialog().dismiss();
        JSONObject card = new JSONObject();
        card.put("uid", "10001");
        card.put("protocol_no", "BF-VIP-1");
        card.put("card_no", "6222020200001234567");
        card.put("name", "张三");
        // Adds a card for uid 10001 directly to the server data, as if it had been signed up
        // elsewhere.
        cards.add(card);
        pay("baofu_ka", true);
        RecyclerView rows = ShadowDialog.getLatestDialog().findViewById(R.id.recyclerView);
        // Waits until the new dialog shows and its list holds the one card.
        TestServer.waitFor(() -> ShadowDialog.getLatestDialog().isShowing() && rows.getAdapter().getItemCount() == 1);
        // The amount shown is 998, the price of the super-member page's preselected plan.
        assertEquals("998", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_money)).getText().toString());
        // A height spec of 0 is UNSPECIFIED with size 0, so the list measures to its content. The
        // layout then binds the single row so it can be clicked.
        rows.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), 0);
        rows.layout(0, 0, 1080, 500);
        // Choosing the card must create a baofu order for the super-member page that carries the
        // card's protocol_no, and then show the code input.
        rows.getChildAt(0).performClick();
        TestServer.waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.codeInput) != null);
        JSONObject order = TestServer.lastOrder(mServer, "baofu");
        assertEquals("svip", order.getString("vip"));
        assertEquals("BF-VIP-1", order.getString("protocol_no"));
        ViewGroup boxes = ShadowDialog.getLatestDialog().findViewById(R.id.codeInput);
        ShadowToast.reset();
        // The server stores the expected SMS code on the order. Its six characters are typed one
        // per box, and the app reacts without any further tap.
        for (int i = 0; i < 6; i++) {
            ((EditText) boxes.getChildAt(i)).setText(order.getString("sms_code").substring(i, i + 1));
        }
        TestServer.toast("银行处理中，订单未支付");
        // The order keeps status 0 after the bank-processing answer.
        assertEquals(0, order.getIntValue("status"));
    }

    @Test
    public void coinsBuyAPlanOnlyWhenEnough() throws Exception {
        open();
        // On the super-member page with its preselected plan, the coin payment is refused and the
        // balance stays at 500.
        pay("coin", true);
        TestServer.toast("金币不足，请先充值");
        assertEquals("500", user().getString("coin"));
        assertEquals("立即支付998元", text(R.id.mText_Pay));

        tab(R.id.tab_vip, R.id.top_vip);
        // The member page's first plan is bought with coins: the balance drops from 500 to 200,
        // and vip_end is set more than 29 days ahead.
        row(R.id.vip_details_recy_open, 0).performClick();
        pay("coin", true);
        TestServer.toast("开通成功");
        assertEquals("200", user().getString("coin"));
        String end = new SimpleDateFormat("yyyy-MM-dd").format(new Date(user().getLongValue("vip_end")));
        assertTrue(user().getLongValue("vip_end") > System.currentTimeMillis() + 29 * 86400000L);

        // The page read again shows the member's price line; a timed plan offers renewal.
        tab(R.id.tab_vip, R.id.top_vip);
        assertEquals("开通永久会员", text(R.id.mText_Pay));
        row(R.id.vip_details_recy_open, 0).performClick();
        // For the timed plan the line becomes "<end date>到期 立即续费30元".
        assertEquals(end + "到期 立即续费30元", text(R.id.mText_Pay));
    }

    @Test
    public void permanentMemberPriceLine() throws Exception {
        // An svip_end of -1 is the value this test uses to get the permanent super-member lines.
        user().put("svip_end", -1);
        open();
        // the page is read once the permanence answer is in
        assertEquals("您已是超级永久会员", text(R.id.mText_Pay));
        row(R.id.vip_details_recy_open, 0).performClick();
        assertEquals("永久到期 立即续费68元", text(R.id.mText_Pay));
        pay("coin", true);
        TestServer.toast("您已是永久会员");
    }

    @Test
    public void planListsWithoutPermanentOrEmpty() throws Exception {
        // a member whose plans end with a timed one is offered its renewal
        user().put("svip_end", System.currentTimeMillis() + 86400000L);
        JSONArray plans = mServer.data.getJSONObject("vip_plans").getJSONArray("svip");
        // A clone of the full plan list is kept so the finally block can restore it.
        JSONArray all = (JSONArray) plans.clone();
        // Removing the third plan leaves the list ending with a timed plan, whose renewal line
        // shows 168 and the end date.
        plans.remove(2);
        try {
            open();
            String end = new SimpleDateFormat("yyyy-MM-dd").format(new Date(user().getLongValue("svip_end")));
            assertEquals(end + "到期 立即续费168元", text(R.id.mText_Pay));
            // no plans at all: the page is read again without them, and pay does nothing
            plans.clear();
            // Pause and resume make the page read the now-empty plan list again.
            mController.pause().resume();
            TestServer.waitFor(() -> list(R.id.vip_details_recy_open).getAdapter().getItemCount() == 0);
            pay("coin", true);
            // With no plans, the pay tap produces no toast.
            assertNull(ShadowToast.getTextOfLatestToast());
        } finally {
            // The full plan list is put back because the server and its data outlive this test.
            plans.clear();
            plans.addAll(all);
        }
    }
}
