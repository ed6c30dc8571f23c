/*
 * Checks of the form fields: each check throws an IllegalArgumentException whose message the form
 * shows, and returns quietly when the value passes.
 */
package com.telmevia.sdk.base.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.text.TextUtils;

import java.util.List;

/**
 * Each check either returns normally or throws, so a caller can run several checks in a row inside
 * one try block and stop at the first failing one.
 */
public class RuleUtils {

    /**
     * TextUtils.isEmpty treats both null and "" as empty, so the matches calls that follow it in
     * the other checks never receive null.
     */
    public static void checkEmpty(String value, String msg) {
        if (TextUtils.isEmpty(value)) {
            throw new IllegalArgumentException(msg);
        }
    }

    public static void checkUsername(String username) {
        checkEmpty(username, "账号不能为空");
        // String.matches must match the whole string, so "abc_123" passes while "ab-123", "abcde"
        // or a 21-character name fails.
        if (!username.matches("[A-Za-z0-9_]{6,20}")) {
            throw new IllegalArgumentException("账号为6-20位字母、数字或下划线");
        }
    }

    public static void checkPhoneRegex(String phone) {
        checkEmpty(phone, "手机号不能为空");
        // This needs eleven digits that start with 1 and have a second digit from 3 to 9, so
        // "13800000000" passes and "12800000000" fails.
        if (!phone.matches("1[3-9]\\d{9}")) {
            throw new IllegalArgumentException("请输入正确的手机号");
        }
    }

    public static void checkPwdLength(String pwd) {
        checkEmpty(pwd, "密码不能为空");
        // The length counts UTF-16 chars rather than bytes, and both 6 and 20 are allowed.
        if (pwd.length() < 6 || pwd.length() > 20) {
            throw new IllegalArgumentException("密码长度为6-20位");
        }
    }

    public static void checkPwdIsEqual(String pwd, String confirm) {
        // TextUtils.equals counts two nulls as equal, so this passes when both values are null and
        // checks nothing else.
        if (!TextUtils.equals(pwd, confirm)) {
            throw new IllegalArgumentException("两次输入的密码不一致");
        }
    }

    public static void checkSMSCaptchaLength(String code) {
        // This check has no separate empty message, so null, "" and "12345" all fail with the
        // six-digit message.
        if (code == null || !code.matches("\\d{6}")) {
            throw new IllegalArgumentException("请输入6位验证码");
        }
    }

    public static void checkUserCardRegex(String card) {
        checkEmpty(card, "身份证号不能为空");
        // This needs seventeen digits followed by a digit, X or x, and it checks only that form.
        if (!card.matches("\\d{17}[\\dXx]")) {
            throw new IllegalArgumentException("请输入正确的身份证号");
        }
    }

    public static void checkAllNumber(String value) {
        checkAllNumber(value, "密码不能是纯数字");
    }

    public static void checkAllNumber(String value, String msg) {
        // Null and "" pass; "123456" throws while "12345a" passes.
        if (value != null && value.matches("\\d+")) {
            throw new IllegalArgumentException(msg);
        }
    }

    public static void checkAllSame(String value) {
        // The backreference needs one character repeated to the end, so "aaaaaa" throws, "aaaaab"
        // passes, and a single character passes.
        if (value != null && value.length() > 1 && value.matches("(.)\\1+")) {
            throw new IllegalArgumentException("密码不能是相同的字符");
        }
    }

    public static boolean isWeixinAvilible(Context context) {
        // The loop returns true at the first installed package whose name matches and returns
        // false if none does.
        List<PackageInfo> packages = context.getPackageManager().getInstalledPackages(0);
        for (PackageInfo info : packages) {
            if ("com.tencent.mm".equals(info.packageName)) {
                return true;
            }
        }
        return false;
    }
}
