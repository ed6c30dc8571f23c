/*
 * Builds MD5 request signatures. The parameters are sorted by key into a "key=value&..." string, a
 * key is appended, and the MD5 of the result is returned as lowercase hex. getSign(String[],
 * Object[]) first Base64-encodes each value via SecurityUtils, filters the map and then uses the
 * built-in key. getSign(Map, String) signs the map as given with the caller's key.
 */
package com.telmevia.sdk.base.utils;

import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SignUtil {
    public static String getSign(String[] key, Object[] value){
        return buildMysign(getMap(key,value));
    }
    public static String getSign(Map<String, String> sParaTemp, String key) {
        return buildMysign(sParaTemp, key);
    }

    private static Map<String,String> getMap(String[] key, Object[] value){
        Map<String, String> sParams = new HashMap<>();
        for(int i=0; i<key.length; i++){
            // The value for key[i] is taken from value[i+2], so value must hold at least
            // key.length + 2 entries, and its first two entries are never signed.
            sParams.put(key[i], SecurityUtils.encodeBase64String(value[i+2].toString()));
        }
        return paraFilter(sParams);
    }

    public static String buildMysign(Map<String,String> sArray) {
        String prestr = createLinkString(sArray); //把数组所有元素，按照“参数=参数值”的模式用“&”字符拼接成字符串
        String key = "SIGN_KEY_PLACEHOLDER";
        String mysign = getMD5(prestr + key);
        return mysign;
    }

    public static String buildMysign(Map<String,String> sArray, String key) {
        String prestr = createLinkString(sArray); //把数组所有元素，按照“参数=参数值”的模式用“&”字符拼接成字符串
        String mysign = getMD5(prestr + key);
        return mysign;
    }

    public static String createLinkString(Map<String, String> params) {
        List<String> keys = new ArrayList<>(params.keySet());
        // Sorting makes the string independent of HashMap order: {b=2, a=1} gives "a=1&b=2", and
        // an empty map gives "".
        Collections.sort(keys);
        String prestr = "";
        for (int i = 0; i < keys.size(); i++) {
            String key = keys.get(i);
            String value = params.get(key);
            if (i == keys.size() - 1) {//拼接时，不包括最后一个&字符
                prestr = prestr + key + "=" + value;
            } else {
                prestr = prestr + key + "=" + value + "&";
            }
        }
        return prestr;
    }

    public static Map<String, String> paraFilter(Map<String, String> sArray) {
        Map<String, String> result = new HashMap<>();
        if (sArray == null || sArray.size() <= 0) {
            return result;
        }
        for (String key : sArray.keySet()) {
            String value = sArray.get(key);
            // Drops null or empty values and any key equal to sign or sign_type, ignoring case. A
            // null or empty input map gives an empty result.
            if (value == null || value.equals("") || key
                    .equalsIgnoreCase("sign") || key
                    .equalsIgnoreCase("sign_type")) {
                continue;
            }
            result.put(key, value);
        }
        return result;
    }

    public static String getMD5(String echostr) {
        String signature = "";
        try {
            MessageDigest crypt = MessageDigest.getInstance("MD5");
            crypt.reset();
            // getBytes() uses the platform default charset, so non-ASCII input hashes differently
            // when that charset differs.
            crypt.update(echostr.getBytes());
            signature = bytesToHex(crypt.digest());   //数据签名
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Returns "" if hashing failed.
        return signature;
    }

    public static String bytesToHex(byte[] bytes) {
        StringBuffer md5str = new StringBuffer();
         //1 把数组每一字节换成16进制连成md5字符串
        int digital;
        for (int i = 0; i < bytes.length; i++) {
            digital = bytes[i];
            if (digital < 0) {
                // Maps a signed byte to 0–255, so -1 becomes 255 and prints "ff". Values below 16
                // get a leading zero, so 10 prints "0a", and every byte gives two characters.
                digital += 256;
            }
            if (digital < 16) {
                md5str.append("0");
            }
            md5str.append(Integer.toHexString(digital));
        }
        return md5str.toString();
    }

}
