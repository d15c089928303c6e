/*
 * Stand-in for the recharge part of the app's API server: the balance with the recharge rules
 * and payment methods, one order service per payment channel, and Baofu card signing and
 * payment. Orders are kept with their ids and stay unpaid (billing never completes here); signed
 * cards are kept per user. Seed data: charge_rules, charge_paylist, charge_keys, charge_orders,
 * baofu_cards in stubs/api-data.json. VipServices reuses the order services for membership plans.
 */
package com.pelbelia.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;
import java.util.Arrays;
import java.util.Base64;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;

/**
 * Order routes share newOrder. It matches a rule by changeid, or any rule when changeid is empty,
 * then compares money numerically and the coins against coin or paypal_coin. The order id is epoch
 * seconds followed by the four-digit static counter sSeq, so seconds 123 with counter 7 gives
 * "1230007". Baofu protocol numbers draw on the same counter. The Alipay string is signed with
 * SHA1withRSA using the PKCS#8 key from charge_keys. The WeChat sign is the upper-case MD5 of the
 * fields sorted by TreeMap, joined with &, with key= appended. No route sets an order's status to
 * 1. Cards are listed showing only their first and last four digits.
 */
public class ChargeServices {
    private static final SecureRandom RANDOM = new SecureRandom();
    private static final String NO_RULE = "充值规则已变更，请刷新后重试";
    final ApiServer s;
    private static int sSeq;

    ChargeServices(ApiServer server) {
        s = server;
    }

    public static void register(ApiServer s) {
        ChargeServices c = new ChargeServices(s);
        s.route("User.getBalance", c::balance);
        c.orderRoutes("Charge.", "get");
        s.route("Charge.getPaypalOrder", c::paypalOrder);
        s.route("Charge.getBraintreeToken", c::braintreeToken);
        s.route("Charge.updatePaymentStatus", c::updatePaymentStatus);
        s.route("/appapi/Baofu/historicalSigning", c::baofuCards);
        s.route("/appapi/Baofu/confirmPay", c::baofuConfirm);
        s.route("Baofu.sign", c::baofuSign);
        s.open("/appapi/Pay/cashier", c::cashier);
    }

    /** The order services of each channel under the prefix p; get: the verb of the Alipay and WeChat ones. */
    void orderRoutes(String p, String get) {
        s.route(p + get + "AliOrder", req -> order(req, "ali", this::aliPay));
        s.route(p + get + "WxOrder", req -> order(req, "wx", this::wxPay));
        s.route(p + "getFuyouMiniOrder", req -> order(req, "fuyou", o -> one("token_url", cashierUrl(o))));
        s.route(p + "getWxMiniAppOrder", req -> order(req, "kjmini", ChargeServices::openlink));
        s.route(p + "getWxMiniAppOrderSand", req -> order(req, "sandmini", ChargeServices::openlink));
        s.route(p + "getZhifuMiniOrder", req -> order(req, "zhifu", o -> one("data", one("qrCode",
                o.getString("pay_type").contains("weixin") ? "weixin://wxpay/bizpayurl?pr=" + o.getString("orderid")
                        : cashierUrl(o)))));
        s.route(p + "getSuNingOrder", req -> order(req, "suning", o -> {
            JSONObject data = one("success", true);
            data.put("tradeOrderId", "SN" + o.getString("orderid"));
            return one("data", data);
        }));
        s.route(p + "getMiHuaMiniOrder", this::miHuaOrder);
        s.route(p + "getJygMiniOrder", this::jygOrder);
        s.route(p + "getBaofu", this::baofuOrder);
    }

    /** Puts the payment apps' ids into an answer; the merchant keys stay here. */
    void putKeys(JSONObject info) {
        JSONObject keys = s.data.getJSONObject("charge_keys");
        for (String k : new String[]{"aliapp_partner", "aliapp_seller_id", "wx_appid"}) {
            info.put(k, keys.getString(k));
        }
    }

