/*
 * Shows a grid of ending images after first downloading any that are missing on disk. onCreate
 * gets the image names from Util.getEndingImage and calls startBookdown, which builds a URL table
 * with Util.setDownList and keeps only entries whose target file does not exist. It then either
 * shows a progress dialog while FileDownLoad fetches them or builds the grid at once. Tapping an
 * image opens GalleryViewActivity only when a preference flag for that image name is set;
 * otherwise a toast is shown.
 */
package com.brivirio.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.Toast;

import com.brivirio.adapter.GalleryListAdapter;
import com.brivirio.retrofit.down.DownLoadData;
import com.brivirio.retrofit.down.FileDownLoad;
import com.brivirio.signle.delicious.BuildConfig;
import com.brivirio.single.yandere.R;
import com.brivirio.util.UDefine;
import com.brivirio.util.Util;
import com.brivirio.view.UDialog;
import com.jijon.util.UPreferences;
import com.jijon.util.UUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.List;

public class GalleryActivity extends Activity
{
    private GridView gv_gallery;
    private GalleryListAdapter mGalleryListAdapter;
    private UDialog mUDialog;
    private List<String> mList;
    /**
     * Only one toast is kept: the previous one is cancelled before a new one is shown and again on
     * destroy.
     */
    private Toast mToast;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        setContentView(R.layout.activity_gallery);

        mList = Util.getEndingImage(this);
        mUDialog = new UDialog(this, true);

        startBookdown();
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();

        if(mToast != null)
        {
            mToast.cancel();
        }
    }

    private void initLayout()
    {
        gv_gallery = findViewById(R.id.gv_gallery);
        gv_gallery.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The key is the pref_event_img string with the image name appended; it defaults
                // to false, so images without the flag stay locked.
                boolean isPref = UPreferences.getBoolean(GalleryActivity.this, getString(R.string.pref_event_img) + mList.get(position), false);

                if (isPref) {
                    Intent intent = new Intent(GalleryActivity.this, GalleryViewActivity.class);
                    intent.putExtra(UUtil.getString(GalleryActivity.this, R.string.extra_gallery_name), mList.get(position));
                    startActivity(intent);
                } else {
                    showToast();
                }
            }
        });

        mGalleryListAdapter = new GalleryListAdapter(this, mList);
        gv_gallery.setAdapter(mGalleryListAdapter);
    }

    public void startBookdown()
    {
        // Only the keys are read below, each one a download URL.
        Hashtable<String, String> table = new Hashtable<>();
        String url = getString(R.string.url_down, BuildConfig.BOOK_ID_EPISODE);
        String sharedUrl = getString(R.string.url_shared);

        for(int i = 0; i < mList.size(); i++)
        {
            String strFileName = mList.get(i);

            // Empty names are skipped.
            if(!TextUtils.isEmpty(strFileName))
            {
                Util.setDownList(this, table, url, sharedUrl, strFileName);
            }
        }

        Enumeration<String> en = table.keys();

        // Only the files not yet on disk.
        final List<DownLoadData> downList = new ArrayList<>();

        try
        {
            // The enumeration advances once per table entry, so it is read exactly table.size()
            // times.
            for (int i = 0; i < table.size(); i++)
            {
                DownLoadData ld = new DownLoadData();

                String strHashKey = en.nextElement();
                // The file name is the text after the last "/"; a key without a slash is used
                // whole, since lastIndexOf gives -1 and the substring starts at 0.
                String strImageName = strHashKey.substring(strHashKey.lastIndexOf("/") + 1, strHashKey.length());
                String strPath = "";

                // 폴더 구분
                if (UDefine.isSharedFile(strImageName))
                {
                    strPath = UDefine.SHARED_PATH(this);
                }
                else
                {
                    strPath = UDefine.RES_PATH(this);
                }

                ld.strSaveFileName = strImageName;
                ld.strSavePath = strPath;
                ld.strUrl = strHashKey;

                File file = new File(ld.strSavePath, ld.strSaveFileName);

                // Existing files are skipped, so reopening the gallery downloads only what is
                // missing.
                if (!file.exists())
                {
                    downList.add(ld);
                }
            }
        }catch (Exception e)
        {

        }

        // If an exception stopped the loop early, the entries collected so far are still
        // downloaded.
        int nMax = downList.size();

        if(nMax > 0)
        {
            mUDialog.setTitle(getString(R.string.dialog_progress_title));
            mUDialog.setProgress(getString(R.string.dialog_progress_text), getString(R.string.dialog_progress_help), 0, nMax);
            // The dialog's progress runs from 0 to the number of files to fetch, and it cannot be
            // cancelled.
            mUDialog.setButton((byte) 3);
            mUDialog.setCancelable(false);
            mUDialog.showDialog();

            new FileDownLoad(this, 0, downList, new FileDownLoad.OnDownloadTaskListener() {
                @Override
                public void onDownloadError(int nError, int nErrorCode) {

                }

                @Override
                public void onDownloadSize(int nDown, int nSize) {

                }

                @Override
                public void onDownloadCount(int nCurrentCount, int nMaxCount) {
                    // Adds one to the reported count: a reported 0 sets progress 1 of nMax.
                    mUDialog.setProgress(nCurrentCount + 1);
                }

                @Override
                public void onDownloadCancel(int nDownCount) {

                }

                @Override
                public void onDownloadcompleted() {
                    // The dialog is dismissed only while the activity is still alive.
                    if(!isFinishing())
                    {
                        mUDialog.cancel();
                    }

                    // initLayout touches views, so it is posted to the main looper.
                    new Handler(Looper.getMainLooper()).post(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            initLayout();
                        }
                    });
                }
            });
        }
        else
        {
            // Nothing to download, so the grid is built at once.
            initLayout();
        }
    }

    private void showToast()
    {
        if(mToast != null)
        {
            mToast.cancel();
        }

        // The helper's result is null-checked before showing.
        mToast = Util.showCustomToast(this, getString(R.string.toast_picture_close), Toast.LENGTH_SHORT);

        if(mToast != null)
        {
            mToast.show();
        }
    }

    public void onFinishClicked(View view)
    {
        finish();
    }
}
