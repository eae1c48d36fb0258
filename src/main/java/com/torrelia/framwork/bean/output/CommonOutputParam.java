package com.torrelia.framwork.bean.output;

/**
 * Output parameter that only switches an IoT device on or off; serialised as {"CtrlType":"1"} or
 * {"CtrlType":"0"}.
 */
public class CommonOutputParam {

    /**
     * The field is capitalised because Gson writes the field name as the JSON key "CtrlType".
     */
    private String CtrlType;

    public CommonOutputParam(String ctrlType) {
        this.CtrlType = ctrlType;
    }
}
