/*
 * fastjson fills this bean from the API's JSON, and CommonHttpUtil.getBaseInfo and
 * CommonAppConfig.getUserBean parse the signed-in user this way. @JSONField gives the underscored
 * key for each camelCase field that carries it.
 */
package com.pelbelia.common.bean;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * A user as the API answers it.
 */
public class UserBean {
    private String id;
    /**
     * Example: {"user_nicename":"A"} makes getUserNiceName() return "A".
     */
    @JSONField(name = "user_nicename")
    private String userNiceName;
    private String avatar;
    @JSONField(name = "avatar_thumb")
    private String avatarThumb;
    private int sex;
    private int level;
    @JSONField(name = "level_anchor")
    private int levelAnchor;
    @JSONField(name = "isauthor_auth")
    private int isAuthorAuth;
    /**
     * Booleans, so a missing key leaves false; isVip and getIssvip return them as stored.
     */
    private boolean isvip;
    private boolean issvip;
    /**
     * Kept as text, so a check for the hidden state compares it with the string "1", not the
     * number.
     */
    private String on_hidden;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUserNiceName() {
        return userNiceName;
    }

    public void setUserNiceName(String userNiceName) {
        this.userNiceName = userNiceName;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getAvatarThumb() {
        return avatarThumb;
    }

    public void setAvatarThumb(String avatarThumb) {
        this.avatarThumb = avatarThumb;
    }

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public int getLevelAnchor() {
        return levelAnchor;
    }

    public void setLevelAnchor(int levelAnchor) {
        this.levelAnchor = levelAnchor;
    }

    public int getIsAuthorAuth() {
        return isAuthorAuth;
    }

    public void setIsAuthorAuth(int isAuthorAuth) {
        this.isAuthorAuth = isAuthorAuth;
    }

    public boolean isVip() {
        return isvip;
    }

    public void setIsvip(boolean isvip) {
        this.isvip = isvip;
    }

    public boolean getIssvip() {
        return issvip;
    }

    public void setIssvip(boolean issvip) {
        this.issvip = issvip;
    }

    /**
     * "1" when the user hides their own online state.
     */
    public String getOn_hidden() {
        return on_hidden;
    }

    public void setOn_hidden(String on_hidden) {
        this.on_hidden = on_hidden;
    }
}
