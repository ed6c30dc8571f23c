/*
 * Server answer to order creation.
 */
package com.telmevia.sdk.services.bean;

public class OrderInfoBean extends ServerAnswer<OrderInfoBean.Data> {

    /**
     * The class has only getters for the answer's values.
     */
    public static class Data {
        private String orderId;
        /**
         * amount is text, so it must be parsed before any arithmetic.
         */
        private String amount;

        public String getOrderId() {
            return orderId;
        }

        public String getAmount() {
            return amount;
        }
    }
}
