/*
 * Checks an order from the game before it is paid: "true" when every needed field is set and the
 * price is a positive number, else the message that names what is wrong.
 */
package com.telmevia.sdk.base.utils;

import android.text.TextUtils;

import com.telmevia.sdk.services.bean.YYHOrderInfo;

public class OrderCheckUtils {

    public static String checkOrder(YYHOrderInfo order) {
        if (order == null) {
            return "订单信息不能为空";
        }
        if (TextUtils.isEmpty(order.getCpOrderId())) {
            return "订单号不能为空";
        }
        if (TextUtils.isEmpty(order.getGoodsName())) {
            return "商品名称不能为空";
        }
        if (TextUtils.isEmpty(order.getRoleId()) || TextUtils.isEmpty(order.getServerId())) {
            return "角色信息不能为空";
        }
        try {
            if (Double.parseDouble(order.getPrice()) <= 0) {
                return "金额必须大于0";
            }
        } catch (RuntimeException e) {
            return "金额格式错误";
        }
        return "true";
    }
}
