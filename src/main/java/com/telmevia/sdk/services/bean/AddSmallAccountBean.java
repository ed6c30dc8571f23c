/*
 * Server answer to adding or choosing a small account.
 */
package com.telmevia.sdk.services.bean;

public class AddSmallAccountBean extends ServerAnswer<AddSmallAccountBean.Data> {

    public static class Data {
        private SmallAccountBean memAlt;

        public SmallAccountBean getMemAlt() {
            return memAlt;
        }
    }
}
