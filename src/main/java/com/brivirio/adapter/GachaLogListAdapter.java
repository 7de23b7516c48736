/*
 * Keeps its own copy of log rows and binds each row to the row layout's three text views, hiding
 * the point column when the adapter was built for the gacha log. Rows arrive once through the
 * constructor and later pages through add. add appends to the end and announces only the new
 * range, so rows already on screen stay bound.
 */
package com.brivirio.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.brivirio.data.GachaLogData;
import com.brivirio.single.yandere.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of the gacha log (name and date) or of the point log (with the points too).
 */
public class GachaLogListAdapter extends RecyclerView.Adapter<GachaLogListAdapter.ViewHolder>
{
    private final Context mContext;
    private final boolean isGachaLog;
    /**
     * Rows are copied into this list, not kept by reference, so later changes to the caller's list
     * never reach the adapter unannounced.
     */
    private final List<GachaLogData> mList = new ArrayList<>();

    public GachaLogListAdapter(Context context, boolean isGachaLog, List<GachaLogData> list)
    {
        mContext = context;
        this.isGachaLog = isGachaLog;

        // A null list leaves the adapter empty instead of failing.
        if (list != null)
        {
            mList.addAll(list);
        }
    }

    // 다음 페이지를 목록 끝에 붙인다.
    public void add(List<GachaLogData> list)
    {
        // Example: with 30 rows shown and a 5-row page, nStart is 30 and positions 30 to 34 are
        // announced as inserted. Unlike the constructor, this method needs a non-null list.
        int nStart = mList.size();
        mList.addAll(list);
        notifyItemRangeInserted(nStart, list.size());
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.row_gacha_log, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position)
    {
        GachaLogData data = mList.get(position);

        holder.tv_name.setText(data.strName);
        holder.tv_date.setText(data.strDate);
        holder.tv_point.setText(String.valueOf(data.nPoint));
        // Visibility is set on every bind, so a recycled holder never keeps a stale state; the
        // mode is fixed per adapter, so all rows show or hide the column alike.
        holder.tv_point.setVisibility(isGachaLog ? View.GONE : View.VISIBLE);
    }

    @Override
    public int getItemCount()
    {
        return mList.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder
    {
        final TextView tv_name, tv_date, tv_point;

        ViewHolder(View view)
        {
            super(view);
            tv_name = view.findViewById(R.id.tv_name);
            tv_date = view.findViewById(R.id.tv_date);
            tv_point = view.findViewById(R.id.tv_point);
        }
    }
}
