/*
 * The launch screen, reusing MainPreviewActivity with LiveWallpaperService named by its class
 * name.
 */
package com.xw.wallpaper.free;

/**
 * 启动页: 预览本应用的动态壁纸
 */
public class MainActivity extends MainPreviewActivity {

    @Override
    protected void setWallpaperName() {
        mClassName = LiveWallpaperService.class.getName();
    }
}
