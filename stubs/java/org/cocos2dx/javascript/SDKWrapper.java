/*
 * Stand-in for the game's JavaScript engine bridge (the engine is a host program that is not part
 * of this project). What the SDK sends to the scripts is logged and kept in order, so a run shows
 * it; request(...) plays the script side's calls into the SDK wrapper.
 */
package org.cocos2dx.javascript;

import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class SDKWrapper {

    private static final String TAG = "SDKWrapper";
    private static final List<String> received = new ArrayList<>();
    private static ISDKWrapperListener sdkWrapper;

    public static void setSDKWrapper(ISDKWrapperListener wrapper) {
        sdkWrapper = wrapper;
    }

    /** Everything the scripts were sent so far, oldest first. */
    public static synchronized List<String> getReceived() {
        return new ArrayList<>(received);
    }

    public static void dealJsonFromNative(String json) {
        toScripts("dealJsonFromNative " + json);
    }

    public static void onLoginResult(boolean success, String result) {
        toScripts("onLoginResult " + success + " " + result);
    }

    public static void callJs(String script) {
        toScripts("callJs " + script);
    }

    public static void exitGame() {
        toScripts("exitGame");
    }

    public static void onLogout() {
        toScripts("onLogout");
    }

    /** A script's call: login, logout, switchAccount, pay (with its order), submit (with its data), exit, openKefu. */
    public static void request(String action, String data) throws JSONException {
        switch (action) {
            case "login": sdkWrapper.login(); break;
            case "logout": sdkWrapper.logout(); break;
            case "switchAccount": sdkWrapper.switchAccount(); break;
            case "pay": sdkWrapper.pay(new JSONObject(data)); break;
            case "submit": sdkWrapper.submit(data); break;
            case "exit": sdkWrapper.exit(); break;
            case "openKefu": sdkWrapper.openKefu(); break;
            default: throw new IllegalArgumentException("unknown action " + action);
        }
    }

    private static synchronized void toScripts(String message) {
        received.add(message);
        Log.i(TAG, message);
        System.out.println("[js] " + message);
    }
}
