/*
 * Control of one AP provisioning run: startConfig begins it and stop ends it.
 */
package com.evlevio.smarthome.viewer.api.activator;

/**
 * AP配网：手机连接设备热点，把builder中的WiFi信息发给设备。
 */
public interface IZJAPActivator {

    void startConfig();

    void stop();
}
