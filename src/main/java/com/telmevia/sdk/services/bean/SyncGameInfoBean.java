/*
 * Server answer to role sync, logout and the pay check.
 */
package com.telmevia.sdk.services.bean;

public class SyncGameInfoBean {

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
        private boolean paySuccessFlag;
        private String orderId;

        public boolean isPaySuccessFlag() {
            return paySuccessFlag;
        }

        public String getOrderId() {
            return orderId;
        }
    }
}
