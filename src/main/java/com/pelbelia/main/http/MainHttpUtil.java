package com.pelbelia.main.http;

import com.lzy.okgo.callback.AbsCallback;
import com.pelbelia.common.http.HttpCallback;
import com.pelbelia.common.http.HttpClient;

/**
 * The API calls of the main module's screens. Each builds its call with HttpClient
 * (HOST/appapi/?service=Class.method, with uid and token).
 */
public class MainHttpUtil {

    private static HttpClient client() {
        return HttpClient.getInstance();
    }

    /**
     * The home page's users; the callback hears the whole answer (MakeFriendsBean).
     */
    public static void getUserList(AbsCallback<String> callback) {
        client().<String>post("Home.getUserList", "getUserList")
                .execute(callback);
    }

    /**
     * Users whose id is the keyword or whose nickname holds it.
     */
    public static void search(String key, HttpCallback callback) {
        client().<String>post("Home.search", "search")
                .params("key", key)
                .execute(callback);
    }
}
