/*
 * Stand-in for the app's API server, which can't be had here: a small HTTP server on the JDK's
 * com.sun.net.httpserver. Its state lives in memory, seeded from stubs/api-data.json, and changes
 * with the calls. Calls reach it as POST forms at /appapi/?service=Class.method (or at a path that
 * a module registers); each module of services registers its routes in the constructor. The
 * seeded pictures are served from stubs/static/.
 */
package com.pelbelia.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.Executors;

/**
 * handle parses the query and the body, form or multipart, into a Req. For a path of /appapi or
 * /appapi/, the route name is the service field, otherwise it is the path. Open routes are tried
 * first, then paths under /static/ are read from STATIC_DIR. Signed routes come last and need a
 * uid (or user_id) whose user holds the same token; otherwise they answer code 700. Every service
 * runs while holding the server's lock, so the four pool threads never change data at once. The
 * result's type picks the body: byte[] as raw bytes, a String as HTML, anything else as JSON. A
 * name with no route gives 404 and a thrown exception gives 500. Login creates a user with the
 * highest id plus one and gives a fresh token on each call, which voids the user's earlier token.
 */
public class ApiServer {
    public static final String DATA_FILE = "stubs/api-data.json";
    /** The folder that holds static/, the seeded pictures (plain one-colour PNGs). */
    public static final String STATIC_DIR = "stubs";

    /** One API call: its form fields (query and body) and uploaded files. */
    public static class Req {
        public final Map<String, String> params = new HashMap<>();
        public final Map<String, byte[]> files = new LinkedHashMap<>();
        public final Map<String, String> fileNames = new HashMap<>();
        /** The signed-in user, when the call carries a valid uid (or user_id) and token. */
        public JSONObject user;

        public String get(String key) {
            String v = params.get(key);
            return v == null ? "" : v;
        }
    }

    /** A route: answers with the JSON that its caller parses. */
    public interface Service {
        Object handle(Req req) throws Exception;
    }

    private final HttpServer mServer;
    private final Map<String, Service> mRoutes = new HashMap<>();
    private final Map<String, Service> mOpenRoutes = new HashMap<>();
    public final JSONObject data;

    public ApiServer(int port) throws IOException {
        mServer = HttpServer.create(new InetSocketAddress(java.net.InetAddress.getLoopbackAddress(), port), 0);
        // the seeded pictures are served here (STATIC_DIR), so their paths take this server's address
        data = JSON.parseObject(new String(Files.readAllBytes(new File(DATA_FILE).toPath()), StandardCharsets.UTF_8)
                .replace("\"/static/", "\"" + getHost() + "/static/"));
        mServer.createContext("/", this::handle);
        mServer.setExecutor(Executors.newFixedThreadPool(4));
        open("Login.userLogin", this::login);
        open("Home.getConfig", req -> ok("", data.getJSONObject("config")));
        route("User.getBaseInfo", req -> ok("", publicUser(req.user)));
        open("/portal/page/index", this::page);
        HomeServices.register(this);
        ChargeServices.register(this);
        BindingServices.register(this);
        VipServices.register(this);
    }

    public static ApiServer start(int port) throws IOException {
        ApiServer server = new ApiServer(port);
        server.mServer.start();
        return server;
    }

    public int getPort() {
        return mServer.getAddress().getPort();
    }

    public String getHost() {
        return "http://localhost:" + getPort();
    }

    public void stop() {
        mServer.stop(0);
    }

    /** A route that needs a signed-in user. */
    public void route(String name, Service service) {
        mRoutes.put(name, service);
    }

    /** A route open to anyone. */
    public void open(String name, Service service) {
        mOpenRoutes.put(name, service);
    }

    /** The usual answer: {"ret":200,"data":{"code":0,"msg":msg,"info":[items]},"msg":""}. */
    public static JSONObject ok(String msg, Object... items) {
        return answer(0, msg, items);
    }

    public static JSONObject answer(int code, String msg, Object... items) {
        JSONObject inner = new JSONObject(true);
        inner.put("code", code);
        inner.put("msg", msg);
        JSONArray info = new JSONArray();
        for (Object item : items) {
            info.add(item);
        }
        inner.put("info", info);
        JSONObject out = new JSONObject(true);
        out.put("ret", 200);
        out.put("data", inner);
        out.put("msg", "");
        return out;
    }

