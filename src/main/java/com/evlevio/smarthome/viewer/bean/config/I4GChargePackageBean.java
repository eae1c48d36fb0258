/*
 * Holds a 4G card data plan: a status code, total and remaining amounts, an expiry time and two
 * flags. It is Cloneable but not Parcelable, so unlike the other beans here it cannot be put into
 * an Intent or Bundle as a Parcelable. The status is stored as a raw int and converted to
 * ChargeStatusEnum only when read.
 */
package com.evlevio.smarthome.viewer.bean.config;

import com.evlevio.smarthome.viewer.constant.ChargeStatusEnum;

/**
 *  4G卡套餐
 */
public class I4GChargePackageBean implements Cloneable {
    private int status;
    private int total;
    private int remain;
    private String expireTime;
    private boolean platCard;
    private boolean firstBuy;

    @Override
    protected Object clone() throws CloneNotSupportedException {
        return super.clone();
    }

    public String getExpireTime() {
        return expireTime;
    }

    public int getRemain() {
        return remain;
    }

    public ChargeStatusEnum getStatus() {
        // Maps the stored int through ChargeStatusEnum.valueOfInt on each call. setStatus takes
        // the int, not the enum, so callers pass the raw code.
        return ChargeStatusEnum.valueOfInt(status);
    }

    public int getTotal() {
        return total;
    }

    public boolean isFirstBuy() {
        return firstBuy;
    }

    public boolean isPlatCard() {
        return platCard;
    }

    public void setExpireTime(String expireTime) {
        this.expireTime = expireTime;
    }

    public void setFirstBuy(boolean firstBuy) {
        this.firstBuy = firstBuy;
    }

    public void setPlatCard(boolean platCard) {
        this.platCard = platCard;
    }

    public void setRemain(int remain) {
        this.remain = remain;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    @Override
    public String toString() {
        return "I4GChargePackageBean{" +
                "status=" + status +
                ", total=" + total +
                ", remain=" + remain +
                ", expireTime='" + expireTime + '\'' +
                ", platCard=" + platCard +
                ", firstBuy=" + firstBuy +
                '}';
    }
}
