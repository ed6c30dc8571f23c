/*
 * Server answer with the user's coupons, balance and discount for an amount.
 */
package com.telmevia.sdk.services.bean;

import java.util.List;

public class ConponInfo extends ServerAnswer<ConponInfo.Data> {

    public static class Data {
        /**
         * remain, discount and couponNums arrive as text, so a caller must parse them before doing
         * any arithmetic.
         */
        private String remain;
        private String discount;
        private String couponNums;
        /**
         * hasUsableCoupon is a flag of its own, and nothing here works it out from the lists.
         */
        private boolean hasUsableCoupon;
        /**
         * couponList and memCouponList are two lists of the same item type, and their getters
         * return the fields as set, with no empty-list default.
         */
        private List<ConponInfoItem> couponList;
        private List<ConponInfoItem> memCouponList;

        public String getRemain() {
            return remain;
        }

        public String getCouponNums() {
            return couponNums;
        }

        public String getDiscount() {
            return discount;
        }

        public boolean isHasUsableCoupon() {
            return hasUsableCoupon;
        }

        public List<ConponInfoItem> getCouponList() {
            return couponList;
        }

        public List<ConponInfoItem> getMemCouponList() {
            return memCouponList;
        }
    }
}
