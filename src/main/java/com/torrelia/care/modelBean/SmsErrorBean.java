package com.torrelia.care.modelBean;

/**
 * Error JSON of the SMS verify-code service; status is its error code, e.g. "457".
 */
public class SmsErrorBean {

    /**
     * A string, not a number: compare with "457", not 457.
     */
    private String status;

    public String getStatus() {
        return status;
    }
}
