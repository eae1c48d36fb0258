package com.evlevio.smarthome.viewer.constant;

/**
 * 镜头类型 of LensBean. LENS_360, LENS_720 and NO_CROP360 are fisheye lenses shown in VR mode.
 */
public enum CamLensTypeEnum {

    /**
     * 普通镜头
     */
    NORMAL(0),
    /**
     * 360度全景
     */
    LENS_360(1),
    /**
     * 720度全景
     */
    LENS_720(2),
    /**
     * 360度全景(不裁剪)
     */
    NO_CROP360(3);

    private int value;

    CamLensTypeEnum(int value) {
        this.value = value;
    }

    /**
     * Unknown codes map to NORMAL, as callers do for a device without lens info.
     */
    public static CamLensTypeEnum valueOfInt(int value) {
        // There is no case for 0. NORMAL comes from the default branch, so 0, -1 and any unlisted
        // native code all read as a normal lens.
        switch (value) {
            case 1:
                return LENS_360;
            case 2:
                return LENS_720;
            case 3:
                return NO_CROP360;
            default:
                return NORMAL;
        }
    }

    public int intValue() {
        return value;
    }
}
