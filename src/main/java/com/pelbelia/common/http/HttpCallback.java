/*
 * Turns the API's JSON answer into a code, a message and info items for subclasses.
 * convertResponse reads the body as text, then OkGo calls onSuccess or onError(Response). A bad
 * answer and a failed call both show a toast and end in the no-argument onError, which subclasses
 * may override. A good answer reaches the abstract three-argument onSuccess.
 */
package com.pelbelia.common.http;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.lzy.okgo.callback.AbsCallback;
import com.lzy.okgo.model.Response;
import com.pelbelia.common.utils.L;
import com.pelbelia.common.utils.ToastUtil;

/**
 * Callback for the app's API calls. The answer is
 * {"ret":200,"data":{"code":0,"msg":"...","info":[...]},"msg":""}; onSuccess hears the code, the
 * message and each info item as its JSON text.
 */
public abstract class HttpCallback extends AbsCallback<String> {

    @Override
    public String convertResponse(okhttp3.Response response) throws Throwable {
        return response.body().string();
    }

    @Override
    public void onSuccess(Response<String> response) {
        JSONObject obj = JSON.parseObject(response.body());
        // A body that isn't a JSON object, or any ret but 200, is a failure; the top-level msg is
        // shown then.
        if (obj == null || obj.getIntValue("ret") != 200) {
            ToastUtil.show(obj == null ? "服务器返回值异常" : obj.getString("msg"));
            onError();
            return;
        }
        JSONObject data = obj.getJSONObject("data");
        String[] info;
        JSONArray array = data.getJSONArray("info");
        if (array == null) {
            info = new String[0];
        } else {
            info = new String[array.size()];
            for (int i = 0; i < array.size(); i++) {
                Object item = array.get(i);
                // Strings pass unchanged; other items are written back to JSON, so the object
                // {"a":1} arrives as its text.
                info[i] = item instanceof String ? (String) item : JSON.toJSONString(item);
            }
        }
        onSuccess(data.getIntValue("code"), data.getString("msg"), info);
    }

    @Override
    public void onError(Response<String> response) {
        Throwable e = response.getException();
        L.e("网络请求错误---->" + e);
        ToastUtil.show("网络请求失败");
        onError();
    }

    public void onError() {
    }

    public abstract void onSuccess(int code, String msg, String[] info);
}
