/*
 * Redemption reply. Success hands over the server's RedeemCodeBean; failure gives an error code
 * and message.
 */
package com.evlevio.smarthome.viewer.api.purchase.callback;

import com.evlevio.smarthome.viewer.api.purchase.bean.RedeemCodeBean;

/**
 * Result of redeemServiceByCode.
 */
public interface IRedeemCodeCallback {
    void onRedeemSuccess(RedeemCodeBean bean);

    void onError(int errorCode, String errorMsg);
}
