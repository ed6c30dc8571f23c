/*
 * Connects the plugin host to UDataLogSDK. init reads the udata.json asset and takes the app id,
 * secret, server, channel and enable flag from it. It adds the app's version name and fixed engine
 * values, and sets up the SDK in DEBUG mode only when the flag is true. invoke then maps each host
 * event name to the matching SDK call and passes the event's data map along. The enable field is
 * the only shared state: init writes it, and while it is false invoke returns "" without logging
 * anything.
 */
package com.mivazo.plugins;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import sdk.core.plugin.PluginBase;
import sdk.util.ConfigUtils;
import sdk.util.Logger;

import com.solbetec.logsdk.UDataLogSDK;
import com.solbetec.logsdk.utils.UDataUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class UDataPlugin extends PluginBase {

    /**
     * Stays false until init reads a true "Enable" value, so invoke does nothing if it runs before
     * init or after an init that failed.
     */
    private boolean enable = false;
    @Override
    public void init(Context context) {
        super.init(context);
        //初始化udata
        Logger.logInfo("udata init start");
        // The asset is read through ctx inherited from PluginBase, while the package info below
        // uses the context argument. Invalid JSON and each missing or wrongly typed key are
        // rethrown as RuntimeException, so init fails instead of running with partial settings.
        String config = ConfigUtils.readAsset(ctx, "udata.json");
        JSONObject json = null;
        try {
            json = new JSONObject(config);
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }

        String appId = null;
        try {
            appId = json.getString("AppID");
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
        String appSecret = null;
        try {
            appSecret = json.getString("AppSecret");
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }

        String url = null;
        try {
            url = System.getProperty("yyh.udata.server", json.getString("Server"));
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }

        String channelId = null;
        try {
            channelId = json.getString("Channel");
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }

        PackageManager packageManager = context.getPackageManager();
        PackageInfo packageInfo = null;
        try {
            packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            throw new RuntimeException(e);
        }
        String versionName = packageInfo.versionName;

        // Engine type, engine version and the isAdjust flag are fixed here and are not read from
        // the asset.
        String engineType = "cocos";
        String engineVersion = "2.4.11";

        boolean isAdjust = false;
        try {
            enable = json.getBoolean("Enable");
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }

        // SetUp receives null as its last argument; SetMode follows, so every enabled run uses
        // DEBUG mode.
        if (enable == true) {
            UDataLogSDK.getInstance().SetUp(context, appId, appSecret, url, channelId, versionName, engineType, engineVersion, isAdjust, null);
            UDataLogSDK.getInstance().SetMode(UDataLogSDK.LogMode.DEBUG);
            Logger.logInfo("udata init end");
        } else {
            Logger.logInfo("udata log is disable");
        }

    }

    @Override
    public String invoke(String eventType, Object data) {
        if (enable == false) {
            return "";
        }

        Map<String, Object> eventData = new HashMap<>();
        if (data != null) {
            // data must be a Map with String keys; anything else fails here with
            // ClassCastException. A null data leaves an empty map, so each SDK call below still
            // gets a non-null map.
            eventData = (Map<String, Object>) data;
            Logger.logInfo(String.format("udata event: %s %s", eventType, UDataUtils.mapToJSONObject(eventData).toString()));
        } else {
            Logger.logInfo("udata event: " + eventType);
        }

        // 根据 eventType 分发到 udata 对应的接口
        switch (eventType) {
            case "init":
                // 初始化 Init
                UDataLogSDK.getInstance().EventLog("SDKInit", eventData);
                break;
            case "load":
                UDataLogSDK.getInstance().P1_Load(0, eventData);
                break;
            case "identification":
                // P1_Identification
                UDataLogSDK.getInstance().P1_Identification((String) eventData.get("account_id"), false, eventData);
                break;
            case "loginui":
                // 打开登录
                UDataLogSDK.getInstance().P1_LoginUI(eventData);
                break;
            case "activation":
                // 激活事件日志
                UDataLogSDK.getInstance().P1_Activation(eventData);
                break;
            case "paydisplay":
                // 支付展示
                String currency = (String) eventData.get("currency");
                Double coin = (Double) eventData.get("coin");
                Double freeCoin = (Double) eventData.get("free_coin");
                Double cash = (Double) eventData.get("cash");
                String sn = (String) eventData.get("sn");
                String source = (String) eventData.get("source");
                UDataLogSDK.getInstance().P1_PayDisplay(currency, coin, freeCoin, cash, sn, source, eventData);
                break;
            case "heartbeat":
                // 心跳事件日志
                UDataLogSDK.getInstance().EventLog("P1_HeartBeat", eventData);
                break;
            case "custome":
                try {
                    // 自定义事件日志
                    String event = (String) eventData.get("event");
                    Map<String, Object> custom_value = (Map<String, Object>) eventData.get("data");
                    UDataLogSDK.getInstance().EventLog(event, custom_value);
                }
                catch (Exception exception){
                    Logger.logError("usdk custom error: "+ exception.getMessage());
                }
                break;
            default:
                break;
        }
        // Results of the SDK calls are not passed back; each path returns "".
        return "";
    }

    @Override
    public void onStart() {
        super.onStart();
    }
}
