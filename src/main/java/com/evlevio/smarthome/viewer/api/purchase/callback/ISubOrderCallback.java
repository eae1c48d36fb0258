package com.evlevio.smarthome.viewer.api.purchase.callback;

import com.evlevio.smarthome.viewer.api.purchase.impl.bean.SubRespBean;

/**
 * Result of subNewOrder: the created order.
 */
public interface ISubOrderCallback {
    /**
     * Keep the orderno, because verifyOrder later reports that order as paid.
     */
    void onSubSuccess(SubRespBean.DataBean order);

    void onError(int errorCode, String errorMsg);
}
