// Stand-in for the xckevin download library (not served here): callbacks, all run on the main thread.
package com.xckevin.download;

import android.util.Log;

public class DefaultDownloadListener {
    public void onDownloadUpdated(DownloadTask task, long downloadedSize, long totalSize) {
    }

    public void onDownloadSuccessed(DownloadTask task) {
    }

    public void onDownloadFailed(DownloadTask task) {
        Log.w("DownloadManager", "download failed: " + task.getUrl());
    }
}
