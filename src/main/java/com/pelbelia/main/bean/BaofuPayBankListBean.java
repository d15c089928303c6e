package com.pelbelia.main.bean;

import java.util.List;

/**
 * The user's Baofu-signed bank cards: code 200 when there are any; each card is
 * [protocol number, masked card number, holder's name].
 */
public class BaofuPayBankListBean {
    private int code;
    private List<List<String>> data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public List<List<String>> getData() {
        return data;
    }

    public void setData(List<List<String>> data) {
        this.data = data;
    }
}
