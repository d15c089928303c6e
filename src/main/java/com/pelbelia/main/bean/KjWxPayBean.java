package com.pelbelia.main.bean;

/**
 * A WeChat mini-program order: openlink opens the mini program's payment page.
 */
public class KjWxPayBean {
    private String openlink;

    public String getOpenlink() {
        return openlink;
    }

    public void setOpenlink(String openlink) {
        this.openlink = openlink;
    }
}
