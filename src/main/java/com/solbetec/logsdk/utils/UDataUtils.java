/*
 * Static helpers for the logging SDK. They detect HarmonyOS and read its version, build time and
 * time-zone strings, round numbers, make random hex strings, and convert between Java lists or
 * maps and org.json arrays or objects. The OS helpers try reflection first, through a BuildEx
 * brand check and the hidden SystemProperties getter, and fall back to running a getprop shell
 * command through exec; getHarmonyOSVersion chains isHarmonyOS, getProp and exec in that order.
 * Every method is static and no mutable state is shared. Reflection, shell and JSON failures are
 * logged or printed and turned into null, empty or default results rather than thrown.
 */
package com.solbetec.logsdk.utils;

import android.os.Build;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.time.Instant;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UDataUtils {
    /**
     * Shell command that exec runs for getHarmonyOSVersion and getOsVersion; getProp is given the
     * same property name as a literal.
     */
    public final static String COMMAND_HARMONY_OS_VERSION = "getprop hw_sc.build.platform.version"; // harmony os version

    /**
     * Runs the command as a separate process and reads its standard output line by line. Lines are
     * joined with no separator, so output "a" then "b" comes back as "ab". A command that prints
     * nothing yields "", while any Throwable, such as a program that cannot start, is logged and
     * yields null; callers test with TextUtils.isEmpty, which covers both.
     */
    public static String exec(String command) {
        Process process = null;
        InputStreamReader inputStreamReader = null;
        BufferedReader bufferedStreamReader = null;
        try {
            process = Runtime.getRuntime().exec(command);
            inputStreamReader = new InputStreamReader(process.getInputStream());
            bufferedStreamReader = new BufferedReader(inputStreamReader);
            final StringBuilder ret = new StringBuilder();
            String line;
            while ((line = bufferedStreamReader.readLine()) != null) {
                ret.append(line);
            }

            return ret.toString();
        } catch (Throwable e) {
            UDataLogDebugger.i("UDataExec", e.getMessage());
        } finally {
            // The BufferedReader is closed before the InputStreamReader it wraps; each close has
            // its own try, so a failure in one does not skip the other.
            if (bufferedStreamReader != null) {
                try {
                    bufferedStreamReader.close();
                } catch (Throwable e) {
                    UDataLogDebugger.i("UDataExec", e.getMessage());
                }
            }
            if (inputStreamReader != null) {
                try {
                    inputStreamReader.close();
                } catch (IOException e) {
                    UDataLogDebugger.i("UDataExec", e.getMessage());
                }
            }
            // Ends the process and closes its remaining streams.
            if (process != null) {
                process.destroy();
            }
        }
        return null;
    }

    /**
     * When the BuildEx class or its getOsBrand method is absent, the reflective lookup throws,
     * which is logged and read as not HarmonyOS. Passing the class object as the receiver to
     * invoke only works for a static method. The brand must equal "harmony", ignoring case.
     */
    public static boolean isHarmonyOS() {
        try {
            // get os brand
            final Class<?> buildExClass = Class.forName("com.huawei.system.BuildEx");
            final Object osBrand = buildExClass.getMethod("getOsBrand").invoke(buildExClass);
            return osBrand != null && "harmony".equalsIgnoreCase(osBrand.toString());
        } catch (Throwable e) {
            UDataLogDebugger.i("HasHarmonyOS", e.getMessage());
            return false;
        }
    }

    /**
     * Builds one log line: the "[UDataLogSDK]" tag, the local wall-clock time as yyyy/MM/dd
     * HH:mm:ss.SSS in brackets, a space, the detail text and a line separator from %n. A null
     * detailStr is printed as "null".
     */
    public static String getLogFormatTimeStr(String detailStr) {
        LocalDateTime localNow = LocalDateTime.now();
        DateTimeFormatter formatter = DateTimeFormatter.ofPattern("yyyy/MM/dd HH:mm:ss.SSS", Locale.US);
        String formattedDate = localNow.format(formatter);
        return String.format(Locale.US, "%s%s%n", "[UDataLogSDK]" + "[" + formattedDate + "] ", detailStr);
    }

    /**
     * Calls the hidden SystemProperties.get(String) by reflection. An empty or null value and any
     * reflection failure both yield defaultValue, so callers can't tell an unset property from a
     * failed lookup.
     */
    private static String getProp(String property, String defaultValue) {
        try {
            final Class<?> spClz = Class.forName("android.os.SystemProperties");
            final Method getMethod = spClz.getDeclaredMethod("get", String.class);
            String value = (String) getMethod.invoke(spClz, property);
            if (TextUtils.isEmpty(value)) {
                value = defaultValue;
            }
            return value;
        } catch (Throwable e) {
            UDataLogDebugger.i("TA.SystemProperties", e.getMessage());
        }
        return defaultValue;
    }

    /**
     * Returns null on devices that isHarmonyOS rejects. Otherwise the property is read through
     * SystemProperties first, and only when that gives "" is the getprop command run; its result
     * may itself be "" or null.
     */
    public static String getHarmonyOSVersion() {
        String hmOSVersion = null;
        if (UDataUtils.isHarmonyOS()) {
            hmOSVersion = getProp("hw_sc.build.platform.version", "");
            if (TextUtils.isEmpty(hmOSVersion)) {
                hmOSVersion = exec(COMMAND_HARMONY_OS_VERSION);
            }
        }
        return hmOSVersion;
    }

    public static String getOsName() {
        if (isHarmonyOS()) {
            return "HarmonyOS";
        }
        return "Android";
    }

    /**
     * Unlike getHarmonyOSVersion, this runs getprop without checking isHarmonyOS first. When the
     * command prints nothing or fails (null), Build.VERSION.RELEASE is returned instead.
     */
    public static String getOsVersion() {
        String hmoVersion = exec(COMMAND_HARMONY_OS_VERSION);
        if (TextUtils.isEmpty(hmoVersion)) {
            return Build.VERSION.RELEASE;
        } else {
            return hmoVersion;
        }
    }
    /**
     * 获取UTC时间
     */
    public static String getUTCTime() {
        // The Z pattern prints the offset without a colon, so a UTC time always ends in "+0000".
        ZonedDateTime utc = ZonedDateTime.now(ZoneId.of("UTC"));

        DateTimeFormatter formatter = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss Z", Locale.US);
        String formattedTime = utc.format(formatter);

        return formattedTime;
    }

    /**
     * 获取时区
     * @param includeColon 是否包含冒号
     */
    public static String getTimeZone(boolean includeColon) {
        ZoneId zoneId = ZoneId.systemDefault();
        LocalDateTime localNow = LocalDateTime.now();
        ZonedDateTime zonedNow = localNow.atZone(zoneId);
        // Offset of the system default zone at the current moment, so any daylight-saving shift in
        // effect now is included.
        int offsetInSeconds = zonedNow.getOffset().getTotalSeconds();
        int hours = offsetInSeconds / 3600;
        // Integer division and remainder both truncate toward zero, so for a negative offset
        // minutes is negative too. For -3:30 the offset is -12600 s, hours = -3 and minutes = -210
        // % 60 = -30, which absMinutes turns into 30. For +5:45 (20700 s), hours = 5 and minutes =
        // 45.
        int minutes = (offsetInSeconds / 60) % 60;

        int absMinutes = Math.abs(minutes);

        // %+03d forces a sign and pads to three characters, giving "-03:30" with the colon or
        // "+0545" without it.
        if (includeColon) {
            return String.format(Locale.getDefault(), "%+03d:%02d", hours, absMinutes);
        } else {
            return String.format(Locale.getDefault(), "%+03d%02d", hours, absMinutes);
        }
    }

    /**
     * 将Map<String, Object> 转成JSONObject
     */
    public static JSONObject mapToJSONObject(Map<String, Object> map) {
        // A null or empty map gives an empty object. JSONObject.put removes the key when the value
        // is null and throws JSONException for a null key or a NaN or infinite number; that entry
        // is skipped and the others are kept.
        JSONObject jsonObject = new JSONObject();
        if (map != null && map.size() != 0) {
            for (Map.Entry<String, Object> entry : map.entrySet()) {
                try {
                    jsonObject.put(entry.getKey(), entry.getValue());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        return jsonObject;
    }

    /**
     * 将List<Map<String, Object>>转成JSONArray
     */
    public static JSONArray mapListToJSONArray(List<Map<String, Object>> list) {
        JSONArray jsonArray = new JSONArray();
        // A list that ListUtils.isEmpty reports as empty gives an empty array. Otherwise each map,
        // including a null one, becomes one object through mapToJSONObject, so the array has
        // list.size() elements.
        if (ListUtils.isEmpty(list)) {
            return jsonArray;
        }

        for (int i = 0; i < list.size(); i++) {
            jsonArray.put(mapToJSONObject(list.get(i)));
        }

        return jsonArray;
    }

    /**
     * 四舍五入保留一位小数
     */
    public static double formatNumber(double value) {
        // Scales by ten, rounds with Math.round (halves go toward positive infinity) and scales
        // back. 2.25 gives 22.5, then 23, then 2.3, while -2.25 gives -22.5, then -22, then -2.2.
        return Math.round(value * 10.0) / 10.0;
    }

    /**
     * The timestamp is passed through NtpTimeUtils.getCalibratedDate, and the resulting instant is
     * formatted in the system default zone with a colon-free offset.
     */
    public static String timestampToNTPTime(long timestamp) {
        Instant instant = NtpTimeUtils.getCalibratedDate(timestamp).toInstant();
        ZonedDateTime zonedDateTime = instant.atZone(ZoneId.systemDefault());
        return zonedDateTime.format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss Z", Locale.US));
    }

    /**
     * 获取16进制随机数
     */
    public static String getRandomHEXValue(int length) {
        // 16进制，0-9，a-f
        StringBuilder val = new StringBuilder();
        // Each position first picks digit or letter with equal chance, then a value in that group:
        // '0' plus 0 to 9, or 'a' plus 0 to 5. A given digit therefore appears with chance 1/2 ×
        // 1/10 = 1/20 and a given letter with 1/2 × 1/6 = 1/12. A length of zero or less gives "".
        for (int i = 0; i < length; i++) {
            int type = (int) (Math.random() * 2);
            char c;
            switch (type) {
                case 0:
                    c = (char) (Math.random() * 10 + '0');
                    break;
                case 1:
                    c = (char) (Math.random() * 6 + 'a');
                    break;
                default:
                    c = 0;
                    break;
            }
            val.append(c);
        }
        return val.toString();
    }

    /**
     * 将List<String>转成JSONArray
     */
    public static JSONArray parseListToJSONArray(List<String> list) {
        JSONArray jsonArray = new JSONArray();
        if (ListUtils.isEmpty(list)) {
            return jsonArray;
        }
        for (String item : list) {
            jsonArray.put(item);
        }
        return jsonArray;
    }

    /**
     * 将List<List<String>> 转成JSONArray
     */
    public static JSONArray parseNestedListToJSONArray(List<List<String>> nestedList) {
        JSONArray jsonArray = new JSONArray(); // 创建JSONArray对象
        if (ListUtils.isEmpty(nestedList)) {
            return jsonArray;
        }
        // Inner lists that ListUtils.isEmpty reports as empty are skipped, so the result can be
        // shorter than nestedList and later entries move to lower positions.
        for (int i = 0; i < nestedList.size(); i++) {
            List<String> list = nestedList.get(i);
            if (ListUtils.isEmpty(list)) {
                continue;
            }
            JSONArray innerArray = new JSONArray(); // 创建内部的JSONArray对象
            for (int j = 0; j < list.size(); j++) {
                innerArray.put(list.get(j)); // 将子列表中的元素添加到内部的JSONArray中
            }
            jsonArray.put(innerArray); // 将内部的JSONArray添加到最外层的JSONArray中
        }
        return jsonArray;
    }

    /**
     * 将字符串数组数据转化为 List<String>
     */
    public static List<String> parseJSONArrayToList(JSONArray jsonArray) {
        List<String> list = new ArrayList<>();
        if (jsonArray == null || jsonArray.length() == 0) {
            return list;
        }
        // A JSONException from getString is printed and that element is dropped, so the list can
        // be shorter than the array.
        for (int i = 0; i < jsonArray.length(); i++) {
            try {
                list.add(jsonArray.getString(i));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return list;
    }

    /**
     * 将字符串数组数据转化为 List<List<String>>
     */
    public static List<List<String>> parseJSONArrayToNestedList(JSONArray jsonArray) {
        List<List<String>> nestedList = new ArrayList<>();
        if (jsonArray == null || jsonArray.length() == 0) {
            return nestedList;
        }

        try {
            for (int i = 0; i < jsonArray.length(); i++) {
                // getJSONArray throws when an element is not an array. The catch sits outside the
                // loop, so that stops all parsing and returns the inner lists gathered so far;
                // empty inner arrays are skipped.
                JSONArray innerJsonArray = jsonArray.getJSONArray(i);
                if (innerJsonArray == null || innerJsonArray.length() == 0) {
                    continue;
                }

                List<String> innerList = new ArrayList<>();
                for (int j = 0; j < innerJsonArray.length(); j++) {
                    // optString does not throw; a value that is not a string is added as its text
                    // form.
                    innerList.add(innerJsonArray.optString(j));
                }
                nestedList.add(innerList);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return nestedList;
    }
}
