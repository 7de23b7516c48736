/*
 * Shows the user's gacha point balance and opens two offerwalls from tappable rows. Creation
 * connects Tapjoy, and only after the connect succeeds is the "FreeCharge" placement requested.
 * The row click, the placement listener and the flags isTapShow and isTapDismiss work together so
 * content is shown at once when possible, or later once it loads or the previous content closes,
 * with a loading overlay shown meanwhile. Each resume asks the server for user info, decodes the
 * reply and refreshes both the shared UDefine.USER_GACHA_POINT and the label.
 */
package com.brivirio.activity;

import android.app.Activity;
import android.os.Bundle;
import android.util.Base64;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brivirio.retrofit.SingleClass;
import com.brivirio.single.yandere.R;
import com.brivirio.util.UDefine;
import com.brivirio.util.Util;
import com.jijon.util.UJson;
import com.jijon.util.UPreferences;
import com.jijon.util.UUtil;
import com.nextapps.naswall.NASWall;
import com.tapjoy.TJActionRequest;
import com.tapjoy.TJConnectListener;
import com.tapjoy.TJError;
import com.tapjoy.TJPlacement;
import com.tapjoy.TJPlacementListener;
import com.tapjoy.TJSetUserIDListener;
import com.tapjoy.Tapjoy;

import java.util.Hashtable;

import org.json.JSONObject;

public class FreeChargeActivity extends Activity implements View.OnClickListener
{
    private final String TAG = FreeChargeActivity.class.getSimpleName();

    private TextView tv_point;
    private RelativeLayout rl_nas, rl_tnk, rl_tapjoy, rl_loading;

    private TJPlacement mTJPlacement;
    /**
     * A pending show request: set when the Tapjoy row is tapped but content cannot be shown yet,
     * then cleared by onContentReady or onContentDismiss (which show the content) or by
     * onRequestFailure.
     */
    private boolean isTapShow;
    /**
     * True while no placement content is on screen; false from onContentShow until
     * onContentDismiss.
     */
    private boolean isTapDismiss;

    private SingleClass mClass;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        mClass = new SingleClass(this);

        // Runs before setContentView, so placement callbacks may arrive before rl_loading is
        // looked up; onRequestFailure checks it for null.
        initTapJoy();

        setContentView(R.layout.activity_freecharge);

