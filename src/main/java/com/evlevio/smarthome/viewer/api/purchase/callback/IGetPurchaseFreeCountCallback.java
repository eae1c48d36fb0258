package com.evlevio.smarthome.viewer.api.purchase.callback;

/**
 * Result of purchaseFreePackageCount: how many free packages this device has taken, or -1 when the
 * server's count could not be parsed.
 */
public interface IGetPurchaseFreeCountCallback {
    /**
     * A count of -1 means the count could not be parsed, so do not treat it as zero.
     */
    void onGetCount(int count);

    void onError(int errorCode, String errorMsg);
}
