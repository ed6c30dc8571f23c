/*
 * Why a payment failed, handed to the game's SDKEventListener.onPayFaildCallback.
 */
package com.telmevia.sdk.services.bean;

public class PayFaildInfo {

    private final String code;
    private final String msg;

    public PayFaildInfo(String code, String msg) {
        this.code = code;
        this.msg = msg;
    }

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
