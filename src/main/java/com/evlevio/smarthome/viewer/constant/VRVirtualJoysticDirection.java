package com.evlevio.smarthome.viewer.constant;

/**
 * 全景画面虚拟摇杆方向, passed to the VR render library while a direction is held.
 */
public enum VRVirtualJoysticDirection {

    Up(0),
    Down(1),
    Left(2),
    Right(3),
    /**
     * 放大
     */
    ScalePlus(4),
    /**
     * 缩小
     */
    ScaleSub(5);

    /**
     * The int sent to the render library. The zoom steps share the direction codes as 4 and 5.
     */
    private int value;

    VRVirtualJoysticDirection(int value) {
        this.value = value;
    }

    public int intValue() {
        return value;
    }
}
