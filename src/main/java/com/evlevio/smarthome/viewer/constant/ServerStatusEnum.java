package com.evlevio.smarthome.viewer.constant;

/**
 * 服务器连接状态 reported by onServerStatusChange. The UI trusts cached device states only while
 * the status is SUCCESS; push tokens are sent on CONNECT or SUCCESS.
 */
public enum ServerStatusEnum {

    UNKNOWN(-1),
    /**
     * 已连接服务器
     */
    CONNECT(0),
    /**
     * 服务(登录)成功
     */
    SUCCESS(1);

    private int value;

    ServerStatusEnum(int value) {
        this.value = value;
    }

    /**
     * Any other code, for example a failure, maps to UNKNOWN.
     */
    public static ServerStatusEnum valueOfInt(int value) {
        // No failure constant exists, so every error code collapses to UNKNOWN. The listener's
        // errorCode argument carries the reason.
        switch (value) {
            case 0:
                return CONNECT;
            case 1:
                return SUCCESS;
            default:
                return UNKNOWN;
        }
    }

    public int intValue() {
        return value;
    }
}
