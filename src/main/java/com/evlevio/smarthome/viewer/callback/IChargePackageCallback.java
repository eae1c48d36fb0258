package com.evlevio.smarthome.viewer.callback;

import com.evlevio.smarthome.viewer.bean.config.ChargePackageBean;

import java.util.List;

/**
 * 获取套餐包回调。
 */
public interface IChargePackageCallback extends IBaseCallback {

    /**
     * 套餐包成功回调
     *
     * @param list 云服务套餐包集合
     */
    public void onSuccess(List<ChargePackageBean> list);
}
