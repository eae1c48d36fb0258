/*
 * Encodes a member's role in a group as 0 or 1 through intValue; no decoder from int exists.
 */
package com.evlevio.smarthome.viewer.constant;

/**
 * 组内角色权限
 */
public enum GroupRightEnum {

    MEMBER(0),
    ADMIN(1);

    private int value;

    GroupRightEnum(int value) {
        this.value = value;
    }

    public int intValue() {
        return value;
    }
}
