/*
 * One coupon: money is the least order amount, face value what it takes off; type "1" marks a member coupon.
 */
package com.telmevia.sdk.services.bean;

/**
 * Money fields are strings: couponMoney "100" with couponFaceValue "10" means an order of at least
 * 100 gets 10 off, and the caller must parse both before comparing them with an amount.
 */
public class ConponInfoItem {

    private String couponId;
    private String couponName;
    private String couponMoney;
    private String couponFaceValue;
    private String couponUseRemark;
    /**
     * validateTime and downTime are kept as text, and nothing here parses or compares them.
     */
    private String validateTime;
    private String downTime;
    private String gameNames;
    private String tipInfo;
    private String type;
    /**
     * useableFlag is a String and isUsable is a boolean, and the two are independent, so
     * setUseableFlag leaves isUsable unchanged.
     */
    private String useableFlag;
    /**
     * isUsable is public and has no setter, so it changes only by writing the field directly; it
     * is false until something sets it.
     */
    public boolean isUsable;

    public String getCouponId() {
        return couponId;
    }

    public void setCouponId(String couponId) {
        this.couponId = couponId;
    }

    public String getCouponName() {
        return couponName;
    }

    public void setCouponName(String couponName) {
        this.couponName = couponName;
    }

    public String getCouponMoney() {
        return couponMoney;
    }

    public void setCouponMoney(String couponMoney) {
        this.couponMoney = couponMoney;
    }

    public String getCouponFaceValue() {
        return couponFaceValue;
    }

    public void setCouponFaceValue(String couponFaceValue) {
        this.couponFaceValue = couponFaceValue;
    }

    public String getCouponUseRemark() {
        return couponUseRemark;
    }

    public void setCouponUseRemark(String couponUseRemark) {
        this.couponUseRemark = couponUseRemark;
    }

    public String getValidateTime() {
        return validateTime;
    }

    public void setValidateTime(String validateTime) {
        this.validateTime = validateTime;
    }

    public String getDownTime() {
        return downTime;
    }

    public void setDownTime(String downTime) {
        this.downTime = downTime;
    }

    public String getGameNames() {
        return gameNames;
    }

    public void setGameNames(String gameNames) {
        this.gameNames = gameNames;
    }

    public String getTipInfo() {
        return tipInfo;
    }

    public void setTipInfo(String tipInfo) {
        this.tipInfo = tipInfo;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getUseableFlag() {
        return useableFlag;
    }

    public void setUseableFlag(String useableFlag) {
        this.useableFlag = useableFlag;
    }

    /**
     * Java keeps fields and methods in separate namespaces, so the boolean field and this getter
     * can share one name.
     */
    public boolean isUsable() {
        return isUsable;
    }
}
