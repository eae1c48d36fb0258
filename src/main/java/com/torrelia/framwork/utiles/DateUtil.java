package com.torrelia.framwork.utiles;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * Date parsing for event times. Callers reach it as DateUtil.Companion, the Kotlin style.
 */
public class DateUtil {

    /**
     * The one shared instance; callers write DateUtil.Companion.toMillis(...).
     */
    public static final Companion Companion = new Companion();

    public static final class Companion {

        private Companion() {
        }

        /** Milliseconds of a "yyyy-MM-dd HH:mm:ss" time in the phone's zone; 0 when it does not parse. */
        public long toMillis(String time) {
            try {
                // A new formatter is made on every call because SimpleDateFormat is not
                // thread-safe. A null time throws NullPointerException, since only ParseException
                // maps to 0.
                return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).parse(time).getTime();
            } catch (ParseException e) {
                return 0;
            }
        }
    }
}
