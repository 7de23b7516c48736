/*
 * Wraps Java and Android calls so callers get a plain value back. The encoding and the version
 * lookup fall back to the input or to "" when their exception fires. The device id is generated on
 * first use and afterwards read back from the default preferences.
 */
package com.jijon.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.preference.PreferenceManager;

import java.net.URLEncoder;
import java.util.UUID;

public class UUtil
{
    public static String urlEncode(String str)
    {
        try
        {
            return URLEncoder.encode(str, "UTF-8");
        }
        catch (Exception e)
        {
            // The catch takes any exception, so the text comes back unencoded, e.g. "a b" would
            // keep its space.
            return str;
        }
    }

    /**
     * A random id made on first use and kept in the preferences, so it stays the same for this
     * install and is never null.
     */
    public static synchronized String getDevicesUUID(Context context)
    {
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
        String strUUID = pref.getString("device_uuid", null);

        // The method is synchronized, so two threads making the first call at once can't both see
        // null and store different ids.
        if (strUUID == null)
        {
            strUUID = UUID.randomUUID().toString();
            // apply writes to disk in the background, but the in-memory preferences hold the value
            // at once, so the next call reads it.
            pref.edit().putString("device_uuid", strUUID).apply();
        }

        return strUUID;
    }

    public static String getVersionName(Context context)
    {
        try
        {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        }
        catch (PackageManager.NameNotFoundException e)
        {
            // An unknown package name gives an empty version instead of an exception.
            return "";
        }
    }

    public static String getString(Context context, int resId)
    {
        return context.getString(resId);
    }
}