    public synchronized JSONObject findUser(String uid) {
        for (Object o : data.getJSONArray("users")) {
            JSONObject u = (JSONObject) o;
            if (u.getString("id").equals(uid)) {
                return u;
            }
        }
        return null;
    }

    /** The fields of a user that others may see. */
    public static JSONObject publicUser(JSONObject user) {
        JSONObject out = new JSONObject(true);
        out.putAll(user);
        out.remove("token");
        out.remove("user_login");
        return out;
    }

    private synchronized Object login(Req req) {
        String account = req.get("user_login");
        if (account.isEmpty()) {
            return answer(1001, "请输入账号");
        }
        JSONArray users = data.getJSONArray("users");
        JSONObject user = null;
        int maxId = 0;
        for (Object o : users) {
            JSONObject u = (JSONObject) o;
            maxId = Math.max(maxId, u.getIntValue("id"));
            if (account.equals(u.getString("user_login"))) {
                user = u;
            }
        }
        if (user == null) {
            user = new JSONObject(true);
            user.put("id", String.valueOf(maxId + 1));
            user.put("user_login", account);
            user.put("user_nicename", "用户" + (maxId + 1));
            user.put("avatar", "");
            user.put("avatar_thumb", "");
            user.put("coin", "0");
            user.put("on_hidden", "0");
            users.add(user);
        }
        user.put("token", UUID.randomUUID().toString().replace("-", ""));
        JSONObject info = publicUser(user);
        info.put("token", user.getString("token"));
        return ok("登录成功", info);
    }

    /** One of the app's web pages (the agreements), kept under "pages" by id. */
    private Object page(Req req) {
        JSONObject page = data.getJSONObject("pages").getJSONObject(req.get("id"));
        if (page == null) {
            return answer(404, "页面不存在");
        }
        return "<html><head><meta charset=\"utf-8\"><title>" + page.getString("title") + "</title></head><body><h3>"
                + page.getString("title") + "</h3><p>" + page.getString("content") + "</p></body></html>";
    }

    private void handle(HttpExchange ex) throws IOException {
        Object result;
        int status = 200;
        try {
            Req req = parse(ex);
            String path = ex.getRequestURI().getPath();
            String name = path.startsWith("/appapi") && path.length() <= "/appapi/".length()
                    ? req.get("service") : path;
            Service service = mOpenRoutes.get(name);
            if (path.startsWith("/static/")) {
                service = r -> Files.readAllBytes(new File(STATIC_DIR + path).toPath());
            }
            if (service == null) {
                service = mRoutes.get(name);
                if (service != null) {
                    String uid = req.params.containsKey("uid") ? req.get("uid") : req.get("user_id");
                    JSONObject user = findUser(uid);
                    if (user == null || !req.get("token").equals(user.getString("token"))) {
                        service = r -> answer(700, "登录状态失效，请重新登录");
                    } else {
                        req.user = user;
                    }
                }
            }
            if (service == null) {
                status = 404;
                result = answer(404, "接口不存在: " + name);
            } else {
                synchronized (this) {
                    result = service.handle(req);
                }
            }
        } catch (Exception e) {
            status = 500;
            result = answer(500, "服务器错误: " + e);
        }
        byte[] body = result instanceof byte[] ? (byte[]) result : (result instanceof String ? (String) result
                : JSON.toJSONString(result)).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", result instanceof byte[] ? "application/octet-stream"
                : result instanceof String ? "text/html; charset=utf-8" : "application/json; charset=utf-8");
        ex.sendResponseHeaders(status, body.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(body);
        }
    }

    private static Req parse(HttpExchange ex) throws IOException {
        Req req = new Req();
        String query = ex.getRequestURI().getRawQuery();
        if (query != null) {
            parseForm(query, req.params);
        }
        byte[] body = readAll(ex.getRequestBody());
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.startsWith("multipart/form-data")) {
            Multipart.parse(body, type.substring(type.indexOf("boundary=") + 9), req);
        } else if (body.length > 0) {
            parseForm(new String(body, StandardCharsets.UTF_8), req.params);
        }
        return req;
    }

    private static void parseForm(String form, Map<String, String> out) throws IOException {
        for (String pair : form.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            out.put(URLDecoder.decode(k, "UTF-8"), URLDecoder.decode(v, "UTF-8"));
        }
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    /** Runs the server on the port given (default 8088) until the process ends. */
    public static void main(String[] args) throws IOException {
        ApiServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8088);
        System.out.println("API stand-in listening on " + server.getHost());
    }
}
