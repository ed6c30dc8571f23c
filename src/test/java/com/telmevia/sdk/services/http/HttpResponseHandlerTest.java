/*
 * Checks how HttpResponseHandler routes a JSON answer or a network failure to a caller. Each
 * helper builds a fresh Caller and a handler given that caller, the bean class and the name of the
 * caller's refresh method. It then feeds the handler onSuccess or onError and returns the single
 * string that whichever private Caller method ran has written.
 */
package com.telmevia.sdk.services.http;

import static org.junit.Assert.assertEquals;

import com.telmevia.sdk.services.bean.SyncGameInfoBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.ConnectException;
import java.net.SocketTimeoutException;

@RunWith(RobolectricTestRunner.class)
public class HttpResponseHandlerTest {

    /** A caller as the SDK's screens are: a refresh method for the answer and showErrorMessage. */
    static class Caller {
        /**
         * Holds only the last call. Each method overwrites it, so one string shows both which
         * method ran and what it got.
         */
        String got;

        private void refreshSync(SyncGameInfoBean bean) {
            got = "refresh " + bean.getCode() + " " + bean.getMsg();
        }

        private void showErrorMessage(Integer code, String msg) {
            got = "error " + code + " " + msg;
        }
    }

    private static String answer(String json) {
        Caller caller = new Caller();
        // The handler is given the refresh method only by its name, "refreshSync", and the test
        // shows it reaches that method even though it is private.
        new HttpResponseHandler(caller, SyncGameInfoBean.class, "refreshSync").onSuccess(json);
        return caller.got;
    }

    private static String failure(Throwable error) {
        Caller caller = new Caller();
        new HttpResponseHandler(caller, SyncGameInfoBean.class, "refreshSync").onError(error, false);
        return caller.got;
    }

    @Test
    public void answersReachRefreshOrShowErrorMessageByCode() {
        // Codes 1, 0 and 903 all go to refreshSync, while 500 goes to showErrorMessage with the
        // answer's own code and msg.
        assertEquals("refresh 1 ok", answer("{\"code\":1,\"msg\":\"ok\"}"));
        assertEquals("refresh 0 no", answer("{\"code\":0,\"msg\":\"no\"}"));
        assertEquals("refresh 903 login again", answer("{\"code\":903,\"msg\":\"login again\"}"));
        assertEquals("error 500 server error", answer("{\"code\":500,\"msg\":\"server error\"}"));
    }

    @Test
    public void networkErrorsReachShowErrorMessage() {
        // Connect and timeout failures both map to code 456 but with different messages; the plain
        // RuntimeException maps to 444.
        assertEquals("error 456 与服务器请求失败，请重试", failure(new ConnectException("refused")));
        assertEquals("error 456 连接超时，请稍后重试", failure(new SocketTimeoutException("slow")));
        assertEquals("error 444 网络连接不可用", failure(new RuntimeException("offline")));
    }
}
