/*
 * Stand-in for the payment (billing) service, which is not rebuilt here. pay() answers the
 * activity's handler off the calling thread as the real service does, with message 1 and a result
 * map: resultStatus "6001" (not paid); only a test, from the same package, may set another status.
 */
package com.telmevia.sdk.services.alipay;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import java.util.HashMap;
import java.util.Map;

public class AlipayService {

    private static final int SDK_PAY_FLAG = 1;
    /** The status every payment gets; "6001" means the user did not pay. */
    static String resultStatus = "6001";

    private final Activity activity;
    private final Handler handler;
    private final String orderInfo;

    public AlipayService(Activity activity, Handler handler, String orderInfo) {
        this.activity = activity;
        this.handler = handler;
        this.orderInfo = orderInfo;
    }

    public void pay() {
        new Thread(() -> {
            Map<String, String> result = new HashMap<>();
            result.put("resultStatus", resultStatus);
            result.put("memo", "9000".equals(resultStatus) ? "" : "用户未支付");
            result.put("result", orderInfo == null ? "" : orderInfo);
            Message msg = Message.obtain(handler, SDK_PAY_FLAG, result);
            handler.sendMessage(msg);
        }).start();
    }
}
