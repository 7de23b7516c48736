/*
 * Lists gacha history page by page in a RecyclerView and loads more as the user scrolls near the
 * end. An intent extra chooses between the gacha log and the gacha point log, which picks the API,
 * the adapter mode and whether tv_point is shown. sendGachaLog issues every request; isSend blocks
 * overlapping ones, isLastList stops paging after a short page, and nNextPageIndex tracks the next
 * page. onCallResult decodes the reply, appends rows and clears isSend; a null reply opens an
 * error dialog whose button closes the screen.
 */
package com.brivirio.activity;

import android.app.Activity;
import android.os.Bundle;
import android.util.Base64;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.brivirio.adapter.GachaLogListAdapter;
import com.brivirio.data.GachaLogData;
import com.brivirio.retrofit.SingleClass;
import com.brivirio.single.yandere.R;
import com.brivirio.util.UDefine;
import com.brivirio.util.Util;
import com.brivirio.view.UDialog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

public class GachaLogActivity extends Activity implements UDialog.UDialogClickListener
{
    private final String TAG = GachaLogActivity.class.getSimpleName();

    /**
     * True for the gacha log, false for the point log; stays false when the extra or the bundle is
     * missing.
     */
    private boolean isGachaLog;

    /**
     * True from sending a request until onCallResult runs; scroll-triggered loads in between are
     * ignored.
     */
    private boolean isSend;
    /**
     * Once set it is never cleared, so this instance requests no more pages.
     */
    private boolean isLastList;

    private SingleClass mClass;

    // REQUEST 한 결과로 만들어진 로그 리스트를 보여줄 데이터 리스트
    private GachaLogListAdapter mGachaLogListAdapter;
    private RecyclerView rv_log;
    /**
     * Expected page size: a page with fewer rows is the last. Example: 30 rows means more may
     * follow; 12 rows ends paging.
     */
    private final int CARD_LIMIT = 30;
    /**
     * Set to pageIndex + 1 when a request is sent, not when its reply arrives.
     */
    private int nNextPageIndex;
    private ProgressBar pb_loading;

    // Layout 매니저
    private LinearLayoutManager mLinearLayoutManager;

    // 다이얼로그 타입
    private final int DIALOG_TIMEOUT = 0;
    private final int DIALOG_DATA_ERROR = 1;
    private final int DIALOG_DISCONNECT = 2;
    /**
     * Remembers which dialog is open so onClick knows what its button answers.
     */
    private int nDialogType;

    // 다이얼로그
    private UDialog mUDialog;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        Bundle bundle = getIntent().getExtras();

        if(bundle != null)
        {
            isGachaLog = bundle.getBoolean(getString(R.string.extra_gacha_log));
        }

        setContentView(R.layout.activity_gacha_log);

        mClass = new SingleClass(this);

        mUDialog = new UDialog(this, true);
        mUDialog.setUDialogClickListener(this);

