// Stand-in for the Tapjoy SDK's placement: a content request answers on the main looper, as a
// network reply would, making content ready unless a test has cleared hasContent; showing content
// reports it shown and then dismissed, each through the listener, with a log line under "Tapjoy".
package com.tapjoy;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public class TJPlacement
{
    public static boolean hasContent = true;

    private final String mName;
    private final TJPlacementListener mListener;
    private boolean isReady;

    TJPlacement(String name, TJPlacementListener listener)
    {
        mName = name;
        mListener = listener;
    }

    public void requestContent()
    {
        new Handler(Looper.getMainLooper()).post(new Runnable()
        {
            @Override
            public void run()
            {
                if (!hasContent)
                {
                    mListener.onRequestFailure(TJPlacement.this, new TJError());
                    return;
                }
                isReady = true;
                mListener.onRequestSuccess(TJPlacement.this);
                mListener.onContentReady(TJPlacement.this);
            }
        });
    }

    public boolean isContentReady()
    {
        return isReady;
    }

    public void showContent()
    {
        isReady = false;
        Log.i("Tapjoy", "showContent " + mName);
        mListener.onContentShow(this);
        // Dismiss follows at once; the real SDK waits until the user closes it.
        mListener.onContentDismiss(this);
    }
}
