/*
 * Tells the server every few minutes that the user is still playing; an answer other than code 1
 * is shown to the user.
 */
package com.telmevia.sdk.base.utils;

import android.text.TextUtils;

import com.telmevia.sdk.YYHSDK;
import com.telmevia.sdk.services.bean.LoginBean;

import java.util.TimerTask;

public class HeartbeatTask extends TimerTask {

    @Override
    public void run() {
        ProxyUtils.getHttpProxy().heartbeat(this, "member/heartbeat", SessionUtils.getChannelId(YYHSDK.getInstance().getContext()),
                SessionUtils.getSession(), System.currentTimeMillis() + "");
    }

    private void refreshHeartbeat(LoginBean bean) {
        if (!TextUtils.equals("1", bean.getCode())) {
            ToastUtils.show(bean.getMsg());
        }
    }

    private void showErrorMessage(Integer code, String msg) {
    }
}
