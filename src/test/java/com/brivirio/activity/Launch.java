/*
 * Starts the local server on a data folder, then opens each named screen in turn with the gacha
 * and gallery extras. It lets the main looper and background threads run for a while, then prints
 * the visible text of the screen and of any showing dialog, and draws the window into a PNG. The
 * server is stopped once after the last screen.
 */
package com.brivirio.activity;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.brivirio.single.yandere.R;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Starts screens as Android would, against the server stand-in:
 * mvn -q test -Dtest=Launch -Dscreen=GalleryActivity,GalleryViewActivity [-Dgacha=false] [-Dname=ev_end_01] [-Ddata=stubs/data]
 * Prints the texts each screen shows and saves it as target/SCREEN.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launch
{
    @Test
    public void start() throws Exception
    {
        Application app = RuntimeEnvironment.getApplication();
        HttpServer server = Screens.startServer(new File(System.getProperty("data", "stubs/data")));

        for (String screen : System.getProperty("screen", "FreeChargeActivity").split(","))
        {
            Class<? extends Activity> cls = Class.forName("com.brivirio.activity." + screen).asSubclass(Activity.class);
            // The gacha flag is true unless the property is exactly "false", so leaving it out
            // gives true.
            Intent intent = new Intent(app, cls)
                    .putExtra(app.getString(R.string.extra_gacha_log), !"false".equals(System.getProperty("gacha")))
                    .putExtra(app.getString(R.string.extra_gallery_name), System.getProperty("name", "ev_end_01"));
            Activity activity = Robolectric.buildActivity(cls, intent).setup().get();
            // The condition is never true, so this always runs all 100 rounds (about 5 s of looper
            // time plus real sleep). That lets server replies and posted callbacks arrive before
            // anything is printed.
            Screens.waitUntil(() -> false);

            System.out.println("== " + screen + (activity.isFinishing() ? " (closed)" : ""));
            View root = activity.getWindow().getDecorView();
            print(root);
            // A dialog has its own window, outside the activity's decor view, so its texts are
            // printed separately.
            Dialog dialog = ShadowDialog.getLatestDialog();
            if (dialog != null && dialog.isShowing())
            {
                System.out.println("-- dialog");
                print(dialog.getWindow().getDecorView());
            }

            // The bitmap takes the laid-out size of the decor view, and createBitmap rejects a
            // zero width or height.
            Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            try (FileOutputStream out = new FileOutputStream("target/" + screen + ".png"))
            {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
        }

        // A delay of 0 stops the server without waiting for open exchanges.
        server.stop(0);
    }

    private static void print(View view)
    {
        // A hidden or gone view skips its whole subtree.
        if (view.getVisibility() != View.VISIBLE)
        {
            return;
        }
        if (view instanceof TextView)
        {
            System.out.println(((TextView) view).getText());
        }
        // An adapter view prints only its item count, for example "[42 cells]", and its child rows
        // are not visited.
        if (view instanceof AdapterView)
        {
            System.out.println("[" + ((AdapterView<?>) view).getCount() + " cells]");
        }
        else if (view instanceof ViewGroup)
        {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
            {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
