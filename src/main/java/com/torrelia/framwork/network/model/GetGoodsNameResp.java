package com.torrelia.framwork.network.model;

import java.util.List;

/**
 * Response of store/getGoodsName: a name for each requested goods id.
 */
public class GetGoodsNameResp {

    /**
     * Gson sets this; it stays null when the response has no data field.
     */
    private List<Data> data;

    public List<Data> getData() {
        return data;
    }
}
