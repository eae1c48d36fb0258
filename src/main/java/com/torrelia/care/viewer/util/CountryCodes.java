package com.torrelia.care.viewer.util;

import com.google.i18n.phonenumbers.PhoneNumberUtil;

import java.util.HashMap;
import java.util.Locale;

/**
 * Country names by dialing code (such as "86"), for the area-code labels of the phone screens.
 * Codes come from libphonenumber; a code shared by several countries names its main country. Names
 * are in the device language.
 */
public class CountryCodes {

    /** Dialing code (without "+") to country name. */
    public static HashMap<String, String> getCountryMap() {
        PhoneNumberUtil util = PhoneNumberUtil.getInstance();
        HashMap<String, String> map = new HashMap<>();
        for (int code : util.getSupportedCallingCodes()) {
            // The main region for the code, e.g. 1 gives "US" and 44 gives "GB".
            String region = util.getRegionCodeForCountryCode(code);
            // Non-geographic codes ("001") and unknown regions ("ZZ") have no country name, so
            // they are skipped.
            if (!PhoneNumberUtil.REGION_CODE_FOR_NON_GEO_ENTITY.equals(region)
                    && !"ZZ".equals(region)) {
                // The display name is in the device's default language.
                map.put(String.valueOf(code), new Locale("", region).getDisplayCountry());
            }
        }
        return map;
    }

    /** The same as {@link #getCountryMap}. */
    public static HashMap<String, String> getZoneNames() {
        return getCountryMap();
    }
}
