package com.pelbelia.common.bean;

/**
 * One row of the user or anchor level table: the level and its badge image.
 */
public class LevelBean {
    private int level;
    private String thumb;

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public String getThumb() {
        return thumb;
    }

    public void setThumb(String thumb) {
        this.thumb = thumb;
    }
}
