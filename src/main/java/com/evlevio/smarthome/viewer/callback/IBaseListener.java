package com.evlevio.smarthome.viewer.callback;

/**
 * 所有监听对象的基础接口（标记接口）。
 */
public interface IBaseListener {
}
