package com.torrelia.care.network.bean;

/**
 * Answer to PaidOrderReq; code 1000 means the order was accepted.
 */
public class PaidOrderResp {

    /**
     * Only 1000 means the order was accepted; any other code is a rejection.
     */
    private int code;

    public int getCode() {
        return code;
    }
}
