package com.pelbelia.main.bean;

/**
 * A membership perk: its name and what it gives.
 */
public class VipDetail {
    private String name;
    private String desc;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }
}
