/*
 * Shared base for the native renderer wrappers, holding the list of outstanding XWRequest objects,
 * notifications keyed by id and the notification service. loadExtraScene cancels and clears every
 * pending request before the superclass loads the scene. setupAudio reads the audio preference and
 * pushes it either to every live wallpaper engine's wrapper or to this wrapper alone, depending on
 * the isWallpaper flag passed by the subclass. The surface and pause/resume overrides delegate to
 * the superclass.
 */
package com.xw.wallpaper.wrapper;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.widget.RemoteViews;

import com.melvinia.core.JellyFishNativeWrapper;
import com.melvinia.core.utils.GlobalConfig;
import com.melvinia.core.wallpaper.E3dLiveWallpaperService;
import com.xw.wallpaper.request.XWRequest;
import com.xw.wallpaper.utils.DynamicLoader;
import com.xw.wallpaper.utils.XWPrefers;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public abstract class BaseWrapper extends JellyFishNativeWrapper {

    public static final String CELL_UP_DISPLAY_URL = "method=display";
    public static int count = 0;

    /**
     * Requests started by subclasses; cancelRequest cancels each one and then empties the list.
     */
    protected ArrayList<XWRequest> mXWRequestLists;
    /**
     * Notifications keyed by download id, filled by setupNotification.
     */
    protected Map<String, Notification> map;
    /**
     * Stays null if the notification service is unavailable, in which case notifications are built
     * but not posted.
     */
    private NotificationManager manager;
    private DynamicLoader dynamicLoader;
    protected String mCurrentLWPPackname = "";// 当前metadata.key的值

    /**
     * True for the live wallpaper variant, where audio settings must reach every engine rather
     * than only this wrapper.
     */
    boolean isWallpaper = false;

    public BaseWrapper(Context context, Handler handle, boolean isWallpaper) {
        super(context, handle);

        map = new HashMap<String, Notification>();
        mXWRequestLists = new ArrayList<XWRequest>();
        manager = null;

        this.isWallpaper = isWallpaper;

        dynamicLoader = DynamicLoader.getInstance(mContext);

        Object service = mContext.getSystemService(Context.NOTIFICATION_SERVICE);
        if (service != null) {
            manager = (NotificationManager) service;
        }
    }

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        super.onSurfaceCreated(gl, config);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onSurfaceDestroyed() {
        super.onSurfaceDestroyed();
    }

    @Override
    public void loadExtraScene() {
        // Pending requests are cancelled first so none remain outstanding while the next scene
        // loads.
        cancelRequest();
        super.loadExtraScene();
    }

    protected void cancelRequest() {
        // A null or empty list is a no-op.
        if (mXWRequestLists != null && mXWRequestLists.size() > 0) {
            for (XWRequest request : mXWRequestLists) {
                request.cancel();
            }
            mXWRequestLists.clear();
        }
    }

    /**
     * Builds a progress notification starting at 0% with the current time as HH:mm, stores it in
     * map under id, and posts it with holoCount as the notification id, so a later post with the
     * same holoCount replaces it. Icon, strings, layout and view ids are looked up by name through
     * dynamicLoader.
     */
    private void setupNotification(String id, String name, int holoCount) {
        Calendar c = Calendar.getInstance();
        int hour = c.get(Calendar.HOUR_OF_DAY);
        int minute = c.get(Calendar.MINUTE);

        Notification n = new Notification(dynamicLoader.getDrawable("icon"), mContext.getResources()
                .getText(dynamicLoader.getString("downloading")) + name,
                System.currentTimeMillis());

        n.contentView = new RemoteViews(mContext.getPackageName(),
                dynamicLoader.getLayout("notification_item_progress"));
        n.contentView.setProgressBar(dynamicLoader.getId("notification_progressBar"), 100, 0,
                false);
        n.contentView.setTextViewText(dynamicLoader.getId("notification_textView"), mContext
                .getResources().getText(dynamicLoader.getString("downloading"))
                + name);
        n.contentView.setTextViewText(dynamicLoader.getId("progress_textView"), "0%");

        String hourText = "" + hour;
        String minuteText = "" + minute;
        // Pads single digits with a zero so 9:05 shows as 09:05.
        if (hour < 10) {
            hourText = "0" + hour;
        }
        if (minute < 10) {
            minuteText = "0" + minute;
        }
        n.contentView.setTextViewText(dynamicLoader.getId("textView_time"), hourText + ":"
                + minuteText);

        map.put(id, n);

        // Tapping reopens the class of mContext; FLAG_CANCEL_CURRENT replaces any earlier
        // PendingIntent with request code 0 for the same intent.
        Intent startIntent = new Intent(mContext, mContext.getClass());
        n.contentIntent = PendingIntent.getActivity(mContext, 0, startIntent,
                PendingIntent.FLAG_CANCEL_CURRENT);
        if (manager != null) {
            manager.notify(holoCount, n);
        }
    }

    protected void setupAudio() {
        // Without a setting item, voice is enabled unconditionally and the stored preference is
        // ignored.
        if (mSettingItem != null) {
            boolean isEnableAudios = XWPrefers.getWallpaperAudio(mContext);
            GlobalConfig.newInstance().setVoiceEnable(isEnableAudios);
            if (isWallpaper) {
                // 设置所有的引擎
                synchronized (E3dLiveWallpaperService.engines) {
                    for (WeakReference<E3dLiveWallpaperService.E3dGLEngine> weakReference : E3dLiveWallpaperService.engines) {
                        E3dLiveWallpaperService.E3dGLEngine engine = weakReference.get();
                        if (engine != null) {
                            if (engine.getGLSurfaceView() != null) {
                                JellyFishNativeWrapper jellyFishWrapper = engine
                                        .getJellyFishWrapper();
                                if (jellyFishWrapper != null) {
                                    jellyFishWrapper.enableAudios(isEnableAudios);
                                }
                            }
                        }
                    }
                }
            } else {
                enableAudios(isEnableAudios);
            }

        } else {
            GlobalConfig.newInstance().setVoiceEnable(true);
        }
    }

}
