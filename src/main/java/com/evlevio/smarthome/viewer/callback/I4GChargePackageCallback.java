package com.evlevio.smarthome.viewer.callback;

import com.evlevio.smarthome.viewer.bean.config.I4GChargePackageBean;

/**
 * 4G套餐回调
 */
public interface I4GChargePackageCallback extends IBaseCallback {

    /**
     * 获取4G套餐回调
     *
     * @param bean 4G套餐信息
     */
    void onGet4GChargePackage(I4GChargePackageBean bean);
}
