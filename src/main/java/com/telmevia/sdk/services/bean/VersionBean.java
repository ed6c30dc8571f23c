/*
 * Server answer to the version check: result tells that a newer game version is out.
 */
package com.telmevia.sdk.services.bean;

public class VersionBean {

    private String code;
    private String msg;
    private Data data;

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

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    public static class Data {
        private boolean result;

        public boolean isResult() {
            return result;
        }
    }
}
