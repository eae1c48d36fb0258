package com.torrelia.framwork.utiles;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * Time left until a package expires.
 */
public class ExpireUtils {

    public static final Calculator CALCULATOR = new Calculator();

    public static final class Calculator {

        private Calculator() {
        }

        /**
         * Days (with fraction) from now until expireTime ("yyyy-MM-dd HH:mm:ss"); negative once
         * past, 0 when the time does not parse.
         */
        public float calculate(String expireTime) {
            try {
                // A new formatter is made per call because SimpleDateFormat is not thread-safe.
                // The time is read in the phone's default zone.
                long expire = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).parse(expireTime).getTime();
                // The divisor is 86400000 ms per day. Example: an expiry 36 hours from now gives
                // 1.5.
                return (expire - System.currentTimeMillis()) / (24f * 60 * 60 * 1000);
            } catch (ParseException e) {
                return 0;
            }
        }
    }
}
