package com.pelbelia.main.http;

import com.pelbelia.common.http.HttpClient;

/**
 * The API calls of the main module's screens. Each builds its call with HttpClient
 * (HOST/appapi/?service=Class.method, with uid and token).
 */
public class MainHttpUtil {

    private static HttpClient client() {
        return HttpClient.getInstance();
    }
}
