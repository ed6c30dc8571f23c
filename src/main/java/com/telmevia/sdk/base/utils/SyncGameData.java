/*
 * Sends a player's role data (level, role and server ids and names, experience, attach) to the
 * "member/gameDate" endpoint through the HTTP proxy, together with the stored session and channel
 * id. An instance is built either from a string map or from a YYHRoleInfo. Each constructor sets
 * only its own field, so the instance must be synced with the matching method. The request is
 * started on the UI thread, and the instance itself is passed to the proxy.
 */
package com.telmevia.sdk.base.utils;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;

import com.telmevia.sdk.YYHSDK;
import com.telmevia.sdk.services.bean.SyncGameInfoBean;
import com.telmevia.sdk.services.bean.YYHRoleInfo;

import java.util.Map;

public class SyncGameData {

    private Map<String, String> map;
    private YYHRoleInfo roleInfo;

    public SyncGameData(Map<String, String> map){
        this.map = map;
    }

    public SyncGameData(YYHRoleInfo roleInfo){
        this.roleInfo = roleInfo;
    }

    public void syncGameData(final Activity context){
        try {
            context.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Empty or missing experience and attach are sent as "0"; the other map values
                    // are sent as they are, null included.
                    ProxyUtils.getHttpProxy().syncGameData(SyncGameData.this, "member/gameDate", SessionUtils.getSession(),
                            map.get("level"), SessionUtils.getChannelId(context), map.get("roleId"), map.get("roleName"),
                            map.get("serverId"), map.get("serverName"), TextUtils.isEmpty(map.get("experience"))?"0":map.get("experience"), TextUtils.isEmpty(map.get("attach"))?"0":map.get("attach"));
                }
            });
        }catch (Exception e){
            Log.e("SyncGameDatasss", e.getMessage());
            e.printStackTrace();
        }
    }

    public void syncGameData() {
        try {
            YYHSDK.getInstance().context.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // checkRoleInfo returns the string "true" for valid role data and otherwise a
                    // message. That message is shown as a toast instead of sending anything.
                    String data = RoleInfoCheckUtils.checkRoleInfo(roleInfo);
                    if ("true".equals(data)) {
                        ProxyUtils.getHttpProxy().syncGameData(SyncGameData.this, "member/gameDate", SessionUtils.getSession(),
                                roleInfo.getGameRoleLevel(), SessionUtils.getChannelId(YYHSDK.getInstance().context), roleInfo.getRoleId(), roleInfo.getRoleName(),
                                roleInfo.getServerId(), roleInfo.getServerName(), TextUtils.isEmpty(roleInfo.getExperience()) ? "0" : roleInfo.getExperience(), TextUtils.isEmpty(roleInfo.getAttach()) ? "0" : roleInfo.getAttach());
                    } else {
                        ToastUtils.show(RoleInfoCheckUtils.checkRoleInfo(roleInfo),YYHSDK.getInstance().context);
                    }
                }
            });
        }catch (Exception e){
            Log.e("SyncGameDatasss", e.getMessage());
            e.printStackTrace();
        }
    }

    private void refreshSyncGameData(SyncGameInfoBean gameInfo){
        // Code "1" and any other code log the server message under different tags.
        if("1".equals(gameInfo.getCode())) {
            Log.e("SyncGameDatayyhsdk",gameInfo.getMsg());
        }else {
            Log.e("SyncGameDatayyhsdk0",gameInfo.getMsg());
        }
    }

    // 错误日志
    private void showErrorMessage(Integer errorCode, String errorMsg) {
        Log.e("JFSDL", errorMsg);
    }
}
