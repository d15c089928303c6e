/*
 * Keeps the API host, the video folder path and the signed-in state. The uid and token live only
 * in SpUtil, while the config and the user are parsed lazily from their saved JSON and then kept
 * in memory. setConfig also takes the user and anchor level tables from the config, and getLevel
 * and getAnchorLevel search them.
 */
package com.pelbelia.common;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.pelbelia.common.bean.ConfigBean;
import com.pelbelia.common.bean.LevelBean;
import com.pelbelia.common.bean.UserBean;
import com.pelbelia.common.utils.SpUtil;

import java.io.File;
import java.util.List;

/**
 * The app's settings and the signed-in user's state. HOST is the API host: a value saved under
 * SpUtil.API_HOST overrides the default.
 */
public class CommonAppConfig {
    public static final String DEFAULT_HOST = "http://localhost:8088";
    /**
     * Read once when the class loads, so a host saved later takes effect only in a new process.
     */
    public static final String HOST = getSavedHost();
    /**
     * CommonApplication.onCreate must have run before this class loads, since this reads
     * sInstance; the path ends in a separator, e.g. files dir + "/video/".
     */
    public static final String VIDEO_PATH = CommonApplication.sInstance.getFilesDir()
            + File.separator + "video" + File.separator;

    private static CommonAppConfig sInstance;
    private ConfigBean mConfig;
    private UserBean mUserBean;
    private List<LevelBean> mLevelList;
    private List<LevelBean> mAnchorLevelList;

    public static CommonAppConfig getInstance() {
        if (sInstance == null) {
            sInstance = new CommonAppConfig();
        }
        return sInstance;
    }

    private static String getSavedHost() {
        String host = SpUtil.getInstance().getStringValue(SpUtil.API_HOST);
        return TextUtils.isEmpty(host) ? DEFAULT_HOST : host;
    }

    public String getUid() {
        return SpUtil.getInstance().getStringValue(SpUtil.UID);
    }

    public String getToken() {
        return SpUtil.getInstance().getStringValue(SpUtil.TOKEN);
    }

    /**
     * The user's id as the pages send it to the API.
     */
    public String getId() {
        return getUid();
    }

    public void setLoginInfo(String uid, String token) {
        SpUtil.getInstance().setStringValue(SpUtil.UID, uid);
        SpUtil.getInstance().setStringValue(SpUtil.TOKEN, token);
    }

    public boolean isLogin() {
        // Signed in only when both the uid and the token are non-empty.
        return !TextUtils.isEmpty(getUid()) && !TextUtils.isEmpty(getToken());
    }

    public ConfigBean getConfig() {
        if (mConfig == null) {
            String json = SpUtil.getInstance().getStringValue(SpUtil.CONFIG);
            if (!TextUtils.isEmpty(json)) {
                // Goes through setConfig so the level lists are filled too; with nothing saved,
                // null is returned and the next call reads SpUtil again.
                setConfig(JSON.parseObject(json, ConfigBean.class));
            }
        }
        return mConfig;
    }

    public void setConfig(ConfigBean config) {
        // config must not be null, since its level lists are read at once.
        mConfig = config;
        mLevelList = config.getLevel();
        mAnchorLevelList = config.getLevelanchor();
    }

    public UserBean getUserBean() {
        if (mUserBean == null) {
            String json = SpUtil.getInstance().getStringValue(SpUtil.USER_INFO);
            if (!TextUtils.isEmpty(json)) {
                mUserBean = JSON.parseObject(json, UserBean.class);
            }
        }
        return mUserBean;
    }

    public void setUserBean(UserBean userBean) {
        // Memory only; getBaseInfo in CommonHttpUtil writes the JSON to SpUtil itself.
        mUserBean = userBean;
    }

    public LevelBean getLevel(int level) {
        // The list stays null until getConfig or setConfig has run, because this method does not
        // load the config.
        return findLevel(mLevelList, level);
    }

    public LevelBean getAnchorLevel(int level) {
        return findLevel(mAnchorLevelList, level);
    }

    private static LevelBean findLevel(List<LevelBean> list, int level) {
        if (list == null || list.size() == 0) {
            return null;
        }
        for (LevelBean bean : list) {
            if (bean.getLevel() == level) {
                return bean;
            }
        }
        // With no exact match, the last row is returned: with rows for levels 1, 2 and 3, asking
        // for 7 gives level 3's row.
        return list.get(list.size() - 1);
    }

    /**
     * Whether the beauty panel is the full one rather than the simple one.
     */
    public boolean isMhBeautyEnable() {
        ConfigBean config = getConfig();
        // A null config, as before any config is saved, means the simple panel.
        return config != null && "1".equals(config.getMhBeautyEnable());
    }
}
