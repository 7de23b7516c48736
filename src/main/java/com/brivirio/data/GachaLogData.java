package com.brivirio.data;

import com.jijon.util.UJson;

import org.json.JSONObject;

/**
 * One row of the gacha log or the point log.
 */
public class GachaLogData
{
    public String strName;
    public String strDate;
    public int nPoint;

    /**
     * A missing field reads as empty text or as 0 points.
     */
    public GachaLogData(JSONObject json)
    {
        strName = UJson.getString(json, "name", "");
        strDate = UJson.getString(json, "date", "");
        nPoint = UJson.getInt(json, "point", 0);
    }
}
