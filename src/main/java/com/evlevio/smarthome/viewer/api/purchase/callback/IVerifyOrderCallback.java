/*
 * Payment check outcome. Success carries no data; failure gives a code and message.
 */
package com.evlevio.smarthome.viewer.api.purchase.callback;

/**
 * Result of verifyOrder.
 */
public interface IVerifyOrderCallback {
    void onVerifySuccess();

    void onError(int errorCode, String errorMsg);
}
