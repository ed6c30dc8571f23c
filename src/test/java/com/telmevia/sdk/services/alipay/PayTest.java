package com.telmevia.sdk.services.alipay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;

import com.telmevia.sdk.base.utils.ResourceUtils;
import com.telmevia.sdk.ui.activity.PayActivity;
import com.telmevia.sdk.ui.activity.WebViewActivity;

import localserver.SdkServer;

import org.cocos2dx.javascript.SDKWrapper;
import org.cocos2dx.javascript.SdkTestSupport;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.Map;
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

        // With WeChat the user pays on its page and closes it; the order check finds it paid and the game is told.
        PackageInfo wechat = new PackageInfo();
        wechat.packageName = "com.tencent.mm";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(wechat);
        PayActivity pay = payOnce("cp-3", "sdk_pay_method_wechat");
        Intent wxPage = shadowOf(pay).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), wxPage.getComponent().getClassName());
        paidOnServer("cp-3");
        shadowOf(pay).receiveResult(wxPage, Activity.RESULT_CANCELED, null);
        waitFor(() -> SDKWrapper.getReceived().stream().filter("callJs sdkHelper.paySdkResult(0)"::equals).count() == 2);

        // The network drops as the pay page opens: without the coupon answer the page still closes.
        SDKWrapper.request("pay", String.format(ORDER, "cp-4"));
        waitFor(() -> shadowOf(game).peekNextStartedActivity() != null);
        server.stop();
        PayActivity offline = Robolectric.buildActivity(PayActivity.class, shadowOf(game).getNextStartedActivity()).setup().get();
        waitFor(() -> "与服务器请求失败，请重试".equals(ShadowToast.getTextOfLatestToast()));
        offline.findViewById(ResourceUtils.getId(offline, "sdk_close_pay_activity")).performClick();
        assertTrue(offline.isFinishing());
    }

    /** The game asks to pay; the pay page opens and the user pays with Alipay. */
    private void payOnce(String orderId) throws Exception {
        payOnce(orderId, "sdk_pay_method_alipay");
    }

    private PayActivity payOnce(String orderId, String method) throws Exception {
        PayActivity pay = openPayPage(String.format(ORDER, orderId));
        // Until the coupon list has come back the page asks the user to wait; the user taps again.
        waitFor(() -> {
            ShadowToast.reset();
            pay.findViewById(ResourceUtils.getId(pay, method)).performClick();
            pay.findViewById(ResourceUtils.getId(pay, "sdk_tvbutton_immediately_recharge")).performClick();
            return !"请稍等。。。".equals(ShadowToast.getTextOfLatestToast());
        });
        return pay;
    }

    /** The payment made on the pay provider's page reaches the server: its order for the game's order id is paid. */
    @SuppressWarnings("unchecked")
    private void paidOnServer(String cpOrderNo) throws Exception {
        Field orders = SdkServer.class.getDeclaredField("orders");
        orders.setAccessible(true);
        ((Map<String, JSONObject>) orders.get(server)).put("WX" + cpOrderNo, new JSONObject().put("orderId", "WX" + cpOrderNo)
                .put("amount", "6").put("cpOrderNo", cpOrderNo).put("paid", true));
    }
}
