/*
 * Robolectric tests of the gallery screen, which downloads ending images missing from storage
 * behind a progress dialog and then fills a three-cell grid. open starts Screens' local server
 * over a data folder and waits until the grid has its three children. stored gives the path a
 * name's image is read from, so tests can plant files beforehand and check the downloads
 * afterwards. The tests cover a download that skips a file already present, downloads that partly
 * fail, and clicks on a reached cell and a locked cell.
 */
package com.brivirio.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.brivirio.single.yandere.R;
import com.brivirio.util.UDefine;
import com.brivirio.util.Util;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class GalleryActivityTest
{
    @Rule
    public TemporaryFolder data = new TemporaryFolder();

    private final Application app = RuntimeEnvironment.getApplication();
    private HttpServer server;

    @After
    public void tearDown()
    {
        server.stop(0);
    }

    private GridView open(File data) throws Exception
    {
        server = Screens.startServer(data);
        GalleryActivity activity = Robolectric.setupActivity(GalleryActivity.class);
        GridView gv_gallery = activity.findViewById(R.id.gv_gallery);
        // Three children means the downloads have ended and the grid is built for the three ending
        // names.
        Screens.waitUntil(() -> gv_gallery.getChildCount() == 3);
        return gv_gallery;
    }

    private File stored(String strName)
    {
        // Same rule as GalleryListAdapter: shared names go under SHARED_PATH, others under
        // RES_PATH, each by its hashed name.
        return new File(UDefine.isSharedFile(strName) ? UDefine.SHARED_PATH(app) : UDefine.RES_PATH(app), Util.getHashCode(strName));
    }

    @Test
    public void downloadsTheMissingFilesBehindTheProgressDialogThenShowsTheGrid() throws Exception
    {
        stored("ev_end_02").getParentFile().mkdirs();
        // A planted one-byte file counts as present; its length still being 1 at the end proves it
        // was not downloaded again.
        Files.write(stored("ev_end_02").toPath(), new byte[] {1});

        GridView gv_gallery = open(new File("stubs/data"));

        // The progress dialog is closed once the downloads end.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(3, gv_gallery.getAdapter().getCount());
        // Downloaded files must match the served bytes exactly: ev_end_01 from the down/519 path,
        // ee_end_03 from the shared path.
        assertArrayEquals(Files.readAllBytes(new File("stubs/data/down/519/" + Util.getHashCode("ev_end_01")).toPath()), Files.readAllBytes(stored("ev_end_01").toPath()));
        assertArrayEquals(Files.readAllBytes(new File("stubs/data/shared/" + Util.getHashCode("ee_end_03")).toPath()), Files.readAllBytes(stored("ee_end_03").toPath()));
        assertEquals(1, stored("ev_end_02").length());
    }

    @Test
    public void failedDownloadsLetTheOthersComeAndStillEndInTheGrid() throws Exception
    {
        // Only the file that comes last is served.
        String strServed = "down/519/" + Util.getHashCode("ev_end_01");
        data.newFolder("down", "519");
        // Only ev_end_01's file is copied into the served folder, so the other two requests get
        // error replies.
        Files.copy(new File("stubs/data", strServed).toPath(), new File(data.getRoot(), strServed).toPath());

        GridView gv_gallery = open(data.getRoot());

        assertEquals(3, gv_gallery.getAdapter().getCount());
        // The failed files leave nothing stored, yet the served one is saved and the grid still
        // has all three cells.
        assertFalse(stored("ee_end_03").exists());
        assertFalse(stored("ev_end_02").exists());
        assertTrue(stored("ev_end_01").exists());
    }

    @Test
    public void aReachedEndingOpensTheViewerAndALockedOneToasts() throws Exception
    {
        // commit writes synchronously, so the flag is in place before the screen reads it; only
        // ev_end_01 counts as reached.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean(app.getString(R.string.pref_event_img) + "ev_end_01", true).commit();
        GridView gv_gallery = open(new File("stubs/data"));
        // Glide loads asynchronously, so the test waits for the first cell's drawable before
        // comparing.
        Screens.waitUntil(() -> ((ImageView) gv_gallery.getChildAt(0)).getDrawable() != null);

        // The lock's intrinsic width tells the placeholder apart from a loaded image.
        int nPlaceholderWidth = app.getDrawable(R.drawable.lock).getIntrinsicWidth();
        assertNotEquals(nPlaceholderWidth, ((ImageView) gv_gallery.getChildAt(0)).getDrawable().getIntrinsicWidth());
        assertEquals(nPlaceholderWidth, ((ImageView) gv_gallery.getChildAt(1)).getDrawable().getIntrinsicWidth());

        // A reached cell starts the viewer with the ending name as its extra.
        shadowOf(gv_gallery).performItemClick(0);
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(GalleryViewActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("ev_end_01", intent.getStringExtra(app.getString(R.string.extra_gallery_name)));

        shadowOf(gv_gallery).performItemClick(1);
        // A locked cell starts nothing and shows the custom toast, whose root view is the TextView
        // read here.
        assertTrue(shadowOf(app).getNextStartedActivity() == null);
        assertEquals(app.getString(R.string.toast_picture_close), ((TextView) ShadowToast.getLatestToast().getView()).getText().toString());
    }
}
