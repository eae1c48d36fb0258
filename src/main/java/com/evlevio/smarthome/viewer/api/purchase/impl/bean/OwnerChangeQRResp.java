package com.evlevio.smarthome.viewer.api.purchase.impl.bean;

import java.util.List;

/**
 * Response with the owner-transfer links; code 1000 means success. The entry whose rel is "self"
 * carries the link to put in the QR code.
 */
public class OwnerChangeQRResp {
    private int code;
    /**
     * data is the list itself here, while DeviceShareQRResp nests its links under data.bring.
     * Search it for rel "self".
     */
    private List<DataBean> data;

    public int getCode() {
        return code;
    }

    public List<DataBean> getData() {
        return data;
    }

    /**
     * One link: its relation name and its URL.
     */
    public static class DataBean {
        private String rel;
        private String href;

        public String getHref() {
            return href;
        }

        public String getRel() {
            return rel;
        }
    }
}
