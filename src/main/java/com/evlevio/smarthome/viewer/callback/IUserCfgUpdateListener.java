package com.evlevio.smarthome.viewer.callback;

import com.evlevio.smarthome.viewer.constant.UserCfgItemEnum;

/**
 * 用户配置更新监听
 */
public interface IUserCfgUpdateListener {

    /**
     * 用户配置更新回调
     *
     * @param userId         用户ID
     * @param userConfigItem 更新的配置项
     */
    void onUserCfgUpdate(String userId, UserCfgItemEnum userConfigItem);
}
