package com.evlevio.smarthome.viewer.api.purchase.callback;

/**
 * Result of purchaseFreePackage: the service start time, end time and package name of the new
 * order.
 */
public interface IPurchaseFreePackageCallback {
    /**
     * The times are Strings, as the server sends them in ots and ets.
     */
    void onPurchaseSuccess(String startTime, String endTime, String name);

    void onError(int errorCode, String errorMsg);
}
