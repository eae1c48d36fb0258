package com.evlevio.smarthome.viewer.constant;

/**
 * 移动侦测灵敏度, stored as the "Sensitive" string of the motion policy prop. The default prop
 * writes "25", which is LOW.
 */
public enum Sensitivity {

    /**
     * Values step by 25. valueOfInt needs an exact match, so 60 returns LOW, not the nearer
     * MIDDLE.
     */
    LOW(25),
    MIDDLE(50),
    HIGH(75);

    private int value;

    Sensitivity(int value) {
        this.value = value;
    }

    /**
     * The name is misspelt as callers use it. Values other than 50 and 75 map to LOW.
     */
    public static Sensitivity vauleOfInt(int value) {
        switch (value) {
            case 50:
                return MIDDLE;
            case 75:
                return HIGH;
            default:
                return LOW;
        }
    }

    public int intValue() {
        return value;
    }
}
