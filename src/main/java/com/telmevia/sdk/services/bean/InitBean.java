/*
 * Server answer to init: the update and real-name switches of this game.
 */
package com.telmevia.sdk.services.bean;

public class InitBean {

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
        private String appId;
        private boolean updateFlag;
        private boolean updateForceFlag;
        private String updateTipInfo;
        private String downloadUrl;
        private String size;
        private String realNameDisplay;
        private boolean loginRealNamePageCloseAble;
        private boolean payOpenRealNamePage;
        private boolean payRealNamePageCloseAble;

        public String getAppId() {
            return appId;
        }

        public boolean isUpdateFlag() {
            return updateFlag;
        }

        public boolean isUpdateForceFlag() {
            return updateForceFlag;
        }

        public String getUpdateTipInfo() {
            return updateTipInfo;
        }

        public String getDownloadUrl() {
            return downloadUrl;
        }

        public String getSize() {
            return size;
        }

        public String getRealNameDisplay() {
            return realNameDisplay;
        }

        public boolean isLoginRealNamePageCloseAble() {
            return loginRealNamePageCloseAble;
        }

        public boolean isPayOpenRealNamePage() {
            return payOpenRealNamePage;
        }

        public boolean isPayRealNamePageCloseAble() {
            return payRealNamePageCloseAble;
        }
    }
}
