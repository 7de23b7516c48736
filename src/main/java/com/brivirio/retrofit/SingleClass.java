/*
 * Posts form requests to the API URL through a client that UDefine builds with the app's headers,
 * and OkHttp runs each call on its own threads. Each reply or failure passes through onResult,
 * which moves the listener call onto the main thread by the shared Handler, so listeners may touch
 * views. A failed connection, a non-2xx status or an error while reading the body all reach the
 * listener as null.
 */
package com.brivirio.retrofit;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.brivirio.single.yandere.R;
import com.brivirio.util.UDefine;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Sends the API requests to the app's server with the app's headers and hands each reply's bytes
 * to its listener on the main thread, or null when the request failed.
 */
public class SingleClass
{
    public interface onComlpetedListener
    {
        void onComplete(byte[] pResult);
    }

    private final Context mContext;
    private final OkHttpClient mClient;
    /**
     * Bound to the main looper, so whatever OkHttp thread posts to it, the runnable runs on the UI
     * thread.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    public SingleClass(Context context)
    {
        mContext = context;
        mClient = UDefine.getHeader(context);
    }

    public void sendBasic(int api, onComlpetedListener listener)
    {
        sendBasic(api, null, listener);
    }

    public void sendBasic(int api, String page, final onComlpetedListener listener)
    {
        // The api number is sent as decimal text, e.g. 7 becomes "7".
        FormBody.Builder body = new FormBody.Builder().add("api", api + "");

        // Without a page the field is left out of the form rather than sent empty.
        if (page != null)
        {
            body.add("page", page);
        }

        Request request = new Request.Builder().url(mContext.getString(R.string.url_api)).post(body.build()).build();

        mClient.newCall(request).enqueue(new Callback()
        {
            @Override
            public void onFailure(Call call, IOException e)
            {
                onResult(listener, null);
            }

            @Override
            public void onResponse(Call call, Response response)
            {
                byte[] result = null;

                // Try-with-resources closes the response on every path, which releases the
                // connection even when the status is not a success.
                try (Response reply = response)
                {
                    if (reply.isSuccessful())
                    {
                        // bytes() reads the whole body into memory at once.
                        result = reply.body().bytes();
                    }
                }
                catch (IOException e)
                {

                }

                // This line also runs after the catch, so a body that fails to read still reaches
                // the listener, as null.
                onResult(listener, result);
            }
        });
    }

    private void onResult(final onComlpetedListener listener, final byte[] pResult)
    {
        mHandler.post(new Runnable()
        {
            @Override
            public void run()
            {
                // The listener must not be null; each request calls it exactly once.
                listener.onComplete(pResult);
            }
        });
    }
}
