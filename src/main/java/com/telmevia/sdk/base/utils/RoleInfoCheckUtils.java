/*
 * Checks a role before it is synced: "true" when the role and its server are named, else the
 * message that names what is missing.
 */
package com.telmevia.sdk.base.utils;

import android.text.TextUtils;

import com.telmevia.sdk.services.bean.YYHRoleInfo;

public class RoleInfoCheckUtils {

    public static String checkRoleInfo(YYHRoleInfo roleInfo) {
        if (roleInfo == null) {
            return "角色信息不能为空";
        }
        if (TextUtils.isEmpty(roleInfo.getRoleId())) {
            return "角色ID不能为空";
        }
        if (TextUtils.isEmpty(roleInfo.getRoleName())) {
            return "角色名不能为空";
        }
        if (TextUtils.isEmpty(roleInfo.getServerId())) {
            return "区服ID不能为空";
        }
        if (TextUtils.isEmpty(roleInfo.getServerName())) {
            return "区服名不能为空";
        }
        if (TextUtils.isEmpty(roleInfo.getGameRoleLevel())) {
            return "角色等级不能为空";
        }
        return "true";
    }
}
