package com.jijon.util;

import org.json.JSONObject;

/**
 * Reads JSON fields with a default for a missing or mistyped one.
 */
public class UJson
{
    public static String getString(JSONObject json, String key, String strDefault)
    {
        // A number or boolean under the key comes back as its text.
        return json.optString(key, strDefault);
    }

    public static int getInt(JSONObject json, String key, int nDefault)
    {
        // A numeric string is parsed, and a fraction is cut toward zero.
        return json.optInt(key, nDefault);
    }
}
