/*
 * Robolectric tests of the free charge screen against a local HTTP server that Screens starts over
 * the stubs/data folder. setUp clears the static cached point. tearDown stops the server and sets
 * Tapjoy's static content flag back, so no test's state carries into the next. The tests cover the
 * point text before and after resume, clicks on each offerwall row and on the back control, and
 * the loading view after a Tapjoy request that finds no content.
 */
package com.brivirio.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brivirio.single.yandere.R;
import com.brivirio.util.UDefine;
import com.jijon.util.UUtil;
import com.sun.net.httpserver.HttpServer;
import com.tapjoy.TJPlacement;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class FreeChargeActivityTest
{
    private HttpServer server;

    @Before
    public void setUp() throws Exception
    {
        // USER_GACHA_POINT is static, so a value left by an earlier test would break the first
        // assertion below.
        UDefine.USER_GACHA_POINT = 0;
        server = Screens.startServer(new File("stubs/data"));
    }

    @After
    public void tearDown()
    {
        // hasContent is static, so it is set back after every test, including the one that turns
        // it off.
        TJPlacement.hasContent = true;
        server.stop(0);
    }

    @Test
    public void showsTheCachedPointThenTheServersOnResume() throws Exception
    {
        // Only create runs here, so the text reflects the cached point of 0 before any server
        // reply.
        ActivityController<FreeChargeActivity> controller = Robolectric.buildActivity(FreeChargeActivity.class).create();
        FreeChargeActivity activity = controller.get();
        TextView tv_point = activity.findViewById(R.id.tv_point);
        assertEquals(activity.getString(R.string.my_point, 0), tv_point.getText().toString());

        controller.start().resume().visible();
        // The reply arrives asynchronously after resume, so the test polls the static point until
        // it holds the served 1500.
        Screens.waitUntil(() -> UDefine.USER_GACHA_POINT == 1500);

        assertEquals(activity.getString(R.string.my_point, 1500), tv_point.getText().toString());
    }

    @Test
    public void rowsOpenTheirOfferwallsAndBackCloses()
    {
        FreeChargeActivity activity = Robolectric.setupActivity(FreeChargeActivity.class);

        activity.findViewById(R.id.rl_nas).performClick();
        // The expected log message joins UUtil's device id with a fixed suffix.
        assertEquals("open " + UUtil.getDevicesUUID(activity) + ":bp_single_yandere", ShadowLog.getLogsForTag("NASWall").get(0).msg);

        activity.findViewById(R.id.rl_tapjoy).performClick();
        assertEquals("showContent FreeCharge", ShadowLog.getLogsForTag("Tapjoy").get(0).msg);
        // After Tapjoy content is shown, the loading view is hidden again.
        assertEquals(View.GONE, activity.findViewById(R.id.rl_loading).getVisibility());

        ((ViewGroup) activity.findViewById(R.id.rl_nas).getParent()).getChildAt(0).performClick();
        // The back control is the first child of the rows' parent; clicking it finishes the screen
        // with the popup-out exit animation.
        assertTrue(activity.isFinishing());
        assertEquals(R.anim.ani_popup_out, shadowOf(activity).getPendingTransitionExitAnimationResourceId());
    }

    @Test
    public void aFailedTapjoyRequestHidesTheLoadingView()
    {
        // Set before the screen starts, so the request made during setup already reports no
        // content.
        TJPlacement.hasContent = false;
        FreeChargeActivity activity = Robolectric.setupActivity(FreeChargeActivity.class);

        assertEquals(View.GONE, activity.findViewById(R.id.rl_loading).getVisibility());
    }
}
