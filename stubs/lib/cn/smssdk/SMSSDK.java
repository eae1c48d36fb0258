package cn.smssdk;

import java.util.ArrayList;
import java.util.List;

/**
 * Plain stand-in for MobSDK's SMSSDK, which no package registry serves. Its SMS service cannot be
 * reached from this build: a verification-code request is answered at once, to every registered
 * handler, with RESULT_ERROR and a Throwable saying the service is not available. The country list
 * is local (see cn.smssdk.gui.CountryListView), so getSupportedCountries has nothing to fetch.
 */
public class SMSSDK {

    public static final int EVENT_GET_SUPPORTED_COUNTRIES = 1;
    public static final int EVENT_GET_VERIFICATION_CODE = 2;
    public static final int EVENT_SUBMIT_VERIFICATION_CODE = 3;
    public static final int RESULT_COMPLETE = -1;
    private static final int RESULT_ERROR = 0;

    private static final List<EventHandler> handlers = new ArrayList<>();

    public static void registerEventHandler(EventHandler handler) {
        if (handler == null) {
            return;
        }
        synchronized (handlers) {
            handlers.add(handler);
        }
        handler.onRegister();
    }

    public static void unregisterEventHandler(EventHandler handler) {
        synchronized (handlers) {
            handlers.remove(handler);
        }
    }

    /**
     * Nothing reaches the handlers here, unlike SMSSDK, which reports the country list through
     * afterEvent.
     */
    public static void getSupportedCountries() {
    }

    public static void getVerificationCode(String country, String phone) {
        List<EventHandler> current;
        synchronized (handlers) {
            current = new ArrayList<>(handlers);
        }
        for (EventHandler handler : current) {
            handler.afterEvent(EVENT_GET_VERIFICATION_CODE, RESULT_ERROR,
                    new Throwable("SMSSDK verification codes are not available"));
        }
    }
}
