/*
 * Bridges game calls to the YYHSDK singleton and to the "udata" plugin for login, logout, account
 * switching, payment and role reporting. Each public method posts its work to the UI thread of
 * AppActivity's activity and returns at once, so any JSON reading and SDK call happen later, on
 * that thread. The payment path reads a JSON order, reports it to the "udata" plugin, then builds
 * an order object for the SDK. The submit path parses a JSON string whose integer tag chooses
 * between a custom analytics event and a role sync.
 */
package org.cocos2dx.javascript;

import sdk.util.ConfigUtils;
import sdk.util.Logger;
import sdk.plugin.PluginManager;

import com.telmevia.sdk.YYHSDK;
import com.telmevia.sdk.services.bean.YYHOrderInfo;
import com.telmevia.sdk.services.bean.YYHRoleInfo;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements the AbsSDKWrapper operations on top of the YYHSDK singleton; the only state is the
 * two static flags below, shared by every instance.
 */
public class YYHWrapper extends AbsSDKWrapper
{
    /**
     * Login only goes to the SDK while this is true; nothing in this class sets it, so it stays
     * false unless other code changes it.
     */
    public static boolean isSDKInit = false;
    /**
     * Set by login when the SDK was not ready; nothing in this class reads it or clears it.
     */
    public static boolean isDoLogin = false;

