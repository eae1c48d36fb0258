package com.evlevio.smarthome.viewer.callback;

import com.evlevio.smarthome.viewer.constant.UserCfgItemEnum;

/**
 * 当前用户配置更新监听
 */
public interface IOwnerCfgUpdateListener {

    /**
     * 用户配置更新回调
     *
     * @param userCfgItem 更新的配置项
     */
    void onOwnerCfgUpdate(UserCfgItemEnum userCfgItem);
}
