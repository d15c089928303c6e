/*
 * Stand-in for the membership part of the app's API server: the super VIP (Svip.*) and VIP
 * (Vip.*) pages with their plans, perks and payment methods, the user's membership, buying a plan
 * with coins, and the recharge centre's order services for a plan (svipid / vipid and its price;
 * orders stay unpaid, tagged svip or vip). Membership is kept on the user: issvip / isvip and
 * svip_end / vip_end (ms; -1: permanent, given by a plan of 0 days). Seed data: vip_plans,
 * vip_perks, vip_paylist in stubs/api-data.json.
 */
package com.pelbelia.server;

import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.util.Date;

public class VipServices extends ChargeServices {
    private final String mKind;

    private VipServices(ApiServer server, String kind) {
        super(server);
        mKind = kind;
    }

    public static void register(ApiServer s) {
        for (String kind : new String[]{"svip", "vip"}) {
            VipServices v = new VipServices(s, kind);
            String p = kind.equals("svip") ? "Svip." : "Vip.";
            s.route(p + "getMyVip", v::my);
            s.route(p + "buyWithCoin", v::buy);
            v.orderRoutes(p, "Get");
        }
        s.route("Vip.getPermanent", req -> {
            JSONObject out = ApiServer.ok("");
            out.getJSONObject("data").put("svip", req.user.getLongValue("svip_end") == -1 ? 1 : 0);
            out.getJSONObject("data").put("vip", req.user.getLongValue("vip_end") == -1 ? 1 : 0);
            return out;
        });
    }

    private JSONObject plan(String id) {
        for (Object o : s.data.getJSONObject("vip_plans").getJSONArray(mKind)) {
            if (((JSONObject) o).getString("id").equals(id)) {
                return (JSONObject) o;
            }
        }
        return null;
    }

    /** The plan the order names, at its price. */
    @Override
    JSONObject rule(ApiServer.Req req, String coinKey) {
        JSONObject plan = plan(req.get(mKind + "id"));
        return plan != null && sameMoney(plan.getString("money"), req.get("money")) ? plan : null;
    }

    @Override
    JSONObject newOrder(ApiServer.Req req, String channel, String coinKey) {
        JSONObject order = super.newOrder(req, channel, coinKey);
        if (order != null) {
            order.put("vip", mKind);
        }
        return order;
    }

    private Object my(ApiServer.Req req) {
        long end = req.user.getLongValue(mKind + "_end");
        boolean member = end == -1 || end > System.currentTimeMillis();
        req.user.put("is" + mKind, member ? 1 : 0);
        JSONObject info = new JSONObject(true);
        info.put("list", s.data.getJSONObject("vip_plans").getJSONArray(mKind));
        info.put("paylist", s.data.getJSONArray("vip_paylist"));
        info.put("vip_detail", s.data.getJSONObject("vip_perks").getJSONArray(mKind));
        putKeys(info);
        info.put("is" + mKind, member ? "1" : "0");
        info.put("endtime", member ? endtime(end) : "");
        return ApiServer.ok("", info);
    }

    private static String endtime(long end) {
        return end == -1 ? "永久" : new SimpleDateFormat("yyyy-MM-dd").format(new Date(end));
    }

    /** Takes the plan's price in coins and makes the user a member until the plan's end. */
    private Object buy(ApiServer.Req req) {
        JSONObject plan = plan(req.get(mKind + "id"));
        long end = req.user.getLongValue(mKind + "_end");
        long coin = req.user.getLongValue("coin");
        if (plan == null) {
            return ApiServer.answer(1001, "会员套餐不存在");
        } else if (end == -1) {
            return ApiServer.answer(1002, "您已是永久会员");
        } else if (coin < plan.getLongValue("coin")) {
            return ApiServer.answer(1003, "金币不足，请先充值");
        }
        int days = plan.getIntValue("days");
        end = days == 0 ? -1 : Math.max(end, System.currentTimeMillis()) + days * 86400000L;
        req.user.put("coin", String.valueOf(coin - plan.getLongValue("coin")));
        req.user.put(mKind + "_end", end);
        req.user.put("is" + mKind, 1);
        JSONObject info = one("coin", req.user.getString("coin"));
        info.put("endtime", endtime(end));
        return ApiServer.ok("开通成功", info);
    }
}
