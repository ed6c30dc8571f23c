/*
 * The minors' spending check before a payment: the server answers whether this user may pay the
 * amount; when it may, PayActivity opens with the order.
 */
package com.telmevia.sdk.base.utils;

import android.app.Activity;
import android.text.TextUtils;

import com.telmevia.sdk.services.bean.OrderInfoBean;
import com.telmevia.sdk.services.bean.YYHOrderInfo;
import com.telmevia.sdk.ui.activity.PayActivity;

/**
 * Holds the activity and order between checkFcm and the reply handlers.
 */
public class FcmPayUtil {

    private final Activity context;
    private final YYHOrderInfo order;

    public FcmPayUtil(Activity context, YYHOrderInfo order) {
        this.context = context;
        this.order = order;
    }

    /**
     * Passes this object to the proxy call. refreshPayFcmCheck and showErrorMessage are private
     * and called from nowhere in this class; ReflectUtils.invokeMethod reaches private methods by
     * name.
     */
    public void checkFcm() {
        ProxyUtils.getHttpProxy().payFcmCheck(this, "member/payFcmCheck", SessionUtils.getSession(),
                order.getPrice(), "5", order.getRemark(), SessionUtils.getChannelId(context));
    }

    private void refreshPayFcmCheck(OrderInfoBean bean) {
        // Any code other than "1", including null, shows the server's message and opens no payment
        // screen.
        if (!TextUtils.equals("1", bean.getCode())) {
            ToastUtils.show(bean.getMsg(), context);
            return;
        }
        // The order fields go as string extras in name/value order, matching the varargs form of
        // IntentUtils.startAty.
        IntentUtils.startAty(context, PayActivity.class,
                "money", order.getPrice(),
                "productName", order.getGoodsName(),
                "productDesc", order.getGoodsDes(),
                "gameRole", order.getRoleName(),
                "gameArea", order.getServerName(),
                "cpOrderNo", order.getCpOrderId(),
                "remark", order.getRemark());
    }

    /**
     * The code is ignored; only the message is shown.
     */
    private void showErrorMessage(Integer code, String msg) {
        ToastUtils.show(msg, context);
    }
}
