/*
 * A paid order and the game's values it was made for, handed to the game's SDKEventListener.
 */
package com.telmevia.sdk.services.bean;

public class PaySuccessInfo extends CreatOrderInfo {

    public PaySuccessInfo(String orderId, String gameRole, String gameArea, String productName, String productDesc, String remark) {
        super(orderId, gameRole, gameArea, productName, productDesc, remark);
    }
}
