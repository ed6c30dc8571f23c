/*
 * Helpers for reading JSON configuration: readAsset loads a text asset into one string, and
 * jsonToMap copies the top level of a JSON object into a map.
 */
package sdk.util;

import android.content.Context;
import android.content.res.AssetManager;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ConfigUtils {
    public static Map<String, Object> jsonToMap(String jsonString){
        Map<String, Object> map = new HashMap<String, Object>();

        try {
            JSONObject json = new JSONObject(jsonString);
            Iterator<String> keys = json.keys();
            String key;
            while(keys.hasNext()){
                key = keys.next();
                // Values keep their org.json types, so nested objects and arrays stay JSONObject
                // and JSONArray.
                map.put(key, json.get(key));
            }
        } catch (JSONException e) {
            // Malformed input is logged, and an empty map is returned.
            Logger.logError("configs json to map error: " + e.getMessage());
        }

        return map;
    }

    public static String readAsset(Context context, String assetName) {
        StringBuilder strbul = new StringBuilder();

        AssetManager am = context.getAssets();
        try (BufferedReader br = new BufferedReader(new InputStreamReader(am.open(assetName)))) {
            String str = null;
            // Lines are appended without their line breaks, so a multi-line file becomes a single
            // line.
            while ((str = br.readLine()) != null) {
                strbul.append(str);
            }
        } catch (IOException e) {
            e.printStackTrace();
            // On a read error any partial text is discarded and an empty string is returned.
            strbul.delete(0, strbul.length());
        }
        // remove invisible chars
        return strbul.toString().trim();
    }
}
