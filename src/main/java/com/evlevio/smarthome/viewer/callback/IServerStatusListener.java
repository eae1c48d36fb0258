package com.evlevio.smarthome.viewer.callback;

import com.evlevio.smarthome.viewer.constant.ServerStatusEnum;

/**
 * 服务器连接状态监听
 */
public interface IServerStatusListener {

    /**
     * 服务器状态变化回调
     *
     * @param serverStatus 服务器状态
     * @param errorCode    原因码
     */
    void onServerStatusChange(ServerStatusEnum serverStatus, int errorCode);
}
