// Stand-in for the Tapjoy offerwall SDK, which no package registry serves: it has no offers of its
// own. Connecting always succeeds; a placement answers its content requests (see TJPlacement).
package com.tapjoy;

import android.app.Activity;
import android.content.Context;

import java.util.Hashtable;

public class Tapjoy
{
    public static void setDebugEnabled(boolean enable)
    {
    }

    public static void connect(Context context, String sdkKey, Hashtable<String, Object> flags, TJConnectListener listener)
    {
        // Calls back at once; the real SDK answers asynchronously.
        listener.onConnectSuccess();
    }

    public static void setUserID(String userId, TJSetUserIDListener listener)
    {
        listener.onSetUserIDSuccess();
    }

    public static TJPlacement getPlacement(String name, TJPlacementListener listener)
    {
        return new TJPlacement(name, listener);
    }

    public static void onActivityStart(Activity activity)
    {
    }

    public static void onActivityStop(Activity activity)
    {
    }
}
