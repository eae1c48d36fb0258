package com.evlevio.smarthome.viewer.callback;

/**
 * 组信息变化监听
 */
public interface IGroupStatusListener extends IBaseListener {

    /**
     * 组信息变化回调
     */
    void onGroupStatusChange();
}
