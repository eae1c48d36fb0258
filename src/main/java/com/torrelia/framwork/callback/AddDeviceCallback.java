package com.torrelia.framwork.callback;

/**
 * Outcome of adding a device over AP or QR configuration.
 */
public interface AddDeviceCallback {

    void addDeviceSuccess(String deviceId);

    /** The device is already bound to another account, userId being its owner. */
    void onAddedByOther(String deviceId, String userId);

    /** The device is already bound to this account. */
    void onAddedBySelf(String deviceId, String ownerId);

    /**
     * errorCode is a plain int, not the SDK's ErrorEnum that ErrorCompleteListener uses.
     */
    void onError(int errorCode);

    /** The QR code to show to the camera is ready; only the QR flow sends it. */
    default void onQRCodeSuccess(String qrCodeContent) {
    }
}
