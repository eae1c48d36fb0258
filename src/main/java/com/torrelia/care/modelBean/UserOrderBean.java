package com.torrelia.care.modelBean;

import org.litepal.crud.LitePalSupport;

/**
 * A paid order kept in the LitePal database until the server has confirmed it.
 */
public class UserOrderBean extends LitePalSupport {

    /**
     * LitePal maps these fields to table columns, so renaming one changes the stored table.
     */
    private String orderno;
    private String payedid;
    private String platform;

    public String getOrderno() {
        return orderno;
    }

    public String getPayedid() {
        return payedid;
    }

    public String getPlatform() {
        return platform;
    }
}
