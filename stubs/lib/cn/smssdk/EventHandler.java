package cn.smssdk;

/**
 * Plain stand-in for MobSDK's SMSSDK EventHandler: receives the results of SMSSDK requests once
 * registered with {@link SMSSDK#registerEventHandler}.
 */
public class EventHandler {

    /** Called when the handler is registered. */
    public void onRegister() {
    }

    /**
     * Result of a request: the event (SMSSDK.EVENT_*), SMSSDK.RESULT_COMPLETE or RESULT_ERROR, and
     * the data (a Throwable on error).
     */
    public void afterEvent(int event, int result, Object data) {
    }
}
