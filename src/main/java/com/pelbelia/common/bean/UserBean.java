package com.pelbelia.common.bean;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * A user as the API answers it.
 */
public class UserBean {
    private String id;
    @JSONField(name = "user_nicename")
    private String userNiceName;
    private String avatar;
    @JSONField(name = "avatar_thumb")
    private String avatarThumb;
    private int sex;
    private int level;
    @JSONField(name = "level_anchor")
    private int levelAnchor;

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
}
