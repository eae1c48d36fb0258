package com.evlevio.smarthome.viewer.api.purchase.impl.bean;

/**
 * Response to accepting a device share; code 1000 means success.
 */
public class ShareToGroupResp {
    /**
     * Stays 0 unless set, and 0 is not the success value 1000.
     */
    private int code;

    public int getCode() {
        return code;
    }
}
