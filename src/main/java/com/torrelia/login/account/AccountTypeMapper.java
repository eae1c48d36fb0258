/*
 * Maps each of five account-type constants to a branch number from 1 to 5, indexed by the
 * constant's ordinal, so code can switch on the number. Any constant without an entry keeps Java's
 * default value of 0.
 */
package com.torrelia.login.account;

import com.evlevio.smarthome.viewer.constant.AccountTypeEnum;

public final class AccountTypeMapper {

    // AccountTypeEnum 序号到 when 分支编号的映射
    public static final int[] ACCOUNT_TYPE_SWITCH_MAP = new int[AccountTypeEnum.values().length];

    static {
        ACCOUNT_TYPE_SWITCH_MAP[AccountTypeEnum.WEIBO.ordinal()] = 1;
        ACCOUNT_TYPE_SWITCH_MAP[AccountTypeEnum.WEIXIN.ordinal()] = 2;
        ACCOUNT_TYPE_SWITCH_MAP[AccountTypeEnum.QQ.ordinal()] = 3;
        ACCOUNT_TYPE_SWITCH_MAP[AccountTypeEnum.GOOGLE.ordinal()] = 4;
        ACCOUNT_TYPE_SWITCH_MAP[AccountTypeEnum.TWITER.ordinal()] = 5;
    }
}