    private Object balance(ApiServer.Req req) {
        JSONObject info = new JSONObject(true);
        info.put("coin", req.user.getString("coin"));
        info.put("rules", s.data.getJSONArray("charge_rules"));
        info.put("paylist", s.data.getJSONArray("charge_paylist"));
        putKeys(info);
        return ApiServer.ok("", info);
    }

    /** The rule the call names (changeid), or one with the same price and coins; null if none. */
    JSONObject rule(ApiServer.Req req, String coinKey) {
        for (Object o : s.data.getJSONArray("charge_rules")) {
            JSONObject r = (JSONObject) o;
            boolean same = req.get("changeid").isEmpty() || r.getString("id").equals(req.get("changeid"));
            if (same && sameMoney(r.getString("money"), req.get("money"))
                    && r.getString(coinKey).equals(req.get("coin"))) {
                return r;
            }
        }
        return null;
    }

    static boolean sameMoney(String a, String b) {
        try {
            return new BigDecimal(a).compareTo(new BigDecimal(b)) == 0;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    /** A new unpaid order for the rule the call names; null if the call names no rule. */
    JSONObject newOrder(ApiServer.Req req, String channel, String coinKey) {
        JSONObject rule = rule(req, coinKey);
        if (rule == null) {
            return null;
        }
        JSONObject order = new JSONObject(true);
        order.put("orderid", String.format("%d%04d", System.currentTimeMillis() / 1000, ++sSeq));
        order.put("uid", req.user.getString("id"));
        order.put("channel", channel);
        order.put("changeid", rule.getString("id"));
        order.put("coin", rule.getString("coin"));
        order.put("money", rule.getString("money"));
        order.put("pay_type", req.get("pay_type"));
        order.put("status", 0);
        s.data.getJSONArray("charge_orders").add(order);
        return order;
    }

    private JSONObject findOrder(ApiServer.Req req, String orderid, String channel) {
        for (Object o : s.data.getJSONArray("charge_orders")) {
            JSONObject order = (JSONObject) o;
            if (order.getString("orderid").equals(orderid) && order.getString("uid").equals(req.user.getString("id"))
                    && order.getString("channel").equals(channel)) {
                return order;
            }
        }
        return null;
    }

    private String cashierUrl(JSONObject order) {
        return s.getHost() + "/appapi/Pay/cashier?orderid=" + order.getString("orderid");
    }

    static JSONObject one(String key, Object value) {
        JSONObject o = new JSONObject(true);
        o.put(key, value);
        return o;
    }

    interface Info {
        JSONObject of(JSONObject order) throws Exception;
    }

    /** A new order for the rule the call names, answered with what the channel's caller reads. */
    private Object order(ApiServer.Req req, String channel, Info info) throws Exception {
        JSONObject order = newOrder(req, channel, "coin");
        return order == null ? noRule() : ApiServer.ok("", info.of(order));
    }

    private static JSONObject openlink(JSONObject order) {
        JSONObject info = one("orderid", order.getString("orderid"));
        info.put("openlink", "weixin://dl/business/?t=" + order.getString("orderid"));
        return info;
    }

    private static Object noRule() {
        return ApiServer.answer(1001, NO_RULE);
    }

    /** The Alipay order string, signed here with the merchant key (RSA over SHA-1). */
    private JSONObject aliPay(JSONObject order) throws Exception {
        JSONObject keys = s.data.getJSONObject("charge_keys");
        boolean vip = order.containsKey("vip");
        String subject = vip ? "会员" : order.getString("coin") + "金币";
        String content = "partner=\"" + keys.getString("aliapp_partner") + "\"&seller_id=\""
                + keys.getString("aliapp_seller_id") + "\"&out_trade_no=\"" + order.getString("orderid")
                + "\"&subject=\"" + subject + "\"&body=\"" + subject + "\"&total_fee=\"" + order.getString("money")
                + "\"&notify_url=\"" + s.getHost() + "/appapi/Pay/notify_ali" + (vip ? "_vip" : "")
                + "\"&service=\"mobile.securitypay.pay\"&payment_type=\"1\"&_input_charset=\"utf-8\"";
        Signature signature = Signature.getInstance("SHA1WithRSA");
        signature.initSign(KeyFactory.getInstance("RSA").generatePrivate(
                new PKCS8EncodedKeySpec(Base64.getDecoder().decode(keys.getString("aliapp_key")))));
        signature.update(content.getBytes(StandardCharsets.UTF_8));
        String sign = Base64.getEncoder().encodeToString(signature.sign());
        JSONObject info = one("orderid", order.getString("orderid"));
        info.put("orderinfo", content + "&sign=\"" + URLEncoder.encode(sign, "UTF-8") + "\"&sign_type=\"RSA\"");
        return info;
    }

    private JSONObject wxPay(JSONObject order) throws Exception {
        JSONObject keys = s.data.getJSONObject("charge_keys");
        Map<String, String> pay = new TreeMap<>();
        pay.put("appid", keys.getString("wx_appid"));
        pay.put("partnerid", keys.getString("wx_mchid"));
        pay.put("prepayid", "wx" + order.getString("orderid"));
        pay.put("package", "Sign=WXPay");
        pay.put("noncestr", UUID.randomUUID().toString().replace("-", ""));
        pay.put("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
        StringBuilder text = new StringBuilder();
        for (Map.Entry<String, String> e : pay.entrySet()) {
            text.append(e.getKey()).append('=').append(e.getValue()).append('&');
        }
        text.append("key=").append(keys.getString("wx_key"));
        byte[] md5 = MessageDigest.getInstance("MD5").digest(text.toString().getBytes(StandardCharsets.UTF_8));
        JSONObject info = new JSONObject(true);
        info.putAll(pay);
        info.put("sign", String.format("%032X", new BigInteger(1, md5)));
        return info;
    }

    private Object paypalOrder(ApiServer.Req req) {
        JSONObject order = newOrder(req, "paypal", "paypal_coin");
        return order == null ? noRule() : ApiServer.ok("", one("orderid", order.getString("orderid")));
    }

    private Object braintreeToken(ApiServer.Req req) {
        String merchant = s.data.getJSONObject("charge_keys").getString("braintree_merchant");
        String token = merchant == null || merchant.isEmpty() ? ""
                : "sandbox_" + Long.toString(RANDOM.nextLong() & Long.MAX_VALUE, 36) + "_" + merchant;
        return ApiServer.ok("", one("braintreeToken", token));
    }

    /** Keeps the nonce; the order is paid only when PayPal has confirmed it, which never happens here. */
    private Object updatePaymentStatus(ApiServer.Req req) {
        JSONObject order = findOrder(req, req.get("orderid"), "paypal");
        if (order == null) {
            return ApiServer.answer(1001, "订单不存在");
        }
        if (!sameMoney(order.getString("money"), req.get("money")) || req.get("nonce").isEmpty()) {
            return ApiServer.answer(1002, "支付信息错误");
        }
        order.put("nonce", req.get("nonce"));
        return order.getIntValue("status") == 1 ? ApiServer.ok("支付成功") : ApiServer.answer(1003, "支付未完成");
    }

    /** data.info is an object here: status 1 with data.payUrl, else status 0 and the reason in msg. */
    private Object miHuaOrder(ApiServer.Req req) {
        JSONObject order = newOrder(req, "mihua", "coin");
        JSONObject info = one("status", order == null ? 0 : 1);
        info.put("data", order == null ? null : one("payUrl", cashierUrl(order)));
        return wrap(order == null ? 1001 : 0, info);
    }

    /** data.info.data: status "0" with prepay_url (H5) or prepay_res, else "1" with the reason in message. */
    private Object jygOrder(ApiServer.Req req) {
        JSONObject order = newOrder(req, "jyg", "coin");
        if (order == null) {
            return ApiServer.answer(1002, NO_RULE);
        }
        boolean h5 = "h5".equals(req.get("pay_way"));
        JSONObject pay = one("status", "0");
        pay.put("prepay_url", h5 ? cashierUrl(order) : "");
        pay.put("prepay_res", h5 ? "" : cashierUrl(order));
        return wrap(0, one("data", pay));
    }

    private static JSONObject wrap(int code, JSONObject info) {
        JSONObject out = ApiServer.answer(code, code == 0 ? "" : NO_RULE);
        out.getJSONObject("data").put("info", info);
        return out;
    }

    private JSONArray cardsOf(ApiServer.Req req) {
        JSONArray out = new JSONArray();
        for (Object o : s.data.getJSONArray("baofu_cards")) {
            if (((JSONObject) o).getString("uid").equals(req.user.getString("id"))) {
                out.add(o);
            }
        }
        return out;
    }

    private Object baofuSign(ApiServer.Req req) {
        String cardNo = req.get("card_no");
        if (req.get("name").trim().isEmpty() || !req.get("id_card").matches("\\d{17}[\\dXx]")) {
            return ApiServer.answer(1001, "持卡人信息有误");
        } else if (!cardNo.matches("\\d{12,19}") || !req.get("mobile").matches("1\\d{10}")) {
            return ApiServer.answer(1002, "银行卡号或手机号有误");
        }
        JSONObject card = one("uid", req.user.getString("id"));
        card.put("protocol_no", "BF" + System.currentTimeMillis() / 1000 + (++sSeq));
        card.put("card_no", cardNo);
        card.put("name", req.get("name").trim());
        s.data.getJSONArray("baofu_cards").add(card);
        return ApiServer.ok("绑定成功");
    }

    /** {"code":200,"data":[[protocol_no, masked card number, name]]}; code 201 without cards. */
    private Object baofuCards(ApiServer.Req req) {
        JSONArray rows = new JSONArray();
        for (Object o : cardsOf(req)) {
            JSONObject c = (JSONObject) o;
            String no = c.getString("card_no");
            rows.add(Arrays.asList(c.getString("protocol_no"),
                    no.substring(0, 4) + " **** **** " + no.substring(no.length() - 4), c.getString("name")));
        }
        JSONObject out = one("code", rows.isEmpty() ? 201 : 200);
        out.put("data", rows);
        return out;
    }

    /** Orders a Baofu payment with a signed card; the bank's SMS code is kept on the order. */
    private Object baofuOrder(ApiServer.Req req) {
        boolean signed = false;
        for (Object o : cardsOf(req)) {
            signed |= ((JSONObject) o).getString("protocol_no").equals(req.get("protocol_no"));
        }
        if (!signed) {
            return ApiServer.answer(1002, "银行卡未签约");
        }
        JSONObject order = newOrder(req, "baofu", "coin");
        if (order == null) {
            return noRule();
        }
        order.put("protocol_no", req.get("protocol_no"));
        order.put("sms_code", String.format("%06d", RANDOM.nextInt(1000000)));
        // the SMS that the bank would send
        System.out.println("短信验证码 " + order.getString("sms_code") + "（订单 " + order.getString("orderid") + "）");
        return ApiServer.ok("", one("data", one("orderNo", order.getString("orderid"))));
    }

    /** Checks the SMS code; the bank never settles here, so the answer is never 200 (paid). */
    private Object baofuConfirm(ApiServer.Req req) {
        JSONObject order = findOrder(req, req.get("order_no"), "baofu");
        String reason = order == null ? "订单不存在"
                : !order.getString("sms_code").equals(req.get("sms_str")) ? "短信验证码错误"
                : "银行处理中，订单未支付";
        JSONObject data = one("msg", reason);
        data.put("data", one("bizRespMsg", reason));
        JSONObject out = one("code", 201);
        out.put("data", data);
        return out;
    }

    /** The payment page that the channels' links lead to: the order's state. */
    private Object cashier(ApiServer.Req req) {
        for (Object o : s.data.getJSONArray("charge_orders")) {
            JSONObject order = (JSONObject) o;
            if (order.getString("orderid").equals(req.get("orderid"))) {
                JSONObject info = one("orderid", order.getString("orderid"));
                info.put("money", order.getString("money"));
                return ApiServer.ok(order.getIntValue("status") == 1 ? "已支付" : "待支付", info);
            }
        }
        return ApiServer.answer(1001, "订单不存在");
    }
}
