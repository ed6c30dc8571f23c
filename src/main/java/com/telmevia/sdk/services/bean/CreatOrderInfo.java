/*
 * A created order and the game's values it was made for, handed to the game's SDKEventListener.
 */
package com.telmevia.sdk.services.bean;

public class CreatOrderInfo {

    public String orderId;
    public String gameRole;
    public String gameArea;
    public String productName;
    public String productDesc;
    public String remark;

    public CreatOrderInfo(String orderId, String gameRole, String gameArea, String productName, String productDesc, String remark) {
        this.orderId = orderId;
        this.gameRole = gameRole;
        this.gameArea = gameArea;
        this.productName = productName;
        this.productDesc = productDesc;
        this.remark = remark;
    }
}
