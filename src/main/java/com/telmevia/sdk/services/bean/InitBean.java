/*
 * Server answer to init: the update and real-name switches of this game.
 */
package com.telmevia.sdk.services.bean;

public class InitBean extends ServerAnswer<InitBean.Data> {

    /**
     * The class has only getters, so its values cannot be changed here once it is built.
     */
    public static class Data {
        /**
         * DownloadInfo.createFromAppInfo uses appId both as the download id and as the name of the
         * apk file.
         */
        private String appId;
        private boolean updateFlag;
        /**
         * updateForceFlag comes alongside updateFlag as a second, separate boolean.
         */
        private boolean updateForceFlag;
        private String updateTipInfo;
        private String downloadUrl;
        /**
         * size is text and may be missing; in that case DownloadInfo keeps its default of "0".
         */
        private String size;
        /**
         * realNameDisplay is a string, unlike the boolean switches that follow it.
         */
        private String realNameDisplay;
        /**
         * Login and pay each get their own pair of flags: one says whether the real-name page
         * opens and the other whether it may be closed.
         */
        private boolean loginOpenRealNamePage;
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

        /**
         * DownloadInfo.createFromAppInfo copies downloadUrl unchanged.
         */
        public String getDownloadUrl() {
            return downloadUrl;
        }

        public String getSize() {
            return size;
        }

        public String getRealNameDisplay() {
            return realNameDisplay;
        }

        public boolean isLoginOpenRealNamePage() {
            return loginOpenRealNamePage;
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
