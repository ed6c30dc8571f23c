/*
 * Keeps the SDK's per-user login and account state as key/value pairs through PreferUtils. Most
 * values have a put method and a getter that reads the same key with a fixed default. Several
 * flags are stored as strings and read as booleans by comparing them with "1" or "0", so callers
 * must store those exact strings. A user counts as logged in only while the stored session is
 * non-empty, and clearSession empties it. The private constructor leaves only the static methods
 * for use.
 */
package com.telmevia.sdk.base.utils;

import android.content.Context;
import android.text.TextUtils;

public class SessionUtils {
    
    private SessionUtils(){}
    
    public static void putUserAccount(String userAccount){
        PreferUtils.put("userAccount",userAccount);
    }
    
    public static String getUserAccount(){
        return PreferUtils.getString("userAccount","");
    }
    
    public static void putMobile(String mobile){
        PreferUtils.put("mobile",mobile);
    }

    public static String getMobile(){
        return PreferUtils.getString("mobile","");
    }
    
    public static void putBindMobileTip(boolean istip){
        PreferUtils.put("isOrNotTip",istip);
    }
    
    public static boolean getBindMobileTip(){
        // Defaults to true, so a user who never stored this flag is treated as needing the tip.
        return PreferUtils.getBoolean("isOrNotTip",true);
    }
    
    public static void putLoginPassword(String loginPassword){
        PreferUtils.put("loginPassword",loginPassword);
    }
    
    public static String getLoginPassword(){
        return PreferUtils.getString("loginPassword","");
    }
    
    public static boolean isPayPasswordFlag(){
        String value = PreferUtils.getString("payPasswordFlag","");
        // Any value other than exactly "0" counts as set, including a missing key, which reads as
        // "" and so returns true.
        return !TextUtils.equals(value,"0");
    }

    public static void putRealFlag(String realFlag){
        PreferUtils.put("realFlag",realFlag);
    }

    public static boolean isRealFlag(){
        String value = PreferUtils.getString("realFlag","");
        // Only the string "1" counts as verified; a missing key reads as "" and gives false.
        return TextUtils.equals(value,"1");
    }

    public static void putIsLoginOpenRealNamePage(boolean isLoginOpenRealNamePage){
        PreferUtils.put("isLoginOpenRealNamePage",isLoginOpenRealNamePage);
    }

    public static boolean isLoginOpenRealNamePage(){
        // A missing key reads as false; the same default holds for the three real-name page flags
        // below.
        boolean value = PreferUtils.getBoolean("isLoginOpenRealNamePage",false);
        return value;
    }

    public static void putIsLoginRealNamePageCloseAble(boolean isLoginRealNamePageCloseAble){
        PreferUtils.put("loginRealNamePageCloseAble",isLoginRealNamePageCloseAble);
    }

    public static boolean isLoginRealNamePageCloseAble(){
        boolean value = PreferUtils.getBoolean("loginRealNamePageCloseAble",false);
        return value;
    }

    public static void putIsPayOpenRealNamePage(boolean isPayOpenRealNamePage){
        PreferUtils.put("payOpenRealNamePage",isPayOpenRealNamePage);
    }

    public static boolean isPayOpenRealNamePage(){
        boolean value = PreferUtils.getBoolean("payOpenRealNamePage",false);
        return value;
    }

    public static void putIsPayRealNamePageCloseAble(boolean isPayRealNamePageCloseAble){
        PreferUtils.put("payRealNamePageCloseAble",isPayRealNamePageCloseAble);
    }

    public static boolean isPayRealNamePageCloseAble(){
        boolean value = PreferUtils.getBoolean("payRealNamePageCloseAble",false);
        return value;
    }

    public static void putForceRealFlag(String forceRealFlag){
        PreferUtils.put("realForceFlag",forceRealFlag);
    }
    
    public static boolean isForceRealFlag(){
        String value = PreferUtils.getString("realForceFlag","");
        // As with isRealFlag, only "1" gives true.
        return TextUtils.equals(value,"1");
    }

    public static void putRealNameDisplay(String realNameDisplay){
        PreferUtils.put("realNameDisplay",realNameDisplay);
    }

    public static String getRealNameDisplay(){
        return PreferUtils.getString("realNameDisplay","");
    }
    
    public static void putAutomaticLogin(boolean automaticlogin){
        PreferUtils.put("automaticLogin",automaticlogin);
    }

    public static boolean getAutomaticLogin(){
        // Defaults to true, so automatic login stays on until false is stored.
        return PreferUtils.getBoolean("automaticLogin",true);
    }

