// Stand-in for the NAS offerwall SDK, which no package registry serves: it opens nothing and logs,
// under "NASWall", the user key that it was given.
package com.nextapps.naswall;

import android.app.Activity;
import android.util.Log;

public class NASWall
{
    public static void init(Activity activity, boolean isTestMode)
    {
    }

    public static void open(Activity activity, String userKey)
    {
        Log.i("NASWall", "open " + userKey);
    }
}
