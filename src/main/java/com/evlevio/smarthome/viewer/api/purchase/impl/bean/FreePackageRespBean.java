package com.evlevio.smarthome.viewer.api.purchase.impl.bean;

import com.evlevio.smarthome.viewer.api.purchase.bean.FreePackageBean;

import java.util.List;

/**
 * Response of /store/freegoods. code is "1000" on success; pay is a comma-separated list of
 * PayTypeEnum ints; data lists the free packages.
 */
public class FreePackageRespBean {
    /**
     * code is a String, so compare it with "1000" as text, unlike the int codes of other
     * responses.
     */
    private String code;
    private String desc;
    /**
     * For example, "1,2" splits into the ints 1 and 2 for PayTypeEnum.
     */
    private String pay;
    private List<FreePackageBean> data;

    public String getCode() {
        return code;
    }

    public List<FreePackageBean> getData() {
        return data;
    }

    public String getDesc() {
        return desc;
    }

    public String getPay() {
        return pay;
    }
}
