package com.evlevio.smarthome.viewer.api;

/**
 * Handle of one asynchronous SDK request, returned by the api methods.
 */
public interface ITask {

    /**
     * 请求ID
     */
    int getTaskId();

    /**
     * 取消请求，取消后不再回调结果
     */
    void cancelRequest();
}
