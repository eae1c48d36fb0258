package com.evlevio.smarthome.viewer.callback;

import com.evlevio.smarthome.viewer.bean.config.NetworkBean;

/**
 * 获取设备当前网络信息回调
 */
public interface ICurNetWorkCallback extends IBaseCallback {

    /**
     * 成功回调
     *
     * @param networkBean 网络信息
     */
    void onSuccess(NetworkBean networkBean);
}
