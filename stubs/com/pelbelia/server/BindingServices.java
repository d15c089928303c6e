/*
 * Part of the API stand-in (see ApiServer): the binding-request services. Each user's invite code
 * (made on first ask and kept), the proof files uploaded (kept in memory under the remote names
 * answered) and the binding requests that users and anchors file, kept per user and listed back.
 * Seed data: the "binding" key of api-data.json. Agent.getCode, setShare and setAnchorShare answer
 * the plain shape their callers parse: {"code":200,"status":1,"msg":"...",("data":{...})}.
 */
package com.pelbelia.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

/**
 * Agent.getCode draws six characters from CODE_CHARS until no stored code matches, then keeps the
 * code under the user's id so later calls return it unchanged. Uploads are named
 * proof/<uid>_<n><ext>, where n counts every upload stored so far. A request is kept only for an
 * existing touid and a JSON array of names that were all uploaded here. Open routes check the
 * token themselves but read only uid. Records list the caller's requests of the asked kind, newest
 * first.
 */
public class BindingServices {
    private static final String CODE_CHARS = "ABCDEFGHJKLMNPQRSTUVWXYZ23456789";

    public static void register(final ApiServer s) {
        final JSONObject binding = s.data.getJSONObject("binding");
        final Map<String, byte[]> uploads = new HashMap<>();
        s.open("Agent.getCode", req -> {
            JSONObject user = signedIn(s, req);
            if (user == null) {
                return plain(700, 0, "登录状态失效，请重新登录");
            }
            JSONObject codes = binding.getJSONObject("codes");
            String code = codes.getString(user.getString("id"));
            Random random = new Random();
            while (code == null) {
                StringBuilder sb = new StringBuilder();
                for (int i = 0; i < 6; i++) {
                    sb.append(CODE_CHARS.charAt(random.nextInt(CODE_CHARS.length())));
                }
                if (!codes.containsValue(sb.toString())) {
                    code = sb.toString();
                    codes.put(user.getString("id"), code);
                }
            }
            JSONObject out = plain(200, 1, "");
            JSONObject data = new JSONObject();
            data.put("code", code);
            out.put("data", data);
            return out;
        });
        s.route("Upload.uploadFiles", req -> {
            if (req.files.isEmpty()) {
                return ApiServer.answer(1001, "请选择文件");
            }
            List<Object> items = new ArrayList<>();
            for (Map.Entry<String, byte[]> e : req.files.entrySet()) {
                String original = req.fileNames.get(e.getKey());
                String ext = original.contains(".") ? original.substring(original.lastIndexOf('.')) : "";
                String name = "proof/" + req.user.getString("id") + "_" + (uploads.size() + 1) + ext;
                uploads.put(name, e.getValue());
                JSONObject item = new JSONObject();
                item.put("file_name", name);
                items.add(item);
            }
            return ApiServer.ok("上传成功", items.toArray());
        });
        s.open("Agent.setShare", req -> file(s, binding, uploads, req, false));
        s.open("Agent.setAnchorShare", req -> file(s, binding, uploads, req, true));
        s.route("Agent.getShareRecord", req -> {
            boolean anchor = "1".equals(req.get("is_anchor"));
            JSONArray requests = binding.getJSONArray("requests");
            List<Object> items = new ArrayList<>();
            for (int i = requests.size() - 1; i >= 0; i--) {
                JSONObject r = requests.getJSONObject(i);
                if (r.getString("uid").equals(req.user.getString("id")) && r.getBooleanValue("anchor") == anchor) {
                    items.add(r);
                }
            }
            return ApiServer.ok("", items.toArray());
        });
    }

    /** Keeps a binding request (anchor: an anchor's invite) once its ID and proofs check out. */
    private static JSONObject file(ApiServer s, JSONObject binding, Map<String, byte[]> uploads,
                                   ApiServer.Req req, boolean anchor) {
        JSONObject user = signedIn(s, req);
        if (user == null) {
            return plain(700, 0, "登录状态失效，请重新登录");
        }
        String touid = req.get("touid").trim();
        if (touid.isEmpty()) {
            return plain(1001, 0, "对方ID不能为空");
        }
        if (s.findUser(touid) == null) {
            return plain(1002, 0, "对方ID不存在");
        }
        JSONArray files = req.get("files").startsWith("[") ? JSON.parseArray(req.get("files")) : new JSONArray();
        if (files.isEmpty()) {
            return plain(1003, 0, "请上传图片");
        }
        for (Object f : files) {
            if (!uploads.containsKey(String.valueOf(f))) {
                return plain(1004, 0, "证明文件不存在：" + f);
            }
        }
        JSONArray requests = binding.getJSONArray("requests");
        JSONObject r = new JSONObject(true);
        r.put("id", requests.size() + 1);
        r.put("uid", user.getString("id"));
        r.put("touid", touid);
        r.put("reason", req.get("reason"));
        r.put("files", files);
        r.put("anchor", anchor);
        r.put("type", req.get("type"));
        r.put("status", 0);
        r.put("status_txt", "审核中");
        r.put("addtime", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date()));
        requests.add(r);
        return plain(200, 1, anchor ? "邀请已发送，等待审核" : "申请已提交，等待审核");
    }

    /** The caller's user when its uid and token match, else null. */
    private static JSONObject signedIn(ApiServer s, ApiServer.Req req) {
        JSONObject user = s.findUser(req.get("uid"));
        return user != null && req.get("token").equals(user.getString("token")) ? user : null;
    }

    private static JSONObject plain(int code, int status, String msg) {
        JSONObject out = new JSONObject(true);
        out.put("code", code);
        out.put("status", status);
        out.put("msg", msg);
        return out;
    }
}
