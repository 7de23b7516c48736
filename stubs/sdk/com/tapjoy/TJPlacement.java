// Stand-in for the Tapjoy SDK's placement: a content request makes content ready, and showing it
// reports it shown and then dismissed, each through the listener, with a log line under "Tapjoy".
package com.tapjoy;

import android.util.Log;

public class TJPlacement
{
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
        isReady = true;
        mListener.onRequestSuccess(this);
        mListener.onContentReady(this);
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
        mListener.onContentDismiss(this);
    }
}
