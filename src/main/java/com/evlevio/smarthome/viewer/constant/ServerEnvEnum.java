/*
 * Encodes the server environment as 0 for production and 1 for test; it has no int decoder.
 */
package com.evlevio.smarthome.viewer.constant;

/**
 * 服务器环境 chosen at SDK init.
 */
public enum ServerEnvEnum {

    PRODUCTION(0),
    TEST(1);

    private int value;

    ServerEnvEnum(int value) {
        this.value = value;
    }

    public int intValue() {
        return value;
    }
}
