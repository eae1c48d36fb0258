/*
 * Callback with two no-argument hooks, one for success and one for failure.
 */
package com.torrelia.care.viewer.callback;

public interface ResultCallback {
    /**
     *重写改方法来监听执行结果
     */
    void onSuccess();

    /**
     *重写改方法来监听执行失败
     */
    void onFailure();

}
