package com.evlevio.smarthome.viewer.constant;

/**
 * 全景(鱼眼)渲染模式. The int goes to the VR render library as the projection mode.
 */
public enum VRMode {

    /**
     * 普通画面, no VR rendering
     */
    None(0),
    /**
     * 侧装半球(弧面)
     */
    SideHemisphereCamber(1),
    /**
     * 侧装半球(展开)
     */
    SideHemisphereEx(2);

    /**
     * Passed as-is to the render library, so the numbers must not be changed or reordered.
     */
    private int value;

    VRMode(int value) {
        this.value = value;
    }

    public int intValue() {
        return value;
    }
}
