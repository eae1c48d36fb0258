package com.android.vending.billing.util;

/** Stand-in for the billing sample's IabResult (see IabHelper): a response code and its message. */
public class IabResult {
    private final int response;
    private final String message;

    public IabResult(int response, String message) {
        this.response = response;
        this.message = message;
    }

    public boolean isSuccess() {
        return response == 0;
    }

    public boolean isFailure() {
        return !isSuccess();
    }

    /**
     * Shows the raw response number, unlike the sample's, which describes it.
     */
    @Override
    public String toString() {
        return "IabResult: " + message + " (response " + response + ")";
    }
}
