package com.pelbelia.main.bean;

/**
 * A membership plan as the API lists it: its price in money and in coins, what it gives, and
 * whether the plans row has it checked.
 */
public class VipBuyBean {
    private String id;
    private String name;
    private String money;
    private String coin;
    private String coin_give;
    private boolean checked;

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

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public String getCoin() {
        return coin;
    }

    public void setCoin(String coin) {
        this.coin = coin;
    }

    public String getCoin_give() {
        return coin_give;
    }

    public void setCoin_give(String coin_give) {
        this.coin_give = coin_give;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
