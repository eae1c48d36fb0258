package com.evlevio.smarthome.viewer.api.purchase.callback;

import com.evlevio.smarthome.viewer.api.purchase.impl.bean.GetPackageNameRespBean;

import java.util.List;

/**
 * Result of getPackageName: one name entry for each requested goods id.
 */
public interface IGetPackageNameCallback {
    /**
     * Each entry carries its poid, so match entries by poid rather than by list position.
     */
    void onGetPackageName(List<GetPackageNameRespBean.DataBean> names);

    void onError(int errorCode, String errorMsg);
}
