package com.solbetec.logsdk.utils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

public class StringUtils {

    /** Null becomes "", so a JSON field is never left out. */
    public static String safelyWrap(String text) {
        return text == null ? "" : text;
    }

    public static boolean isEmpty(String text) {
        return text == null || text.length() == 0;
    }

    /** One uploaded entry: the event point, its NTP-based time and its properties. */
    public static String generateEachLogStr(String ntpTime, String dataLogPoint, JSONObject dict) throws JSONException {
        JSONObject log = new JSONObject();
        log.put("dataLogPoint", safelyWrap(dataLogPoint));
        log.put("time", safelyWrap(ntpTime));
        log.put("properties", dict);
        return log.toString();
    }

    /** Joins the entries of one batch into a JSON array, the logs value of an upload. */
    public static String buildLogsStrToJson(List<String> logs) {
        JSONArray array = new JSONArray();
        for (String log : logs) {
            try {
                array.put(new JSONObject(log));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return array.toString();
    }
}
