/*
 * Bridges YYHSDK into the host activity: each lifecycle callback overridden here is forwarded to
 * YYHSDK with the activity from AppActivity.getActivity(), and onCreate also starts SDK
 * initialization. initSDK registers one SDKEventListener on the UI thread; its callbacks report to
 * the JavaScript layer through SDKWrapper, either as JSON via dealJsonFromNative and onLoginResult
 * or as script strings via callJs. It shares two static flags with YYHWrapper: isDoLogin, a login
 * request to replay once init succeeds, and isSDKInit, set after success. Init outcome and timing
 * also go to the "udata" plugin through PluginManager.
 */
package org.cocos2dx.javascript;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Base64;

import sdk.plugin.PluginManager;
import sdk.util.Logger;

import com.telmevia.sdk.YYHSDK;
import com.telmevia.sdk.interf.SDKEventListener;
import com.telmevia.sdk.interf.YYHActivityCallBack;
import com.telmevia.sdk.services.bean.CreatOrderInfo;
import com.telmevia.sdk.services.bean.LoginErrorMsg;
import com.telmevia.sdk.services.bean.LogincallBack;
import com.telmevia.sdk.services.bean.PayFaildInfo;
import com.telmevia.sdk.services.bean.PaySuccessInfo;

import java.nio.charset.StandardCharsets;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class SDKYYHActivity extends AbsSDKActivity {
    //init sdk
    private void initSDK() {
        AppActivity.getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // initTime is captured before YYHSDK.init is called, so init_cost_time measures
                // the wait until the success or failure callback.
                final Date initTime = new Date();
                SDKEventListener sdkEventListener = new SDKEventListener() {
                    @Override
                    public void onInitSuccess(String gameCode, boolean isOpenBeginner) {
                        Logger.logInfo("yyh sdk init Success");
                        String androidId = Settings.Secure.getString(AppActivity.getActivity().getContentResolver(), Settings.Secure.ANDROID_ID);
                        // The phone info is a hand-built JSON string of device id, model,
                        // platform, OS release and package name, then Base64 encoded with NO_WRAP
                        // so the result has no line breaks and fits in one JSON string field.
                        String phoneInfoData = "{\"deviceId\":\"" + androidId + "\",\"model\":\"" + Build.MODEL + "\",\"platform\":\"android\",\"os\":\"" + Build.VERSION.RELEASE + "\",\"pkg\":\"" + AppActivity.getActivity().getPackageName() + "\"}";

                        String phoneInfo = Base64.encodeToString(phoneInfoData.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
                        JSONObject json = new JSONObject();
                        try {
                            // JS receives
                            // {"cmd":"tool","funcType":"loadPhoneInfoResult","param":<base64>};
                            // any failure here is only logged and init handling continues.
                            json.put("cmd", "tool");
                            json.put("funcType", "loadPhoneInfoResult");
                            json.put("param", phoneInfo);
                            SDKWrapper.dealJsonFromNative(json.toString());
                        } catch (Exception e) {
                            Logger.logError("sdk init call phone info error");
                        }
                        // A login asked for before init finished is performed now, on the UI
                        // thread, and the flag is cleared so it is not replayed.
                        if (YYHWrapper.isDoLogin) {
                            AppActivity.getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    Logger.logInfo("user init sdk Login\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01");
                                    YYHSDK.getInstance().doLogin(AppActivity.getActivity());
                                    YYHWrapper.isDoLogin = false;
                                }
                            });
                        }
                        // Marks init done for YYHWrapper; it is set even if the phone-info step
                        // above failed.
                        YYHWrapper.isSDKInit = true;
                        // The plugin manager is initialized before any invokePlugin call here;
                        // "activation" is sent first, then "init" with the timing params.
                        PluginManager.getInstance().init(AppActivity.getActivity());
                        PluginManager.getInstance().invokePlugin("udata", "activation", null);
                        Map<String, Object> sdkParams = new HashMap<String, Object>();
                        sdkParams.put("init_time", initTime.toString());
                        sdkParams.put("ver", "1");
                        sdkParams.put("status", "1");
                        // Milliseconds between initTime and this callback: init started at 10000
                        // ms and succeeded at 10250 ms gives 250; status "1" marks success, and
                        // the failure path sends the same keys with "0".
                        sdkParams.put("init_cost_time", new Date().getTime() - initTime.getTime());
                        sdkParams.put("name", "yyh");
                        PluginManager.getInstance().invokePlugin("udata", "init", sdkParams);
                    }

                    @Override
                    public void onInitFaild(String errMsg) {
                        Logger.logInfo("yyh sdk init faild:");
                        Logger.logWarn(errMsg);
                        // Failure neither sets isSDKInit nor replays a pending login; it only logs
                        // and reports status "0" to the udata plugin.
                        Map<String, Object> sdkParams = new HashMap<String, Object>();
                        sdkParams.put("init_time", initTime.toString());
                        sdkParams.put("ver", "1");
                        sdkParams.put("status", "0");
                        sdkParams.put("init_cost_time", new Date().getTime() - initTime.getTime());
                        sdkParams.put("name", "yyh");
                        PluginManager.getInstance().invokePlugin("udata", "init", sdkParams);
                    }

                    @Override
                    public void onLoginSuccess(LogincallBack logincallBack) {
                        String userId = logincallBack.userId;
                        String token = logincallBack.token;
                        String userName = logincallBack.userName;
                        boolean isAuth = logincallBack.isAuthenticated;
                        String pi = logincallBack.pi;
                        int age = logincallBack.age;


                        // Fields go into one JSON object for JS; JSONObject.put with a null String
                        // value drops that key, so null fields are simply absent.
                        JSONObject json = new JSONObject();
                        String res = "";
                        try {
                            json.put("userId", userId);
                            json.put("token", token);
                            json.put("userName", userName);
                            json.put("isAuth", isAuth);
                            json.put("pi", pi);
                            json.put("age", age);
                            res = json.toString();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        SDKWrapper.onLoginResult(true, res);
                        // The floating view is shown only after the login result has been passed
                        // to JS.
                        YYHSDK.getInstance().showFloatView(AppActivity.getActivity());
                    }

                    @Override
                    public void onLoginFailed(LoginErrorMsg loginErrorMsg) {
                        int errorCode = loginErrorMsg.getCode();
                        Logger.logWarnFormat("yyh sdk login failed Msg:/n", loginErrorMsg.getErrorMsg());
                        // Failure hands JS the SDK's error message as the result string in place
                        // of user JSON.
                        SDKWrapper.onLoginResult(false, loginErrorMsg.getErrorMsg());
                    }

                    @Override
                    public void onPaySuccessCallback(PaySuccessInfo paySuccessInfo) {
                        String orderID = paySuccessInfo.orderId;
                        Logger.logInfo("yyh sdk pay Success");
                        // The payment result reaches JS as a script call: 0 for success, -1 for
                        // failure; the order id is not passed on.
                        SDKWrapper.callJs("sdkHelper.paySdkResult(0)");
                    }

                    @Override
                    public void onPayFaildCallback(PayFaildInfo payFaildInfo) {
                        payFaildInfo.getCode();
                        Logger.logWarnFormat("yyh sdk pay failed Msg:/n", payFaildInfo.getMsg());
                        SDKWrapper.callJs("sdkHelper.paySdkResult(-1)");
                    }

                    @Override
                    public void onExit(String paramString) {
                        // An exit reported by the SDK calls sdkHelper.onExitRole(1); a logout
                        // calls it with 0.
                        SDKWrapper.callJs("sdkHelper.onExitRole(1)");

                    }

                    @Override
                    public void onLogoutLogin() {
                        SDKWrapper.callJs("sdkHelper.onExitRole(0)");
                    }

                    // Account switch, order creation, cancelled exit and splash end are accepted
                    // but do nothing here.
                    @Override
                    public void onGameSwitchAccount() {

                    }

                    @Override
                    public void onSwitchAccountSuccess(LogincallBack logincallBack) {

                    }

                    @Override
                    public void onCreatedOrder(CreatOrderInfo creatOrderInfo) {
                        String orderId = creatOrderInfo.orderId;
                    }

                    @Override
                    public void onCancleExit(String paramString) {

                    }

                    @Override
                    public void onSplashEnd() {

                    }

                };
                // Registers the listener; every result handled above arrives through it after this
                // call.
                YYHSDK.getInstance().init(AppActivity.getActivity(), sdkEventListener);
                // The SDK's pages ask the game to open its recharge page through the scripts.
                YYHSDK.getInstance().setActivityCallBack(AppActivity.getActivity(), new YYHActivityCallBack() {
                    @Override
                    public void openRechargePage() {
                        SDKWrapper.callJs("sdkHelper.openRechargePage()");
                    }
                });


            }
        });
    }

    @Override
    public void onNewIntent(Intent intent) {
        // Like every lifecycle method here, this passes the shared host activity from
        // AppActivity.getActivity() to YYHSDK, not this object.
        YYHSDK.getInstance().onNewIntent(AppActivity.getActivity(), intent);
    }

    @Override
    public void onBackPressed() {
        // The back press is handed to the SDK first, then exitLogin is called on every back press,
        // whatever onBackPressed did.
        YYHSDK.getInstance().onBackPressed(AppActivity.getActivity());
        YYHSDK.getInstance().exitLogin(AppActivity.getActivity());

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // YYHSDK.onCreate is called before initSDK registers the listener.
        YYHSDK.getInstance().onCreate(AppActivity.getActivity());
        initSDK();
    }

    @Override
    public void onPause() {
        YYHSDK.getInstance().onPause(AppActivity.getActivity());
    }

    @Override
    public void onDestroy() {
        YYHSDK.getInstance().onDestroy(AppActivity.getActivity());
    }

    @Override
    public void onResume() {
        YYHSDK.getInstance().onResume(AppActivity.getActivity());
    }

    @Override
    public void onStart() {
        YYHSDK.getInstance().onStart(AppActivity.getActivity());
    }

    @Override
    public void onStop() {
        YYHSDK.getInstance().onStop(AppActivity.getActivity());
    }

    @Override
    public void onRestart() {
        YYHSDK.getInstance().onRestart(AppActivity.getActivity());
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        YYHSDK.getInstance().onActivityResult(AppActivity.getActivity(), requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        YYHSDK.getInstance().onRequestPermissionsResult(AppActivity.getActivity(), requestCode, permissions, grantResults);
    }
}
