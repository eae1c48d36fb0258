package com.torrelia.framwork.constant;

/**
 * Preference keys shared between the login, registration and account screens.
 */
public final class ExtraKeys {

    /** Push alias of the logged-in account; written at login and registration. */
    public static final String UMENG_ALIAS = "umeng_alias";

    /** Removed at logout: the same key as UMENG_ALIAS, so logging out drops the alias. */
    public static final String LOGOUT_PREF_KEY = UMENG_ALIAS;

    /**
     * Display name of a third-party login; the same key UserConfigCache reads as the owner name
     * when the account logged in through a third party.
     */
    public static final String THIRD_PARTY_USER_NAME = "nickname";

    /**
     * Holds constants only, so no instances. Changing a key string orphans values already saved
     * under the old key.
     */
    private ExtraKeys() {
    }
}
