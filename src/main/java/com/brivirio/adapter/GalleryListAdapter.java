/*
 * Fills a grid with one image cell per ending name, and a preference flag per name decides what
 * the cell shows. A reached ending loads the file stored under the shared or resource folder by
 * the name's hashed form. Any other ending shows the lock. Views are recycled through convertView,
 * which is why the lock branch clears any earlier load.
 */
package com.brivirio.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.brivirio.single.yandere.R;
import com.brivirio.util.UDefine;
import com.brivirio.util.Util;
import com.bumptech.glide.Glide;
import com.jijon.util.UPreferences;

import java.io.File;
import java.util.List;

/**
 * Grid cells of the ending illustrations: the stored image of a reached ending, the lock of one
 * not reached yet.
 */
public class GalleryListAdapter extends BaseAdapter
{
    private final Context mContext;
    /**
     * Kept by reference, not copied, so a change to the caller's list shows only after the grid is
     * told to refresh.
     */
    private final List<String> mList;

    public GalleryListAdapter(Context context, List<String> list)
    {
        mContext = context;
        mList = list;
    }

    @Override
    public int getCount()
    {
        return mList.size();
    }

    @Override
    public Object getItem(int position)
    {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position)
    {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        // The row layout's root must itself be an ImageView for this cast; a recycled view is
        // reused as it is.
        ImageView view = (ImageView) (convertView != null ? convertView : LayoutInflater.from(mContext).inflate(R.layout.row_gallery, parent, false));
        String strName = mList.get(position);

        // The key is the pref_event_img string followed by the ending name, e.g. that prefix plus
        // "ev_end_01"; a missing key counts as not reached.
        if (UPreferences.getBoolean(mContext, mContext.getString(R.string.pref_event_img) + strName, false))
        {
            String strPath = UDefine.isSharedFile(strName) ? UDefine.SHARED_PATH(mContext) : UDefine.RES_PATH(mContext);
            // A missing or unreadable file shows the empty drawable, not the lock, so a reached
            // ending never looks locked.
            Glide.with(mContext).load(new File(strPath, Util.getHashCode(strName))).error(R.drawable.empty).into(view);
        }
        else
        {
            // A recycled cell drops the load it had, so the lock stays.
            Glide.clear(view);
            view.setImageResource(R.drawable.lock);
        }

        return view;
    }
}
