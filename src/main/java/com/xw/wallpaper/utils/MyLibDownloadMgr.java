/*
 * A process-wide holder for one DownloadManager, created lazily by the synchronized instance
 * method so that concurrent first calls share a single object.
 */
package com.xw.wallpaper.utils;

import android.content.Context;

import com.xckevin.download.DownloadManager;

public class MyLibDownloadMgr {
    private static MyLibDownloadMgr instance = null;
    /**
     * Built together with the holder, so every caller of getDownloadManager gets this same
     * manager.
     */
    private final DownloadManager downloadManager = new DownloadManager();

    private MyLibDownloadMgr() {
    }

    public static synchronized MyLibDownloadMgr instance(Context context) {
        if (instance == null) {
            instance = new MyLibDownloadMgr();
        }
        return instance;
    }

    public DownloadManager getDownloadManager() {
        return downloadManager;
    }
}
