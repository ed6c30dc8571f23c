/*
 * The game's listener for every result of the SDK: init, login, account switch, pay, logout and
 * exit.
 */
package com.telmevia.sdk.interf;

import com.telmevia.sdk.services.bean.CreatOrderInfo;
import com.telmevia.sdk.services.bean.LoginErrorMsg;
import com.telmevia.sdk.services.bean.LogincallBack;
import com.telmevia.sdk.services.bean.PayFaildInfo;
import com.telmevia.sdk.services.bean.PaySuccessInfo;

/**
 * The game implements this, and the SDK calls the method that fits each outcome.
 */
public interface SDKEventListener {

    void onInitSuccess(String gameCode, boolean isOpenBeginner);

    void onInitFaild(String errMsg);

    void onLoginSuccess(LogincallBack logincallBack);

    /**
     * LoginErrorMsg carries an int code and a message.
     */
    void onLoginFailed(LoginErrorMsg loginErrorMsg);

    /**
     * PaySuccessInfo extends CreatOrderInfo, so it carries the same fields as onCreatedOrder.
     */
    void onPaySuccessCallback(PaySuccessInfo paySuccessInfo);

    /**
     * The code in PayFaildInfo is a String, unlike the int code in LoginErrorMsg.
     */
    void onPayFaildCallback(PayFaildInfo payFaildInfo);

    void onExit(String paramString);

    void onLogoutLogin();

    void onGameSwitchAccount();

    /**
     * This passes the same LogincallBack type as onLoginSuccess.
     */
    void onSwitchAccountSuccess(LogincallBack logincallBack);

    void onCreatedOrder(CreatOrderInfo creatOrderInfo);

    void onCancleExit(String paramString);

    void onSplashEnd();
}
