package com.pelbelia.common;

/**
 * Addresses of the app's web pages, all under the configured API host.
 */
public class HtmlConfig {
    //充值协议
    public static final String CHARGE_PRIVCAY = CommonAppConfig.HOST + "/portal/page/index?id=6";
    //会员协议
    public static final String VIP_PRIVAY = CommonAppConfig.HOST + "/portal/page/index?id=7";
    //支付宝充值回调地址
    public static final String ALI_PAY_COIN_URL = CommonAppConfig.HOST + "/appapi/Pay/notify_ali";
    //支付宝买会员回调地址
    public static final String ALI_PAY_VIP_URL = CommonAppConfig.HOST + "/appapi/Pay/notify_ali_vip";
    //邀请分享链接
    public static final String SHARE_URL = CommonAppConfig.HOST + "/appapi/agent/share?code=";
}
