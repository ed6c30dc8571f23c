/*
 * Server answer to role sync, logout and the pay check.
 */
package com.telmevia.sdk.services.bean;

public class SyncGameInfoBean extends ServerAnswer<SyncGameInfoBean.Data> {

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
