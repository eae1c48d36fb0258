package com.torrelia.framwork.callback;

/**
 * Outcome of adding a device that scans a QR code shown by the phone.
 */
public interface AddQrDeviceCallback {

    /**
     * This is the same as AddDeviceCallback without onQRCodeSuccess.
     */
    void addDeviceSuccess(String deviceId);

    /** The device is already bound to another account, userId being its owner. */
    void onAddedByOther(String deviceId, String userId);

    /** The device is already bound to this account. */
    void onAddedBySelf(String deviceId, String ownerId);

    void onError(int errorCode);
}
