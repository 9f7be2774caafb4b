/*
 * The app's live wallpaper service; it uses the createRendererWrapper hook of
 * E3dLiveWallpaperService to supply a WallpaperWrapper, built with a Handler on the calling
 * thread's looper, as its renderer wrapper.
 */
package com.xw.wallpaper.free;

import android.os.Handler;

import com.melvinia.core.JellyFishNativeWrapper;
import com.melvinia.core.wallpaper.E3dLiveWallpaperService;
import com.xw.wallpaper.wrapper.WallpaperWrapper;

/**
 * 本应用的动态壁纸服务
 */
public class LiveWallpaperService extends E3dLiveWallpaperService {

    @Override
    protected JellyFishNativeWrapper createRendererWrapper() {
        return new WallpaperWrapper(this, new Handler());
    }
}
