package com.jijon.util;

import android.content.Context;
import android.preference.PreferenceManager;

/**
 * Reads the app's default shared preferences.
 */
public class UPreferences
{
    // A missing key reads as "", so callers can hand the value on without a null check.
    public static String getString(Context context, String key)
    {
        return PreferenceManager.getDefaultSharedPreferences(context).getString(key, "");
    }

    public static boolean getBoolean(Context context, String key, boolean bDefault)
    {
        // A key stored with another type throws ClassCastException instead of giving the default.
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(key, bDefault);
    }
}
