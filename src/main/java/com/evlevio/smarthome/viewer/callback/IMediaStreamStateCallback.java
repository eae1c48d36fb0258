package com.evlevio.smarthome.viewer.callback;

import com.evlevio.smarthome.viewer.constant.VODTypeEnum;

/**
 * 推流状态变化回调。
 */
public interface IMediaStreamStateCallback extends IBaseCallback {

    /**
     * 成功回调
     *
     * @param vodType 点播类型
     */
    void onSuccess(VODTypeEnum vodType);
}
