package com.brivirio.activity;

import static org.robolectric.Shadows.shadowOf;

import android.net.Uri;
import android.os.Looper;

import com.brivirio.single.yandere.R;
import com.sun.net.httpserver.HttpServer;

import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.time.Duration;
import java.util.concurrent.Callable;

import stub.AppServer;

/**
 * What the tests and Launch share: the server stand-in on the port of the app's API URL, and a
 * wait that runs the main looper, its clock and the real threads together.
 */
public class Screens
{
    public static HttpServer startServer(File dir) throws Exception
    {
        // Uri.getPort gives -1 when the URL names no port, and the server cannot bind to that.
        return AppServer.start(Uri.parse(RuntimeEnvironment.getApplication().getString(R.string.url_api)).getPort(), dir);
    }

    // Until the condition holds, for about 5 s at most.
    public static void waitUntil(Callable<Boolean> condition) throws Exception
    {
        // Returns without failing when time runs out; each step advances the looper 50 ms and also
        // sleeps 50 ms of real time.
        for (int i = 0; i < 100 && !condition.call(); i++)
        {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(50);
        }
    }
}
