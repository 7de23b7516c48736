/*
 * Robolectric tests of the log screen. open starts Screens' local server over a data folder and
 * builds the screen with an extra choosing the gacha log or the point log. The gacha test pages by
 * scrolling: 30 rows come first, reaching the last row shows the loading bar and brings 5 more,
 * and after that short page the bar stays hidden. The failure test serves an empty folder, so the
 * request fails and the error dialog's button closes the screen.
 */
package com.brivirio.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.brivirio.single.yandere.R;
import com.brivirio.view.UDialog;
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

import java.io.File;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class GachaLogActivityTest
{
    @Rule
    public TemporaryFolder empty = new TemporaryFolder();

    private HttpServer server;

    @After
    public void tearDown()
    {
        // Stops the server that open started, so the next test can start its own.
        server.stop(0);
    }

    private GachaLogActivity open(File data, boolean isGachaLog) throws Exception
    {
        server = Screens.startServer(data);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GachaLogActivity.class)
                .putExtra(RuntimeEnvironment.getApplication().getString(R.string.extra_gacha_log), isGachaLog);
        // setup takes the activity through create, start and resume and makes it visible.
        return Robolectric.buildActivity(GachaLogActivity.class, intent).setup().get();
    }

    private static String text(RecyclerView rv_log, int position, int id)
    {
        // Throws if the row at that position isn't laid out yet, so callers scroll and idle the
        // looper before using this.
        return ((TextView) rv_log.findViewHolderForAdapterPosition(position).itemView.findViewById(id)).getText().toString();
    }

    @Test
    public void gachaLogPagesOnScrollUntilAShortPage() throws Exception
    {
        GachaLogActivity activity = open(new File("stubs/data"), true);
        RecyclerView rv_log = activity.findViewById(R.id.rv_log);
        View pb_loading = activity.findViewById(R.id.pb_loading);

        // Rows come from the server asynchronously, so the test waits on the count before
        // asserting.
        Screens.waitUntil(() -> rv_log.getAdapter().getItemCount() == 30);
        assertEquals(30, rv_log.getAdapter().getItemCount());
        assertEquals(View.GONE, pb_loading.getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.tv_point).getVisibility());

        rv_log.scrollToPosition(29);
        // Idling the main looper for 100 ms lets the scroll finish and the screen react to
        // reaching the end.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        // Reaching the last of the 30 rows asks for the next page and shows the loading bar
        // meanwhile.
        assertEquals(View.VISIBLE, pb_loading.getVisibility());
        Screens.waitUntil(() -> rv_log.getAdapter().getItemCount() == 35);
        // Example: 30 rows plus a 5-row page gives 35, with the new rows appended after position
        // 29.
        assertEquals(35, rv_log.getAdapter().getItemCount());

        rv_log.scrollToPosition(34);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals("Card 35", text(rv_log, 34, R.id.tv_name));
        assertEquals(View.GONE, rv_log.findViewHolderForAdapterPosition(34).itemView.findViewById(R.id.tv_point).getVisibility());
        // At the end of the short page the bar stays hidden, which is how the test checks that
        // paging stopped.
        assertEquals(View.GONE, pb_loading.getVisibility());
    }

    @Test
    public void pointLogShowsItsRowsWithPointsAndBackCloses() throws Exception
    {
        GachaLogActivity activity = open(new File("stubs/data"), false);
        RecyclerView rv_log = activity.findViewById(R.id.rv_log);

        Screens.waitUntil(() -> rv_log.getAdapter().getItemCount() == 3);
        // The rows are counted, but they must also be laid out before text() can read them.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));

        assertEquals(3, rv_log.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tv_point).getVisibility());
        assertEquals("Gacha", text(rv_log, 1, R.id.tv_name));
        // Position 1 is the second row; its points show as the signed text "-100".
        assertEquals("-100", text(rv_log, 1, R.id.tv_point));

        ((ViewGroup) activity.findViewById(R.id.tv_point).getParent()).getChildAt(0).performClick();
        // The back control is the first child of the header that holds the point text.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void failedRequestShowsTheErrorDialogWhoseOkClosesTheScreen() throws Exception
    {
        GachaLogActivity activity = open(empty.getRoot(), true);

        // The failed reply reaches the screen on a later main-thread pass, so the test waits until
        // the dialog is showing.
        Screens.waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        UDialog dialog = (UDialog) ShadowDialog.getLatestDialog();
        assertEquals(activity.getString(R.string.dialog_data_load_error), ((TextView) dialog.findViewById(R.id.tv_text)).getText().toString());

        // The single button reports number 3 to the dialog's listener, and the screen finishes on
        // it.
        dialog.findViewById(R.id.bt_single).performClick();
        assertTrue(activity.isFinishing());
    }
}