    @Override
    public void login(){
        AppActivity.getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Logger.logInfo("user Login\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01");
                // The flag is checked inside the Runnable, so the value that counts is the one on
                // the UI thread when the Runnable runs, not when login was called.
                if (isSDKInit) {
                    YYHSDK.getInstance().doLogin(AppActivity.getActivity());
                }
                else {
                    // SDK not ready yet: remember the request
                    isDoLogin = true;
                }
            }
        });
    }

    @Override
    public void logout(){
        AppActivity.getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // 注销
                YYHSDK.getInstance().logoutLogin(AppActivity.getActivity());
            }
        });
    }
    @Override
    public void switchAccount(){
        AppActivity.getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // 切换账号
                YYHSDK.getInstance().switchAccount(AppActivity.getActivity());
            }
        });
    }
    /**
     * Every field is read inside the Runnable. A missing or wrong-typed key turns the
     * JSONException into a RuntimeException thrown on the UI thread, before the plugin call or
     * showPay, so nothing is reported and no pay screen opens.
     */
    @Override
    public void pay(final org.json.JSONObject json) {
        AppActivity.getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // 获取角色等级
                String roleLevel = null;
                try {
                    roleLevel = json.getString("roleLevel");
                } catch (JSONException e) {
                    throw new RuntimeException(e);
                }
                //  商品类ID
                String goodsId = null;
                try {
                    goodsId = json.getString("productId");
                } catch (JSONException e) {
                    throw new RuntimeException(e);
                }
                //  商品类名称
                String goodsName = null;
                try {
                    goodsName = json.getString("productName");
                } catch (JSONException e) {
                    throw new RuntimeException(e);
                }
                //  商品类描述
                String goodsDes = null;
                try {
                    goodsDes = json.getString("productName");
                } catch (JSONException e) {
                    throw new RuntimeException(e);
                }
                //  商品类价格 如 0.01元就传递0.01
                String productPrice = null;
                try {
                    // amount is taken as an int in cents and turned into a yuan string through
                    // float division, e.g. 600 gives 6.0f and then "6.0", and 1 gives "0.01".
                    productPrice = (json.getInt("amount") / 100.0f) + "";
                } catch (JSONException e) {
                    throw new RuntimeException(e);
                }
                //  区服ID
                String serverId = null;
                try {
                    serverId = json.getString("serverId");
                } catch (JSONException e) {
                    throw new RuntimeException(e);
                }
                // 服务器名称
                String serverName = null;
                try {
                    serverName = json.getString("serverName");
                } catch (JSONException e) {
                    throw new RuntimeException(e);
                }
                //  角色ID
                String roleId = null;
                try {
                    roleId = json.getString("roleId");
                } catch (JSONException e) {
                    throw new RuntimeException(e);
                }
                //  角色名称
                String roleName = null;
                try {
                    roleName = json.getString("roleName");
                } catch (JSONException e) {
                    throw new RuntimeException(e);
                }
                String platform = null;
                try {
                    // Builds a small JSON string holding the order id and a fixed platform value
                    // of 0. It becomes the order's remark, so the SDK's order carries the game's
                    // order id both here and as the CP order id.
                    platform = new JSONObject()
                            .put("orderId", json.getString("orderId"))
                            .put("platform", 0)
                            .toString();
                } catch (JSONException e) {
                    throw new RuntimeException(e);
                }
                String orderId = null;
                try {
                    orderId = json.getString("orderId");
                } catch (JSONException e) {
                    throw new RuntimeException(e);
                }
                // Analytics payload for the "udata" plugin: the yuan price goes in as the Double
                // cash, and coin counts are fixed at 0.0 with a quantity of 1.
                Map<String, Object> analyticsParams = new HashMap<>();
                analyticsParams.put("currency", "CNY");
                analyticsParams.put("coin", 0.0);
                analyticsParams.put("free_coin", 0.0);
                analyticsParams.put("cash", Double.valueOf(productPrice));
                analyticsParams.put("sn", orderId);
                analyticsParams.put("prepaid_id", goodsId);
                analyticsParams.put("prepaid_name", goodsName);
                analyticsParams.put("prepaid_num", 1);
                analyticsParams.put("source", "");
                // Sent before showPay, so it is reported each time a pay screen is asked for,
                // whatever the payment later does.
                PluginManager.getInstance().invokePlugin("udata", "paydisplay", analyticsParams);
                // 设置互应用参数信息
                YYHOrderInfo orderInfo = new YYHOrderInfo();
                //  角色等级
                orderInfo.setLevel(roleLevel);
                //  商品类ID
                orderInfo.setGoodsId(goodsId);
                //  商品类名称
                orderInfo.setGoodsName(goodsName);
                //  商品类描述
                orderInfo.setGoodsDes(goodsDes);
                //  商品类价格 如 0.01元就传递0.01
                orderInfo.setPrice(productPrice);
                //  区服ID
                orderInfo.setServerId(serverId);
                //  服务器名称
                orderInfo.setServerName(serverName);
                //  角色ID
                orderInfo.setRoleId(roleId);
                //  角色名称
                orderInfo.setRoleName(roleName);
                // 角色vip等级
                orderInfo.setVip("1");
                //  用户自定义拓展参数
                orderInfo.setRemark(platform);
                // cp 订单号
                orderInfo.setCpOrderId(orderId);
                // 显示支付
                YYHSDK.getInstance().showPay(AppActivity.getActivity(), orderInfo);
            }
        });

    }
    @Override
    public void openKefu(){
    }
    /**
     * data must be a JSON object string with an integer "tag". Tag 11 is a custom event. Tags 2,
     * 3, 4 and 5 sync role data. Any other tag still needs every role field, but nothing is sent.
     * Any JSONException, from bad input or a missing key, is caught below, so nothing is sent.
     */
    @Override
    public void submit(final String data){
        AppActivity.getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    JSONObject dataObject = new JSONObject(data);
                    int tag = dataObject.getInt("tag");
                    // Custom events need only tag and an optional extParams array, so this branch
                    // returns before the role fields below are required.
                    if (tag == 11) {

                        if (dataObject.has("extParams")) {
                            // extParams is read by position: index 0 is the category, 1 the event
                            // name, and 2 a JSON string of event parameters, which must be a
                            // string and not a nested object.
                            JSONArray extParams = dataObject.getJSONArray("extParams");
                            String category = extParams.getString(0);
                            String event = extParams.getString(1);
                            String eventParams = extParams.getString(2);
                            // Opening the login window fires the plugin's "loginui" action with no
                            // parameters. The event is still logged, and it could also be sent on
                            // as a custom event only if its category were "usdk", which "first" is
                            // not.
                            if (category.equals("first") && event.equals("loginWinStart")) {
                                PluginManager.getInstance().invokePlugin("udata", "loginui", null);
                            }
                            Logger.logInfo(String.format("custom event %s %s %s", category, event, eventParams));
                            // Only the "usdk" category reaches the plugin as a "custome" call. Its
                            // parameter string is turned into a map by ConfigUtils.jsonToMap, e.g.
                            // "{\"a\":1}" for a map holding key a.
                            if (category.equals("usdk")) {
                                Map<String, Object> usdkParams = new HashMap<>();
                                usdkParams.put("event", event);
                                Map<String, Object> mapData = new HashMap<>();
                                usdkParams.put("data", ConfigUtils.jsonToMap(eventParams));
                                PluginManager.getInstance().invokePlugin("udata", "custome", usdkParams);
                            }
                        }

                        return;
                    }

                    // All ten role fields must be present, with vipLv and power as ints. One
                    // missing key aborts the whole submit, with no sync and no exit or logout.
                    String serverName = dataObject.getString("serverName");
                    String serverId = dataObject.getString("serverId");
                    String roleName = dataObject.getString("roleName");
                    String roleId = dataObject.getString("roleId");
                    String partId = dataObject.getString("partId");
                    String partName = dataObject.getString("partName");
                    String roleLevel = dataObject.getString("roleLevel");
                    String exp = dataObject.getString("exp");
                    int viplv = dataObject.getInt("vipLv");
                    int power = dataObject.getInt("power");

                    //  提交角色
                    YYHRoleInfo roleInfo = new YYHRoleInfo();
                    //  区服名称
                    roleInfo.setServerName(serverName);
                    //  区服ID
                    roleInfo.setServerId(serverId);
                    //  角色名称
                    roleInfo.setRoleName(roleName);
                    //  角色id
                    roleInfo.setRoleId(roleId);
                    //  公会Id
                    roleInfo.setPartyId(partId);
                    //  公会名称
                    roleInfo.setPartyName(partName);
                    //  角色等级
                    roleInfo.setGameRoleLevel(roleLevel);
                    //  透传字段
                    roleInfo.setAttach("");
                    //  玩家游戏经验
                    roleInfo.setExperience(exp);
                    //  玩家Vip等级
                    roleInfo.setVipLevel(viplv);
                    //  玩家游戏战力
                    roleInfo.setGameRolePower(power);

                    // Game tags are not the SDK's type codes: tag 2 sends "1", 3 sends "2", 4
                    // sends "4" and 5 sends "3", following the type list in the comment under case
                    // 2.
                    switch (tag) {
                        // Only role creation stamps a creation time, taken from the device clock
                        // in milliseconds at the moment the Runnable runs.
                        case 2: {
                            // 角色创建
                            roleInfo.setRoleCreateTime(System.currentTimeMillis());
                            //  1：角色创建2：游戏进入 3：角色升级4：角色退出
                            roleInfo.setType("1");
                            YYHSDK.getInstance().syncInfo(roleInfo);
                        }
                        break;
                        // Entering the game sends the role info with type "2" and no other change.
                        case 3: {
                            //  角色进入
                            Logger.logInfo("\u8fdb\u5165\u6e38\u620f\u4e0a\u62a5\u6570\u636e");
                            roleInfo.setType("2");
                            YYHSDK.getInstance().syncInfo(roleInfo);
                        }
                        break;
                        // The exit is synced to the SDK first, and only then is exit or logout
                        // chosen, so the SDK gets the role-exit record in both cases.
                        case 4: {
                            //  角色退出
                            roleInfo.setType("4");
                            Logger.logInfo("\u89d2\u8272\u9000\u51fa");
                            YYHSDK.getInstance().syncInfo(roleInfo);
                            // Without extParams the role exit is only synced, and the game neither
                            // exits nor logs out.
                            if (dataObject.has("extParams")) {
                                JSONArray extParams = dataObject.getJSONArray("extParams");
                                JSONObject exitMap = extParams.getJSONObject(0);
                                // extParams[0] must be an object with an integer isExitGame: 1
                                // ends the game through SDKWrapper.exitGame, and any other value,
                                // 0 for example, goes to SDKWrapper.onLogout.
                                if(exitMap.getInt("isExitGame") == 1)
                                {
                                    SDKWrapper.exitGame();
                                }else{
                                    SDKWrapper.onLogout();
                                }
                            }
                        }
                        break;
                        // Level-up maps to SDK type "3" and, like entering the game, sends no
                        // creation time.
                        case 5: {
                            //  角色升级
                            roleInfo.setType("3");
                            YYHSDK.getInstance().syncInfo(roleInfo);
                        }
                        break;
                    }
                } catch (JSONException e) {
                    // The failure is only printed; the caller gets no sign that the submit was
                    // dropped.
                    e.printStackTrace();
                }
            }
        });
    }
}
