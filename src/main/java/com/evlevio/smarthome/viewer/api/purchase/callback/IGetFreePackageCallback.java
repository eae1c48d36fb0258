package com.evlevio.smarthome.viewer.api.purchase.callback;

import com.evlevio.smarthome.viewer.api.purchase.bean.FreePackageBean;
import com.evlevio.smarthome.viewer.constant.PayTypeEnum;

import java.util.List;

/**
 * Result of getFreePackage: the free packages offered and the payment types the server allows
 * (null when its list could not be parsed).
 */
public interface IGetFreePackageCallback {
    /**
     * payTypes may be null even on success, so check it before iterating.
     */
    void onGetFreePackage(List<FreePackageBean> packages, PayTypeEnum[] payTypes);

    void onError(int errorCode, String errorMsg);
}
