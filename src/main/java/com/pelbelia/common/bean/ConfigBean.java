/*
 * fastjson fills each field from the JSON key of the same name. CommonHttpUtil.getConfig parses
 * this bean from the answer, and CommonAppConfig keeps it and can restore it from the copy saved
 * in SpUtil. The apk fields describe the latest release.
 */
package com.pelbelia.common.bean;

import java.util.List;

/**
 * The app's config as the API's Home.getConfig answers it.
 */
public class ConfigBean {
    private String customer;
    private String agentShareTitle;
    private String agentShareDes;
    /**
     * CommonAppConfig.isMhBeautyEnable picks the full beauty panel only when this is the string
     * "1".
     */
    private String mhBeautyEnable;
    /**
     * User level table; setConfig copies this list into CommonAppConfig, whose getLevel looks rows
     * up by their level.
     */
    private List<LevelBean> level;
    /**
     * Anchor level table, read the same way through getAnchorLevel.
     */
    private List<LevelBean> levelanchor;
    private String apkVer;
    private String apkUrl;
    private String apkDes;
    /**
     * An int, unlike most fields here, so a missing key leaves it 0.
     */
    private int updateType;

    public String getCustomer() {
        return customer;
    }

    public void setCustomer(String customer) {
        this.customer = customer;
    }

    public String getAgentShareTitle() {
        return agentShareTitle;
    }

    public void setAgentShareTitle(String agentShareTitle) {
        this.agentShareTitle = agentShareTitle;
    }

    public String getAgentShareDes() {
        return agentShareDes;
    }

    public void setAgentShareDes(String agentShareDes) {
        this.agentShareDes = agentShareDes;
    }

    public String getMhBeautyEnable() {
        return mhBeautyEnable;
    }

    public void setMhBeautyEnable(String mhBeautyEnable) {
        this.mhBeautyEnable = mhBeautyEnable;
    }

    public List<LevelBean> getLevel() {
        return level;
    }

    public void setLevel(List<LevelBean> level) {
        this.level = level;
    }

    public List<LevelBean> getLevelanchor() {
        return levelanchor;
    }

    public void setLevelanchor(List<LevelBean> levelanchor) {
        this.levelanchor = levelanchor;
    }

    /**
     * The latest version of the app.
     */
    public String getApkVer() {
        return apkVer;
    }

    public void setApkVer(String apkVer) {
        this.apkVer = apkVer;
    }

    /**
     * Where the latest version's package is downloaded from.
     */
    public String getApkUrl() {
        return apkUrl;
    }

    public void setApkUrl(String apkUrl) {
        this.apkUrl = apkUrl;
    }

    /**
     * The latest version's notes.
     */
    public String getApkDes() {
        return apkDes;
    }

    public void setApkDes(String apkDes) {
        this.apkDes = apkDes;
    }

    /**
     * 1 when the update may not be put off.
     */
    public int getUpdateType() {
        return updateType;
    }

    public void setUpdateType(int updateType) {
        this.updateType = updateType;
    }
}
