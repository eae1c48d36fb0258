package com.torrelia.framwork.callback;

/**
 * Outcome of linking the phone to a device's own access point (ApDirectConfig.startApDirect).
 */
public interface ApDirectCallback {

    void onDirectSuccess(String deviceId);

    /**
     * errorCode is a plain int code, not an ErrorEnum.
     */
    void onError(int errorCode);
}
