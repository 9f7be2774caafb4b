// Stand-in for the xckevin download library (not served here): a small working HTTP downloader.
package com.xckevin.download;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class DownloadManager {
    private static final int TIMEOUT_MS = 10000;

    private final ExecutorService executor = Executors.newSingleThreadExecutor();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public DownloadManager() {
    }

    public void addDownloadTask(final DownloadTask task, final DefaultDownloadListener listener) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                final boolean ok = download(task, listener);
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (listener == null) {
                            return;
                        }
                        if (ok) {
                            listener.onDownloadSuccessed(task);
                        } else {
                            listener.onDownloadFailed(task);
                        }
                    }
                });
            }
        });
    }

    private boolean download(final DownloadTask task, final DefaultDownloadListener listener) {
        if (task.getUrl() == null || task.getDownloadSavePath() == null) {
            return false;
        }
        File target = new File(task.getDownloadSavePath());
        File tmp = new File(task.getDownloadSavePath() + ".tmp");
        HttpURLConnection conn = null;
        try {
            File parent = target.getParentFile();
            if (parent != null && !parent.isDirectory() && !parent.mkdirs()) {
                throw new IOException("cannot create " + parent);
            }
            conn = (HttpURLConnection) new URL(task.getUrl()).openConnection();
            conn.setRequestMethod("GET");
            conn.setConnectTimeout(TIMEOUT_MS);
            conn.setReadTimeout(TIMEOUT_MS);
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + conn.getResponseCode());
            }
            final long total = conn.getContentLength();
            long done = 0;
            try (InputStream in = conn.getInputStream(); OutputStream out = new FileOutputStream(tmp)) {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                    done += n;
                    final long reported = done;
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (listener != null) {
                                listener.onDownloadUpdated(task, reported, total);
                            }
                        }
                    });
                }
            }
            if (!tmp.renameTo(target) && !(target.delete() && tmp.renameTo(target))) {
                throw new IOException("cannot rename " + tmp + " to " + target);
            }
            return true;
        } catch (IOException | RuntimeException e) {
            tmp.delete();
            return false;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }
}
