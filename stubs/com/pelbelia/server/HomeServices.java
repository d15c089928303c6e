/*
 * Part of the API stand-in (the app's API server can't be had here): the home page's user list,
 * the user search and the app's version with its package. The people of the home page, their
 * photos, levels, online and VIP states are seeded under "homeUsers" in stubs/api-data.json; the
 * app's latest version under "appVersion", which goes into the config that Home.getConfig answers.
 */
package com.pelbelia.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.nio.charset.StandardCharsets;

public class HomeServices {

    public static void register(ApiServer s) {
        JSONObject config = s.data.getJSONObject("config");
        config.putAll((JSONObject) s.data.remove("appVersion"));
        config.put("apkUrl", s.getHost() + "/download/app.apk");
        s.route("Home.getUserList", req -> userList(s, req));
        s.route("Home.search", req -> search(s, req));
        s.open("/download/app.apk", req -> apk(config));
    }

    /** Everyone on the home page but the signed-in user; isGreet tells whom the user greeted. */
    private static Object userList(ApiServer s, ApiServer.Req req) {
        String uid = req.user.getString("id");
        JSONArray out = new JSONArray();
        for (Object o : s.data.getJSONArray("homeUsers")) {
            JSONObject u = (JSONObject) o;
            if (u.getString("id").equals(uid)) {
                continue;
            }
            JSONObject item = shown(u);
            // an authenticated user's badge is the anchor level
            item.put("level", String.valueOf(u.getIntValue(u.getIntValue("isauthor_auth") == 1 ? "level_anchor" : "level")));
            item.put("isGreet", u.getJSONArray("greeted_by").contains(uid) ? "1" : "0");
            out.add(item);
        }
        return ApiServer.ok("", out.toArray());
    }

    /** Users whose id is the keyword or whose nickname holds it. */
    private static Object search(ApiServer s, ApiServer.Req req) {
        String key = req.get("key").trim();
        if (key.isEmpty()) {
            return ApiServer.answer(1001, "请输入要搜索的内容");
        }
        JSONArray all = new JSONArray();
        all.addAll(s.data.getJSONArray("users"));
        all.addAll(s.data.getJSONArray("homeUsers"));
        JSONArray out = new JSONArray();
        for (Object o : all) {
            JSONObject u = (JSONObject) o;
            if (key.equals(u.getString("id")) || u.getString("user_nicename").contains(key)) {
                out.add(shown(u));
            }
        }
        return ApiServer.ok("", out.toArray());
    }

    private static JSONObject shown(JSONObject u) {
        JSONObject item = ApiServer.publicUser(u);
        item.remove("greeted_by");
        item.remove("coin");
        return item;
    }

    /** The package of the version that the config names, apkSize bytes long. */
    private static byte[] apk(JSONObject config) {
        byte[] line = ("pelbelia " + config.getString("apkVer") + "\n").getBytes(StandardCharsets.UTF_8);
        byte[] out = new byte[config.getIntValue("apkSize")];
        for (int i = 0; i < out.length; i++) {
            out[i] = line[i % line.length];
        }
        return out;
    }
}
