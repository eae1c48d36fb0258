package com.evlevio.smarthome.viewer.constant;

/**
 * 验证码用途
 */
public enum VerifyCodeTypeEnum {

    /**
     * 绑定手机
     */
    BIND(0),
    /**
     * 重置密码
     */
    RESETPSWD(1);

    /**
     * Only sent to the server; there is no mapping back from an int.
     */
    private int value;

    VerifyCodeTypeEnum(int value) {
        this.value = value;
    }

    public int intValue() {
        return value;
    }
}