        initDisplay();
    }

    @Override
    protected void onStart()
    {
        super.onStart();

        // 탭조이 시작
        Tapjoy.onActivityStart(this);
    }

    @Override
    protected void onStop()
    {
        // 탭조이 종료
        Tapjoy.onActivityStop(this);

        super.onStop();
    }

    @Override
    protected void onResume()
    {
        // Runs on every resume, so the balance is refreshed after returning from an offerwall.
        getNeedPointData();

        super.onResume();
    }

    @Override
    public void finish()
    {
        super.finish();
        // Closes with ani_popup_out and no enter animation for the screen underneath.
        overridePendingTransition(0, R.anim.ani_popup_out);
    }

    private void initDisplay()
    {
        tv_point = findViewById(R.id.tv_point);

        rl_nas = findViewById(R.id.rl_nas);
        rl_tnk = findViewById(R.id.rl_tnk);
        // The row stays hidden, and onClick has no branch for its id, so its listener never acts.
        rl_tnk.setVisibility(View.GONE);
        rl_tapjoy = findViewById(R.id.rl_tapjoy);

        rl_loading = findViewById(R.id.rl_loading);

        rl_nas.setOnClickListener(this);
        rl_tnk.setOnClickListener(this);
        rl_tapjoy.setOnClickListener(this);

        // Giving the overlay a listener makes it clickable, so while visible it takes taps that
        // would reach the rows beneath; onClick ignores its id.
        rl_loading.setOnClickListener(this);

        setMyPoint();
    }

    private void initTapJoy()
    {
        Hashtable<String, Object> connectFlags = new Hashtable<>();

        Tapjoy.setDebugEnabled(false);

        // The placement is created only on connect success; on failure mTJPlacement stays null
        // until the Tapjoy row is tapped.
        Tapjoy.connect(getApplicationContext(), "YOUR_TAPJOY_SDK_KEY", connectFlags, new TJConnectListener() {
            public void onConnectSuccess() {
                // connect 연결이 완료후 광고를 요청함.
                initTJPlaceMent();
            }
            public void onConnectFailure() {
            }
        });

        // The user id is the stored pref_deviceid_enc value, URL-encoded; the success and failure
        // callbacks are both ignored.
        Tapjoy.setUserID(UUtil.urlEncode(UPreferences.getString(this, getString(R.string.pref_deviceid_enc))), new TJSetUserIDListener()
        {
            @Override
            public void onSetUserIDSuccess()
            {

            }

            @Override
            public void onSetUserIDFailure(String error)
            {

            }
        });
    }

    private void initTJPlaceMent()
    {
        // Starts in the nothing-on-screen state so the first tap can show ready content directly.
        isTapDismiss = true;

        mTJPlacement = Tapjoy.getPlacement("FreeCharge", new TJPlacementListener()
        {
            @Override
            public void onRequestSuccess(TJPlacement placement)
            {

            }

            @Override
            public void onRequestFailure(TJPlacement p, TJError error)
            {
                // The request failed, so the pending show is dropped and the overlay hidden; the
                // view change is posted to the UI thread.
                isTapShow = false;

                if(isFinishing() == false)
                {
                    if (rl_loading != null)
                    {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run()
                            {
                                rl_loading.setVisibility(View.GONE);
                            }
                        });

                    }
                }
            }

            @Override
            public void onContentReady(TJPlacement placement)
            {
                // Shows only if the user asked; the flag is cleared first so a later ready event
                // does not show it again.
                if(isTapShow == true)
                {
                    isTapShow = false;
                    mTJPlacement.showContent();
                }
            }

            @Override
            public void onContentShow(TJPlacement placement)
            {
                // Requests the next content while this one is on screen, so a later tap may find
                // it ready.
                isTapDismiss = false;
                mTJPlacement.requestContent();
                rl_loading.setVisibility(View.GONE);
            }

            @Override
            public void onContentDismiss(TJPlacement placement)
            {
                isTapDismiss = true;

                // Covers a tap made while content was still showing: that content is shown again
                // once this one closes.
                if(isTapShow == true)
                {
                    isTapShow = false;
                    mTJPlacement.showContent();
                }
            }

            @Override
            public void onPurchaseRequest(TJPlacement placement, TJActionRequest request, String productId)
            {

            }

            @Override
            public void onRewardRequest(TJPlacement placement, TJActionRequest request, String itemId, int quantity)
            {

            }

            @Override
            public void onClick(TJPlacement placement)
            {

            }
        });

        mTJPlacement.requestContent();
    }

    private void setMyPoint()
    {
        // Formats the shared static balance into the my_point string.
        tv_point.setText(getString(R.string.my_point, UDefine.USER_GACHA_POINT));
    }

    // 유저 정보를 요청해 포인트를 갱신
    private void getNeedPointData()
    {
        mClass.sendBasic(UDefine.API_USERINFO, new SingleClass.onComlpetedListener()
        {
            @Override
            public void onComplete(byte[] pResult)
            {
                onCallResult(UDefine.API_USERINFO, pResult);
            }
        });
    }

    public void onCallResult(final int whatWork, final byte[] pResult)
    {
        if(pResult != null)
        {
            // Starts from the raw text; if Base64 decoding or decryption throws, the raw text is
            // parsed instead.
            String strResult = new String(pResult);

            try
            {
                byte[] temp_base64 = Base64.decode(pResult, Base64.DEFAULT);

                if (temp_base64 != null)
                {
                    strResult = new String(Util.getByteDecrypt(temp_base64));
                }
            } catch (Exception e)
            {

            }

            try
            {
                final JSONObject jsonObject = new JSONObject(strResult);
                // A missing state reads as "error", so only an explicit "success" updates the
                // balance. Example: {"state":"success","gacha_point":120} sets the balance to 120;
                // a missing gacha_point sets 0.
                String strState = UJson.getString(jsonObject, "state", "error");

                switch (whatWork)
                {
                    case UDefine.API_USERINFO:
                    {
                        if(strState.equals("success"))
                        {
                            UDefine.USER_GACHA_POINT = UJson.getInt(jsonObject, "gacha_point", 0);
                            setMyPoint();
                        }
                    }
                    break;
                }
            }
            catch (Exception e)
            {

            }
        }
    }

    public void onFinishClicked(View view)
    {
        finish();
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.rl_nas:
            {
                // 초기화
                NASWall.init(this, false);

                // Calls init on every tap, then opens the wall keyed by the device UUID plus a
                // fixed suffix.
                NASWall.open(this, UUtil.getDevicesUUID(this) + ":bp_single_yandere");
            }
            break;

            case R.id.rl_tapjoy:
            {
                // Creating the placement here also sets isTapDismiss to true and starts a content
                // request, so the next check falls to isContentReady.
                if(mTJPlacement == null)
                {
                    initTJPlaceMent();
                }

                // Nothing showing and ready: show now. Nothing showing and not ready: mark pending
                // and show the overlay so onContentReady shows it. Content still showing: mark
                // pending so onContentDismiss shows it again.
                if(isTapDismiss == true)
                {
                    if(mTJPlacement.isContentReady() == true)
                    {
                        mTJPlacement.showContent();
                    }
                    else
                    {
                        isTapShow = true;
                        rl_loading.setVisibility(View.VISIBLE);
                    }
                }
                else
                {
                    isTapShow = true;
                    rl_loading.setVisibility(View.VISIBLE);
                }
            }
            break;
        }
    }
}
