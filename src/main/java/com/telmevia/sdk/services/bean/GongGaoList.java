/*
 * Server answer with the game's notices.
 */
package com.telmevia.sdk.services.bean;

import java.util.List;

public class GongGaoList {

    private String code;
    private String msg;
    private List<GongGaoBean> data;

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

    public List<GongGaoBean> getData() {
        return data;
    }

    public void setData(List<GongGaoBean> data) {
        this.data = data;
    }
}
