package com.evlevio.smarthome.viewer.callback;

/**
 * 创建组回调
 */
public interface ICreateGroupCallback extends IBaseCallback {

    /**
     * 成功回调
     *
     * @param groupId   组ID
     * @param groupName 组名称
     */
    void onSuccess(String groupId, String groupName);
}
