package com.brivirio.retrofit.down;

import android.content.Context;

import com.brivirio.util.UDefine;

import java.io.File;
import java.util.List;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okio.BufferedSink;
import okio.Okio;

/**
 * Downloads a list of files on a worker thread, which it starts itself; the listener is called
 * from that thread.
 */
public class FileDownLoad
{
    public interface OnDownloadTaskListener
    {
        void onDownloadError(int nError, int nErrorCode);

        void onDownloadSize(int nDown, int nSize);

        void onDownloadCount(int nCurrentCount, int nMaxCount);

        void onDownloadCancel(int nDownCount);

        void onDownloadcompleted();
    }

    /**
     * nTimeout is the read timeout in seconds, 0 for none. A file that fails is reported with its
     * index and the HTTP code (-1 when no reply came), the others still come, and the end is always
     * reported.
     */
    public FileDownLoad(Context context, int nTimeout, final List<DownLoadData> list, final OnDownloadTaskListener listener)
    {
        final OkHttpClient client = UDefine.getHeader(context, nTimeout);

        new Thread(new Runnable()
        {
            @Override
            public void run()
            {
                // Files go one after another in list order. Every index in the callbacks is a
                // position in this list.
                for (int i = 0; i < list.size(); i++)
                {
                    DownLoadData data = list.get(i);

                    // Closing the response here frees its connection when a file fails or is
                    // skipped too.
                    try (Response response = client.newCall(new Request.Builder().url(data.strUrl).build()).execute())
                    {
                        if (!response.isSuccessful())
                        {
                            listener.onDownloadError(i, response.code());
                            continue;
                        }

                        // mkdirs gives false when the folder already exists. That is ignored, and
                        // a real failure shows up as the write's exception.
                        new File(data.strSavePath).mkdirs();

                        // An existing file of that name is overwritten.
                        try (BufferedSink sink = Okio.buffer(Okio.sink(new File(data.strSavePath, data.strSaveFileName))))
                        {
                            sink.writeAll(response.body().source());
                        }

                        // Reports the index just finished, counted from 0. With 3 files the calls
                        // are 0 of 3, 1 of 3 and 2 of 3.
                        listener.onDownloadCount(i, list.size());
                    }
                    catch (Exception e)
                    {
                        // -1 marks a failure with no HTTP code, such as no reply or a failed
                        // write.
                        listener.onDownloadError(i, -1);
                    }
                }

                // Reached after every file, failed or not, so the end is reported once.
                listener.onDownloadcompleted();
            }
        }).start();
    }
}
