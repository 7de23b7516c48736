package com.brivirio.retrofit.down;

/**
 * One file to download: its URL and where it is saved.
 */
public class DownLoadData
{
    /**
     * strSavePath is the folder, created if missing; strSaveFileName is the file inside it.
     */
    public String strSaveFileName;
    public String strSavePath;
    public String strUrl;
}
