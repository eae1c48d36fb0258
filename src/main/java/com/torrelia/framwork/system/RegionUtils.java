package com.torrelia.framwork.system;

import android.content.Context;

import com.evlevio.smarthome.viewer.util.ZJUtil;
import com.torrelia.framwork.base.BaseApplication;

/**
 * Region of the phone (SIM country, else locale country), which decides the third-party login
 * buttons.
 */
public class RegionUtils {

    /** Region code of mainland China. */
    public static final int REGION_CHINA_MAINLAND = 3;

    /** Region code of every other country. */
    public static final int REGION_OTHER = 0;

    public static int getRegionCode(Context context) {
        // Calling equalsIgnoreCase on the literal means a null country ID gives REGION_OTHER and
        // does not throw.
        return "CN".equalsIgnoreCase(ZJUtil.getCountryID(context)) ? REGION_CHINA_MAINLAND : REGION_OTHER;
    }

    /** Weibo login is offered only in mainland China. */
    public static boolean isSinaHidden() {
        return !isChinaMainland();
    }

    /** QQ login is offered only in mainland China. */
    public static boolean isQqHidden() {
        return !isChinaMainland();
    }

    /** WeChat login is offered only in mainland China. */
    public static boolean isWechatHidden() {
        return !isChinaMainland();
    }

    /**
     * Nothing is cached. The region is read again from the application context on every call, so a
     * change of SIM shows at once.
     */
    private static boolean isChinaMainland() {
        return getRegionCode(BaseApplication.getInstance()) == REGION_CHINA_MAINLAND;
    }
}
