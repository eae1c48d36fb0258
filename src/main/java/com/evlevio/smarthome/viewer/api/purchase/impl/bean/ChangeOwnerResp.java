package com.evlevio.smarthome.viewer.api.purchase.impl.bean;

/**
 * Response to a device owner transfer; code 1000 means accepted.
 */
public class ChangeOwnerResp {
    /**
     * Stays 0 unless set, and 0 differs from the accepted value 1000.
     */
    private int code;

    public int getCode() {
        return code;
    }
}
