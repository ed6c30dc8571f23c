/*
 * State of one update download: states are 0 none, 1 waiting, 2 downloading, 3 paused, 4 done,
 * 5 failed; size and currentPosition are in bytes.
 */
package com.telmevia.sdk.services.bean;

import android.os.Environment;

import java.io.File;

public class DownloadInfo {

    public static final int STATE_NONE = 0;
    public static final int STATE_WAITING = 1;
    public static final int STATE_DOWNLOADING = 2;
    public static final int STATE_PAUSED = 3;
    public static final int STATE_DONE = 4;
    public static final int STATE_FAILED = 5;

    public String id;
    public String downloadUrl;
    /**
     * size stays "0" when the server sends none, and it is text, so it must be parsed before it is
     * compared with currentPosition.
     */
    public String size = "0";
    /**
     * An int holds at most Integer.MAX_VALUE, about 2 GB, of progress.
     */
    public int currentPosition;
    public int currentState = STATE_NONE;
    public String filePath;

    public static DownloadInfo createFromAppInfo(InitBean bean) {
        DownloadInfo info = new DownloadInfo();
        // bean.getData() is read several times, so a null data throws a NullPointerException here.
        info.id = bean.getData().getAppId();
        info.downloadUrl = bean.getData().getDownloadUrl();
        if (bean.getData().getSize() != null) {
            info.size = bean.getData().getSize();
        }
        // The file is named after the app id at the root of external storage, so the id "1001"
        // gives "1001.apk", and every download with the same id maps to that one path.
        info.filePath = new File(Environment.getExternalStorageDirectory(), info.id + ".apk").getAbsolutePath();
        return info;
    }
}
