/*
 * Why a login failed, handed to the game's SDKEventListener.onLoginFailed.
 */
package com.telmevia.sdk.services.bean;

public class LoginErrorMsg {

    private final int code;
    private final String errorMsg;

    public LoginErrorMsg(int code, String errorMsg) {
        this.code = code;
        this.errorMsg = errorMsg;
    }

    public int getCode() {
        return code;
    }

    public String getErrorMsg() {
        return errorMsg;
    }
}
