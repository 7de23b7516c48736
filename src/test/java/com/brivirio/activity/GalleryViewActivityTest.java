/*
 * Robolectric tests of the image viewer screen, started with an ending name as its extra. open
 * builds the screen, checks the image starts invisible, then waits until a drawable is set and the
 * view is visible. The tests cover a stored shared image, a missing image that shows the empty
 * placeholder, a screen started without extras, which finishes, and a two-finger spread that zooms
 * the view.
 */
package com.brivirio.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.brivirio.single.yandere.R;
import com.brivirio.util.UDefine;
import com.brivirio.util.Util;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class GalleryViewActivityTest
{
    private final Application app = RuntimeEnvironment.getApplication();

    private ImageView open(String strName) throws Exception
    {
        Intent intent = new Intent(app, GalleryViewActivity.class).putExtra(app.getString(R.string.extra_gallery_name), strName);
        ImageView iv_cter = Robolectric.buildActivity(GalleryViewActivity.class, intent).setup().get().findViewById(R.id.iv_cter);
        // Straight after setup the image is still invisible, before its load and fade-in have run.
        assertEquals(View.INVISIBLE, iv_cter.getVisibility());
        Screens.waitUntil(() -> iv_cter.getDrawable() != null && iv_cter.getVisibility() == View.VISIBLE);
        return iv_cter;
    }

    @Test
    public void showsTheStoredSharedImageAfterAFadeIn() throws Exception
    {
        // Planted under the shared path by its hashed name, the same place the gallery reads it
        // from.
        File file = new File(UDefine.SHARED_PATH(app), Util.getHashCode("ee_end_03"));
        file.getParentFile().mkdirs();
        Files.copy(new File("stubs/data/shared/" + file.getName()).toPath(), file.toPath());

        ImageView iv_cter = open("ee_end_03");

        // 120 is the width of the copied image, which sets it apart from a placeholder drawable.
        assertEquals(120, iv_cter.getDrawable().getIntrinsicWidth());
        assertEquals(View.VISIBLE, iv_cter.getVisibility());
    }

    @Test
    public void aMissingImageShowsTheEmptyPlaceholder() throws Exception
    {
        ImageView iv_cter = open("ev_end_01");

        // No file was stored for ev_end_01 in this test, so the empty drawable is shown instead.
        assertEquals(app.getDrawable(R.drawable.empty).getIntrinsicWidth(), iv_cter.getDrawable().getIntrinsicWidth());
    }

    @Test
    public void withoutExtrasTheScreenCloses()
    {
        // Without the name extra the screen finishes during setup.
        assertTrue(Robolectric.buildActivity(GalleryViewActivity.class).setup().get().isFinishing());
    }

    @Test
    public void twoFingersSpreadingZoomTheImage() throws Exception
    {
        ImageView iv_cter = open("ev_end_01");

        // The first finger goes down alone at x 160, since spread 0 leaves it at the centre.
        iv_cter.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 1, 0));
        // The second finger joins with its pointer index shifted into the action; at spread 90 the
        // fingers sit at x 70 and 250, 180 apart.
        iv_cter.dispatchTouchEvent(touch(MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 2, 90));
        // Each move widens the gap by 20, from 200 at spread 100 to 300 at spread 150, so the
        // detector sees the span grow.
        for (int spread = 100; spread <= 150; spread += 10)
        {
            iv_cter.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, 2, spread));
        }

        // The span grew from 180 to 300, about 1.67 times, so the scale passes 1.2 while staying
        // under the cap of 4.
        assertTrue(iv_cter.getScaleX() > 1.2f);
    }

    // Fingers at the same height, each spread away from x 160.
    private static MotionEvent touch(int action, int nPointers, int spread)
    {
        MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[nPointers];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[nPointers];
        for (int i = 0; i < nPointers; i++)
        {
            properties[i] = new MotionEvent.PointerProperties();
            properties[i].id = i;
            properties[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
            coords[i] = new MotionEvent.PointerCoords();
            // Example: spread 100 puts finger 0 at x 60 and finger 1 at x 260; with one pointer
            // only finger 0 exists.
            coords[i].x = i == 0 ? 160 - spread : 160 + spread;
            coords[i].y = 200;
        }
        // spread doubles as the event time in ms, so later moves carry later times; the trailing
        // arguments are meta state, button state, x and y precision of 1, device id, edge flags,
        // source and flags.
        return MotionEvent.obtain(0, spread, action, nPointers, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0);
    }
}
