package com.torrelia.framwork.network.model;

/**
 * One entry of GetGoodsNameResp: a goods id (poid) and its localized name.
 */
public class Data {

    /**
     * Only Gson fills these fields; there are no setters.
     */
    private String poid;
    private String name;

    public String getPoid() {
        return poid;
    }

    public String getName() {
        return name;
    }
}
