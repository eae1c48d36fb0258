package com.torrelia.framwork.bean.cloud;

/**
 * Payload of a sub-order response (SuborderRespBean.data): the order the purchase service made for
 * the goods and the payment platform asked for, handed on to the PayPal and WeChat payment steps.
 */
public class SuborderRespData {
    /**
     * There are no getters. The fields are set only here or by Gson, and their names are the JSON
     * keys.
     */
    private String orderno;
    private String poid;
    private String platform;

    public SuborderRespData(String orderno, String poid, String platform) {
        this.orderno = orderno;
        this.poid = poid;
        this.platform = platform;
    }
}
