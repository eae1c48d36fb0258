/*
 * Holds the string fields of one purchasable package, filled through setters and read through
 * getters; only the pay type is converted when read, from its stored string to a PayTypeEnum.
 */
package com.evlevio.smarthome.viewer.api.purchase.bean;

import com.evlevio.smarthome.viewer.constant.PayTypeEnum;

public class FreePackageBean {
    private String currency_symbol;
    private String number;
    private String packageid;
    private String paytype;
    private String poid;
    private String price;
    private String show_price;
    private String tag;
    private String unit;

    public String getCurrency_symbol() {
        return currency_symbol;
    }

    public String getNumber() {
        return number;
    }

    public String getPackageid() {
        return packageid;
    }

    /**
     * Parses the stored string as an int and maps it through PayTypeEnum.valueOfInt. Any
     * exception, such as the NumberFormatException Integer.parseInt throws for null or "abc",
     * prints its stack trace and yields UNKNOWN. For "2" the result is whatever valueOfInt returns
     * for 2.
     */
    public PayTypeEnum getPaytype() {
        PayTypeEnum type;
        try {
            type = PayTypeEnum.valueOfInt(Integer.parseInt(paytype));
        } catch (Exception e) {
            e.printStackTrace();
            type = PayTypeEnum.UNKNOWN;
        }
        return type;
    }

    public String getPoid() {
        return poid;
    }

    public String getPrice() {
        return price;
    }

    public String getShow_price() {
        return show_price;
    }

    public String getTag() {
        return tag;
    }

    public String getUnit() {
        return unit;
    }

    public void setCurrency_symbol(String currency_symbol) {
        this.currency_symbol = currency_symbol;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public void setPackageid(String packageid) {
        this.packageid = packageid;
    }

    /**
     * Stores the raw string without checking it; it is only parsed later, when getPaytype is
     * called.
     */
    public void setPaytype(String paytype) {
        this.paytype = paytype;
    }

    public void setPoid(String poid) {
        this.poid = poid;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setShow_price(String show_price) {
        this.show_price = show_price;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }
}
