package com.telmevia.sdk.services.alipay;

import com.telmevia.sdk.base.utils.ResourceUtils;
import com.telmevia.sdk.ui.activity.PayActivity;

import org.cocos2dx.javascript.SDKWrapper;
import org.cocos2dx.javascript.SdkTestSupport;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.regex.Pattern;

@RunWith(RobolectricTestRunner.class)
public class PayTest extends SdkTestSupport {

    static final String ORDER = "{\"roleLevel\":\"9\",\"productId\":\"p6\",\"productName\":\"60 gems\",\"amount\":600,"
            + "\"serverId\":\"1\",\"serverName\":\"S1\",\"roleId\":\"r-77\",\"roleName\":\"Hero\",\"orderId\":\"%s\"}";

    @Test
    public void unpaidOrderFailsPaidOrderSucceedsAndAnOrderWithoutIdIsRefused() throws Exception {
        System.setProperty("yyh.udata.server", server.uDataUrl());
        startGameAndInit();
        registerAndLogIn("13800138000");

        SDKWrapper.request("pay", String.format(ORDER, ""));
        waitFor(() -> "订单号不能为空".equals(ShadowToast.getTextOfLatestToast()));

        payOnce("cp-1");
        waitFor(() -> SDKWrapper.getReceived().contains("callJs sdkHelper.paySdkResult(-1)"));
        // The pay page's display event, with the order's sn and its price as cash, reaches the event log.
        Pattern display = Pattern.compile("\"P1_PayDisplay\"[^{]*\\{(?=[^}]*\"sn\":\"cp-1\")(?=[^}]*\"cash\":6[,}])");
        waitFor(() -> server.eventUploads().stream().anyMatch(u -> display.matcher(u).find()));

        AlipayService.resultStatus = "9000";
        payOnce("cp-2");
        waitFor(() -> SDKWrapper.getReceived().contains("callJs sdkHelper.paySdkResult(0)"));
    }

    /** The game asks to pay; the pay page opens and the user pays with Alipay. */
    private void payOnce(String orderId) throws Exception {
        PayActivity pay = openPayPage(String.format(ORDER, orderId));
        // Until the coupon list has come back the page asks the user to wait; the user taps again.
        waitFor(() -> {
            ShadowToast.reset();
            pay.findViewById(ResourceUtils.getId(pay, "sdk_pay_method_alipay")).performClick();
            pay.findViewById(ResourceUtils.getId(pay, "sdk_tvbutton_immediately_recharge")).performClick();
            return !"请稍等。。。".equals(ShadowToast.getTextOfLatestToast());
        });
    }
}
