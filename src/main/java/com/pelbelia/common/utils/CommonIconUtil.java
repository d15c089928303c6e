package com.pelbelia.common.utils;

import com.pelbelia.common.R;

/**
 * The icons that stand for a user's states.
 */
public class CommonIconUtil {

    /**
     * The online mark: 0 offline, 1 busy, 2 in a call, 3 online.
     */
    public static int getOnLineIcon3(int online) {
        switch (online) {
            case 1:
                return R.mipmap.ic_online_busy;
            case 2:
                return R.mipmap.ic_online_chat;
            case 3:
                return R.mipmap.ic_online_on;
            default:
                return R.mipmap.ic_online_off;
        }
    }

    /**
     * The sex mark: 1 male, otherwise female.
     */
    public static int getSexIcon(int sex) {
        return sex == 1 ? R.mipmap.ic_sex_male : R.mipmap.ic_sex_female;
    }
}
