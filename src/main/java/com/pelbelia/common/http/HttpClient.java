package com.pelbelia.common.http;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.request.PostRequest;
import com.pelbelia.common.CommonAppConfig;

/**
 * Builds the app's API calls: a POST to HOST/appapi/?service=Class.method carrying the signed-in
 * user's uid and token.
 */
public class HttpClient {
    private static HttpClient sInstance;

    public static HttpClient getInstance() {
        if (sInstance == null) {
            sInstance = new HttpClient();
        }
        return sInstance;
    }

    public <T> PostRequest<T> post(String serviceName, String tag) {
        String url = CommonAppConfig.HOST + "/appapi/?service=" + serviceName;
        return OkGo.<T>post(url).tag(tag)
                .params("uid", CommonAppConfig.getInstance().getUid())
                .params("token", CommonAppConfig.getInstance().getToken());
    }
}
