/*
 * Account kind codes with a lookup in each direction. intValue returns the stored code, and
 * valueOfInt maps a code back to its constant, with UNKNOWN for anything unlisted.
 */
package com.evlevio.smarthome.viewer.constant;

/**
 * 账户类型
 */
public enum AccountTypeEnum {
    /**
     * unknown
     */
    UNKNOWN(-1),
    /**
     * 邮箱
     */
    EMAIL(1),
    /**
     * 手机
     */
    PHONE(2),
    /**
     * 支付宝
     */
    ALIPAY(3),
    /**
     * 微信
     */
    WEIXIN(4),
    /**
     * QQ
     */
    QQ(5),
    /**
     * SFZ 身份证
     */
    SFZ(6),
    /**
     * 淘宝
     */
    TAOBAO(7),
    /**
     * FB
     */
    FB(8),
    /**
     * 推特
     */
    TWITER(9),
    /**
     * 谷歌
     */
    GOOGLE(10),
    /**
     * 微博
     */
    WEIBO(11),
    /**
     * 用户名
     */
    USRMNG(20),
    /**
     * 默认登陆
     */
    DEFAULT(99);

    private int value;

    AccountTypeEnum(int val) {
        value = val;
    }

    /**
     * Codes 0, 12 to 19, 21 to 98 and above 99 all return UNKNOWN. Example: 20 gives USRMNG, and
     * 21 gives UNKNOWN.
     */
    public static AccountTypeEnum valueOfInt(int v) {
        switch (v) {
            case 1:
                return EMAIL;
            case 2:
                return PHONE;
            case 3:
                return ALIPAY;
            case 4:
                return WEIXIN;
            case 5:
                return QQ;
            case 6:
                return SFZ;
            case 7:
                return TAOBAO;
            case 8:
                return FB;
            case 9:
                return TWITER;
            case 10:
                return GOOGLE;
            case 11:
                return WEIBO;
            case 20:
                return USRMNG;
            case 99:
                return DEFAULT;
            default:
                return UNKNOWN;
        }
    }

    /**
     * Gives the numeric code, for example 99 for DEFAULT.
     */
    public int intValue() {
        return value;
    }
}
