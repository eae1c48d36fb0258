package com.android.vending.billing.util;

import org.json.JSONException;
import org.json.JSONObject;

/** Stand-in for the billing sample's SkuDetails (see IabHelper): a product's id and formatted price. */
public class SkuDetails {
    private final String sku;
    private final String price;

    /**
     * Reads only productId and price.
     */
    public SkuDetails(String jsonSkuDetails) throws JSONException {
        JSONObject o = new JSONObject(jsonSkuDetails);
        sku = o.optString("productId");
        price = o.optString("price");
    }

    public String getSku() {
        return sku;
    }

    public String getPrice() {
        return price;
    }
}
