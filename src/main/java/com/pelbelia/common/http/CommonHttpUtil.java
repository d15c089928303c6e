package com.pelbelia.common.http;

import com.alibaba.fastjson.JSON;
import com.pelbelia.common.CommonAppConfig;
import com.pelbelia.common.bean.ConfigBean;
import com.pelbelia.common.bean.UserBean;
import com.pelbelia.common.utils.SpUtil;

/**
 * The API calls that the common pages share.
 */
public class CommonHttpUtil {

    /**
     * Signs in (a plain sign-in: the server issues a uid and token for the account name).
     */
    public static void login(String userLogin, HttpCallback callback) {
        HttpClient.getInstance().<String>post("Login.userLogin", "login")
                .params("user_login", userLogin)
                .execute(callback);
    }

    /**
     * Loads the app's config and keeps it in CommonAppConfig and SpUtil.
     */
    public static void getConfig(final HttpCallback callback) {
        HttpClient.getInstance().<String>post("Home.getConfig", "getConfig")
                .execute(new HttpCallback() {
                    @Override
                    public void onSuccess(int code, String msg, String[] info) {
                        if (code == 0 && info.length > 0) {
                            ConfigBean bean = JSON.parseObject(info[0], ConfigBean.class);
                            CommonAppConfig.getInstance().setConfig(bean);
                            SpUtil.getInstance().setStringValue(SpUtil.CONFIG, info[0]);
                        }
                        if (callback != null) {
                            callback.onSuccess(code, msg, info);
                        }
                    }
                });
    }

    /**
     * Loads the signed-in user's base info and keeps it in CommonAppConfig and SpUtil.
     */
    public static void getBaseInfo(final HttpCallback callback) {
        HttpClient.getInstance().<String>post("User.getBaseInfo", "getBaseInfo")
                .execute(new HttpCallback() {
                    @Override
                    public void onSuccess(int code, String msg, String[] info) {
                        if (code == 0 && info.length > 0) {
                            UserBean bean = JSON.parseObject(info[0], UserBean.class);
                            CommonAppConfig.getInstance().setUserBean(bean);
                            SpUtil.getInstance().setStringValue(SpUtil.USER_INFO, info[0]);
                        }
                        if (callback != null) {
                            callback.onSuccess(code, msg, info);
                        }
                    }
                });
    }

    /**
     * Loads the beauty presets (full panel "meihu", simple panel "moren").
     */
    public static void getBeautyValue(HttpCallback callback) {
        HttpClient.getInstance().<String>post("Live.getBeautyValue", "getBeautyValue")
                .execute(callback);
    }
}
