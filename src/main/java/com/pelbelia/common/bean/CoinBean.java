package com.pelbelia.common.bean;

/**
 * A recharge rule: how many coins a price buys (paypalCoin: the coins when paid through PayPal).
 */
public class CoinBean {
    private String id;
    private String coin;
    private String money;
    private String paypalCoin;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCoin() {
        return coin;
    }

    public void setCoin(String coin) {
        this.coin = coin;
    }

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public String getPaypalCoin() {
        return paypalCoin;
    }

    public void setPaypalCoin(String paypalCoin) {
        this.paypalCoin = paypalCoin;
    }
}
