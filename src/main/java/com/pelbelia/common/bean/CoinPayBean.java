package com.pelbelia.common.bean;

/**
 * A payment method as the API lists it: its id tells the pages which payment path to take.
 */
public class CoinPayBean {
    private String id;
    private String name;
    private String pay_type;
    private String pay_way;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPay_type() {
        return pay_type;
    }

    public void setPay_type(String pay_type) {
        this.pay_type = pay_type;
    }

    public String getPay_way() {
        return pay_way;
    }

    public void setPay_way(String pay_way) {
        this.pay_way = pay_way;
    }
}