    public static void putSession(String session) {
        PreferUtils.put("session",session);
    }

    public static String getSession() {
        return PreferUtils.getString("session","");
    }
    
    public static void clearSession(){
        // Stores an empty string rather than removing the key, which is exactly what isLogin
        // treats as logged out.
        PreferUtils.put("session","");
    }
    
    public static boolean isLogin(){
        // Logged in means any non-empty session; a session that was never stored reads as "" and
        // gives false.
        return !TextUtils.equals(getSession(),"");
    }

    public static void putChannleId(String channelId){
        PreferUtils.put("channelId",channelId);
    }

    public static String getChannelId(Context context){
        // The fallback is built on every call, even when a channel id is stored, by joining the
        // YYH_APPID and YYH_Channel meta-data with "_". If those values are A and B, the default
        // is "A_B".
        return PreferUtils.getString("channelId",SystemUtils.getMetaData("YYH_APPID",context)+"_"+SystemUtils.getMetaData("YYH_Channel",context));
    }
    
    public static void putRemain(String remain){
        PreferUtils.put("remain",remain);
    }
    
    public static String getRemain(){
        // Balance is kept as a string and defaults to "0" when never stored.
        return PreferUtils.getString("remain","0");
    }
    
    public static void putHasPayPwd(String payPwd){
        PreferUtils.put("hasPayPwd",payPwd);
    }
    
    public static boolean getHasPayPwd(){
        // Only "1" means a pay password exists; a missing key defaults to "0" and gives false.
        // getJfPrivacy and getGongGaoTip use the same rule.
        return TextUtils.equals("1",PreferUtils.getString("hasPayPwd","0"));
    }

    public static void putDeviceId(String deviceId){
        PreferUtils.put("deviceId",deviceId);
    }

    public static String getDeviceId(){
        // Returns "1", not an empty string, when no device id has been stored.
        return PreferUtils.getString("deviceId","1");
    }

    public static void putPi(String pi){
        PreferUtils.put("pi",pi);
    }

    public static String getPi(){
        return PreferUtils.getString("pi","");
    }

    public static void putUserId(String userId){
        PreferUtils.put("userId",userId);
    }

    public static String getUserId(){
        return PreferUtils.getString("userId","");
    }

    public static void putSmallAccountId(String SmallAccountId){
        PreferUtils.put("SmallAccountId",SmallAccountId);
    }

    public static String getSmallAccountId(){
        return PreferUtils.getString("SmallAccountId","");
    }

    public static void putAge(int age){
        PreferUtils.put("age",age);
    }

    public static int getAge(){
        // Age defaults to 0 when never stored.
        return PreferUtils.getInt("age",0);
    }

    public static void putJfPrivacy(String xieyi){
        PreferUtils.put("JfPrivacy",xieyi);
    }

    public static boolean getJfPrivacy(){
        return TextUtils.equals("1",PreferUtils.getString("JfPrivacy","0"));
    }

    public static void putGongGaoTip(String hasNew){
        PreferUtils.put("GongGaoTip",hasNew);
    }

    public static boolean getGongGaoTip(){
        return TextUtils.equals("1",PreferUtils.getString("GongGaoTip","0"));
    }

    public static void putGonggaoTime(Long time){
        // Unboxes the Long, so a null time throws NullPointerException before anything is stored.
        PreferUtils.put("GonggaoTime",time.longValue());
    }

    public static boolean getGonggaoTime() {
        // True once more than 24 hours (86,400,000 ms) have passed since the stored time. With
        // nothing stored the time is 0, so the result is true. Example: stored 1,000 and now
        // 86,401,001 gives a gap of 86,400,001 ms, so true.
        return (System.currentTimeMillis() - PreferUtils.getLong("GonggaoTime", 0)) > (24 * 60 * 60 * 1000L);
    }
    public static boolean getUserXieYiTip(){
        return PreferUtils.getBoolean("userXieYiTip", false);
    }
    public static void putUserXieYiTip(boolean flag){
        PreferUtils.put("userXieYiTip", flag);
    }
    public static boolean getSwitchFlag(){
        return PreferUtils.getBoolean("SwitchFlag", false);
    }
    public static void putSwitchFlag(boolean flag){
        PreferUtils.put("SwitchFlag", flag);
    }

    public static String getScreenInfo(){
        // Defaults to the string "2" when never stored.
        return PreferUtils.getString("ScreenInfo", "2");
    }
    public static void putScreenInfo(String flag){
        PreferUtils.put("ScreenInfo", flag);
    }
}
