/*
 * One small account of a user; defaultLogin "10" marks the one a login enters.
 */
package com.telmevia.sdk.services.bean;

/**
 * AddSmallAccountBean.Data and LoginBean.Data hold items of this type.
 */
public class SmallAccountBean {

    private String rowId;
    private String memberAltName;
    /**
     * defaultLogin is a string, so "10" must be compared as text, for example with equals.
     */
    private String defaultLogin;

    public String getRowId() {
        return rowId;
    }

    public void setRowId(String rowId) {
        this.rowId = rowId;
    }

    public String getMemberAltName() {
        return memberAltName;
    }

    public void setMemberAltName(String memberAltName) {
        this.memberAltName = memberAltName;
    }

    public String getDefaultLogin() {
        return defaultLogin;
    }

    public void setDefaultLogin(String defaultLogin) {
        this.defaultLogin = defaultLogin;
    }
}
