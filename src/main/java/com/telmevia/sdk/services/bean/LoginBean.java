/*
 * Server answer to login and register: the session token, the user and its small accounts and notices.
 */
package com.telmevia.sdk.services.bean;

import java.util.List;

public class LoginBean extends ServerAnswer<LoginBean.Data> {

    /**
     * The class has only getters, so callers read these values but cannot change them here.
     */
    public static class Data {
        private String token;
        private String userId;
        private String userName;
        private String mobile;
        /**
         * isProve and forceRealName come as strings rather than booleans, so they must be compared
         * as text.
         */
        private String isProve;
        private String forceRealName;
        private String pi;
        /**
         * age is an int, so it is 0 whenever nothing sets it.
         */
        private int age;
        /**
         * altList holds SmallAccountBean items, and the one whose defaultLogin is "10" is the one
         * a login enters.
         */
        private List<SmallAccountBean> altList;
        /**
         * noticeList holds GongGaoBean items, the same type that GongGaoList returns.
         */
        private List<GongGaoBean> noticeList;

        public String getToken() {
            return token;
        }

        public String getUserId() {
            return userId;
        }

        public String getUserName() {
            return userName;
        }

        public String getMobile() {
            return mobile;
        }

        public String getIsProve() {
            return isProve;
        }

        public String getForceRealName() {
            return forceRealName;
        }

        public String getPi() {
            return pi;
        }

        public int getAge() {
            return age;
        }

        public List<SmallAccountBean> getAltList() {
            return altList;
        }

        public List<GongGaoBean> getNoticeList() {
            return noticeList;
        }
    }
}
