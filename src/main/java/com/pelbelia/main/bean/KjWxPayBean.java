package com.pelbelia.main.bean;

/**
 * A WeChat mini-program order: openlink opens the mini program's payment page.
 */
public class KjWxPayBean {
    private String orderid;
    private String openlink;

    public String getOrderid() {
        return orderid;
    }

    public void setOrderid(String orderid) {
        this.orderid = orderid;
    }

    public String getOpenlink() {
        return openlink;
    }

    public void setOpenlink(String openlink) {
        this.openlink = openlink;
    }
}
