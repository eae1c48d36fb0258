package com.torrelia.pay;

import com.android.billingclient.api.Purchase;

import java.util.List;

/** Told how a Google Play purchase launched by GooglePayViewModel ended. */
public interface PurchaseListener {

    void onPurchaseSuccess(List<Purchase> purchases);

    /**
     * A user cancel is reported here, apart from onPurchaseError.
     */
    void onPurchaseCancel();

    /** responseCode: a BillingClient.BillingResponseCode. */
    void onPurchaseError(int responseCode);
}
