package com.evlevio.smarthome.viewer.callback;

import com.evlevio.smarthome.viewer.bean.config.UserVCardBean;

/**
 * 获取用户名片信息回调
 */
public interface IRefreshVcardCallback extends IBaseCallback {

    /**
     * 成功回调
     *
     * @param userVCardBean 用户名片信息
     */
    void onGetUserVcardInfo(UserVCardBean userVCardBean);
}
