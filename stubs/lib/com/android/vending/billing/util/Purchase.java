package com.android.vending.billing.util;

import org.json.JSONException;
import org.json.JSONObject;

/** Stand-in for the billing sample's Purchase (see IabHelper): a purchase read from its JSON. */
public class Purchase {
    private final String originalJson;
    private final String sku;
    private final String developerPayload;

    /**
     * Unlike the billing sample's Purchase, this takes no item type or signature.
     */
    public Purchase(String jsonPurchaseInfo) throws JSONException {
        originalJson = jsonPurchaseInfo;
        JSONObject o = new JSONObject(jsonPurchaseInfo);
        sku = o.optString("productId");
        developerPayload = o.optString("developerPayload");
    }

    public String getSku() {
        return sku;
    }

    public String getDeveloperPayload() {
        return developerPayload;
    }

    public String getOriginalJson() {
        return originalJson;
    }
}
