package com.evlevio.smarthome.viewer.constant;

/**
 * 语言. Constant names are Locale codes, since ZJUtil.getCurLanguage looks them up with
 * valueOf("zh_" + country) for Chinese and valueOf(language) otherwise; unmatched Chinese falls
 * back to zh_CN and anything else to en.
 */
public enum LanguageEnum {

    /**
     * Renaming a constant breaks the valueOf lookup by Locale code, because only names are
     * matched, not the ints.
     */
    zh_CN(0),
    zh_TW(1),
    en(2);

    private int value;

    LanguageEnum(int value) {
        this.value = value;
    }

    public int intValue() {
        return value;
    }
}
