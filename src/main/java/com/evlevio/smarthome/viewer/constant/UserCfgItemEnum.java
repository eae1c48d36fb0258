package com.evlevio.smarthome.viewer.constant;

/**
 * 用户配置项 named by onOwnerCfgUpdate/onUserCfgUpdate. The UI rebuilds the user's whole
 * configuration for any item.
 */
public enum UserCfgItemEnum {

    /**
     * valueOfInt returns this for any code but 0 or 1; the UI still rebuilds the whole
     * configuration.
     */
    UNKNOWN(-1),
    ALL(0),
    /**
     * 用户名片(昵称、头像)
     */
    VCARD(1);

    private int value;

    UserCfgItemEnum(int value) {
        this.value = value;
    }

    /**
     * Any other code maps to UNKNOWN.
     */
    public static UserCfgItemEnum valueOfInt(int value) {
        switch (value) {
            case 0:
                return ALL;
            case 1:
                return VCARD;
            default:
                return UNKNOWN;
        }
    }

    public int intValue() {
        return value;
    }
}
