/*
 * Tells the server every few minutes that the user is still playing; an anti-addiction answer
 * (904 to 907) shows the anti-addiction tip, and any other answer than code 1 is shown as a toast.
 */
package com.telmevia.sdk.base.utils;

import android.app.Activity;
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

    private void refreshHeartbeat(final LoginBean bean) {
        switch (String.valueOf(bean.getCode())) {
            case "904":
            case "905":
            case "906":
            case "907":
                // 防沉迷提示
                final Activity activity = YYHSDK.getInstance().context;
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        DialogUtils.showFangChenMiTip(activity, bean.getCode(), bean.getMsg());
                    }
                });
                break;
            default:
                if (!TextUtils.equals("1", bean.getCode())) {
                    ToastUtils.show(bean.getMsg());
                }
        }
    }

    private void showErrorMessage(Integer code, String msg) {
    }
}
