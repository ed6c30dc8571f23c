/*
 * The coupon part of an order, sent as JSON in otherInfo.
 */
package com.telmevia.sdk.services.bean;

/**
 * A field that is never set stays null.
 */
public class CreatOrderJson {

    /**
     * newVersionFlag is sent as text, not as a boolean.
     */
    private String newVersionFlag;
    /**
     * couponId and memCouponId are separate fields, so one order can carry both a normal coupon
     * and a member coupon, matching the two lists in ConponInfo.
     */
    private String couponId;
    private String memCouponId;

    public String getNewVersionFlag() {
        return newVersionFlag;
    }

    public void setNewVersionFlag(String newVersionFlag) {
        this.newVersionFlag = newVersionFlag;
    }

    public String getCouponId() {
        return couponId;
    }

    public void setCouponId(String couponId) {
        this.couponId = couponId;
    }

    public String getMemCouponId() {
        return memCouponId;
    }

    public void setMemCouponId(String memCouponId) {
        this.memCouponId = memCouponId;
    }
}
