/*
 * Wraps JSONObject.optString so a lookup never throws, and a non-string value comes back as its
 * text.
 */
package com.velromex.ad;

import org.json.JSONObject;

public class JsonParser {
    // the value as a string; "" when there is no object or no such key
    public static String getString(JSONObject jsonObject, String key) {
        return jsonObject == null ? "" : jsonObject.optString(key);
    }
}
