/*
 * Turns a server answer into its bean with gson.
 */
package com.telmevia.sdk.base.utils;

import com.google.gson.Gson;

import org.json.JSONObject;

public class JsonUtils {

    private static final Gson GSON = new Gson();

    public static <T> T parserJSONObject(JSONObject json, Class<T> cls) {
        return GSON.fromJson(json.toString(), cls);
    }
}
