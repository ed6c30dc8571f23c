/*
 * What every server answer holds: its code ("1" for success), its message and its data, of the
 * type each answer names.
 */
package com.telmevia.sdk.services.bean;

public class ServerAnswer<T> {

    private String code;
    private String msg;
    private T data;

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public T getData() {
        return data;
    }
}