        initDisplay();
        // Pages start at index 0.
        sendGachaLog(0);
    }

    private void initDisplay()
    {
        // The point label is shown only in point-log mode.
        if(isGachaLog == false)
        {
            TextView tv_point = findViewById(R.id.tv_point);
            tv_point.setVisibility(View.VISIBLE);
        }

        pb_loading = findViewById(R.id.pb_loading);

        mLinearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);

        rv_log = findViewById(R.id.rv_log);
        rv_log.setLayoutManager(mLinearLayoutManager);
        rv_log.setHasFixedSize(true);

        mGachaLogListAdapter = new GachaLogListAdapter(this, isGachaLog, null);
        rv_log.setAdapter(mGachaLogListAdapter);
        rv_log.addOnScrollListener(new RecyclerView.OnScrollListener()
        {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy)
            {
                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                int nLastVisibleItem = layoutManager.findLastCompletelyVisibleItemPosition();
                // Example: with 30 rows nMax is 29, so a load starts once the last fully visible
                // position exceeds 14. A list of zero or one row never triggers it, and isSend
                // keeps repeated scroll events to one request.
                int nMax = recyclerView.getAdapter().getItemCount() - 1;
                int nSizeHalf = 15;

                if (nMax > 0)
                {
                    if (nLastVisibleItem > (nMax - nSizeHalf))
                    {
                        sendGachaAdd();
                    }
                }
            }
        });
    }

    private List<GachaLogData> getGachaLog(JSONArray jsonArray)
    {
        List<GachaLogData> list = new ArrayList<>();

        // Each entry is parsed on its own; a malformed one is skipped and the rest kept.
        for (int i = 0; i < jsonArray.length(); i++)
        {
            try
            {
                GachaLogData data = new GachaLogData(jsonArray.getJSONObject(i));
                list.add(data);
            }
            catch (Exception e)
            {

            }
        }

        return list;
    }

    private void sendGachaAdd()
    {
        sendGachaLog(nNextPageIndex);
    }

    private void sendGachaLog(final int pageIndex)
    {
        if(!isSend)
        {
            if(!isLastList)
            {
                isSend = true;
                nNextPageIndex = pageIndex + 1;

                pb_loading.setVisibility(View.VISIBLE);

                // The page index goes to the server as a string.
                mClass.sendBasic((isGachaLog?UDefine.API_GACHA_LOG:UDefine.API_GACHA_POINT_LOG), pageIndex + "", new SingleClass.onComlpetedListener()
                {
                    @Override
                    public void onComplete(byte[] pResult)
                    {
                        onCallResult(isGachaLog?UDefine.API_GACHA_LOG:UDefine.API_GACHA_POINT_LOG, pResult);
                    }
                });

            }
        }
    }

    public void onFinishClicked(View view)
    {
        finish();
    }

    public void onEmptyClicked(View view)
    {

    }

    public void onCallResult(final int whatWork, final byte[] pResult)
    {
        if(pResult != null)
        {
            String strResult = new String(pResult);

            // Hidden for any non-null reply, even one that fails to parse.
            pb_loading.setVisibility(View.GONE);

            try
            {
                // Same fallback as elsewhere: if Base64 decoding or decryption throws, the raw
                // text is parsed as is.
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
                // The reply must be a JSON array of entries; if parsing fails the list is left
                // unchanged and paging is not stopped.
                final JSONArray jsonArray = new JSONArray(strResult);

                switch (whatWork) {
                    case UDefine.API_GACHA_LOG:
                    case UDefine.API_GACHA_POINT_LOG: {
                        // The short-page check uses the raw array length, counting entries that
                        // getGachaLog later skips.
                        if (jsonArray.length() < CARD_LIMIT) {
                            isLastList = true;
                        }

                        mGachaLogListAdapter.add(getGachaLog(jsonArray));
                    }
                    break;
                }
            } catch (Exception e)
            {

            }
        }else{
            showUDialog(DIALOG_DATA_ERROR);
        }

        // Cleared on every path, including errors, so the next scroll can request again.
        isSend = false;
    }

    /**
     * One shared dialog; each known type sets text, a single OK button and no cancel, and the
     * title is set for all.
     */
    private void showUDialog(int nDialogType)
    {
        if(mUDialog == null)
        {
            return;
        }

        this.nDialogType = nDialogType;

        switch (this.nDialogType)
        {
            case DIALOG_TIMEOUT:
            {
                mUDialog.setText(getString(R.string.dialog_timeout));
                mUDialog.setButton(getString(R.string.dialog_btn_ok));
                mUDialog.setCancel(false);
            }
            break;

            case DIALOG_DATA_ERROR:
            {
                mUDialog.setText(getString(R.string.dialog_data_load_error));
                mUDialog.setButton(getString(R.string.dialog_btn_ok));
                mUDialog.setCancel(false);
            }
            break;

            case DIALOG_DISCONNECT:
            {
                mUDialog.setText(getString(R.string.dialog_disconnect));
                mUDialog.setButton(getString(R.string.dialog_btn_ok));
                mUDialog.setCancel(false);
            }
            break;
        }

        mUDialog.setTitle(getString(R.string.dialog_noti));
        mUDialog.showDialog();
    }

    @Override
    public void onClick(UDialog dialog, int nWhich)
    {
        switch (nWhich)
        {
            // Only button value 3 is handled; for each of the three dialog types it closes the
            // activity.
            case 3:
            {
                switch (this.nDialogType)
                {
                    case DIALOG_TIMEOUT:
                    case DIALOG_DATA_ERROR:
                    case DIALOG_DISCONNECT:
                    {
                        finish();
                    }
                    break;
                }
            }
            break;
        }
    }
}
