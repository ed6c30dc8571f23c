/*
 * Server answer of the SMS, register checks, real name and ptb pay: a code, a message and, for real
 * name, the verified user.
 */
package com.telmevia.sdk.services.bean;

public class SmsCaptchaBean {

    private String code;
    private String msg;
    private UserInfo data;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public UserInfo getData() {
        return data;
    }

    public void setData(UserInfo data) {
        this.data = data;
    }
}
