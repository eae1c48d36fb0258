package com.evlevio.smarthome.viewer.constant;

/**
 * 全景画面触摸阶段, passed with each touch to the VR render library.
 */
public enum VRTouchState {

    /**
     * These ints are what the render library receives; keep them fixed.
     */
    VRTouchStateBegan(0),
    VRTouchStateMove(1),
    VRTouchStateEnd(2);

    private int value;

    VRTouchState(int value) {
        this.value = value;
    }

    public int intValue() {
        return value;
    }
}
