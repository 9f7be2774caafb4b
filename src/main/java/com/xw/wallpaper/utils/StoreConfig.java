/*
 * The external-storage directory where live wallpaper zip packs are stored. It is computed once
 * when the class loads and ends with a separator, so a file name can be appended directly.
 */
package com.xw.wallpaper.utils;

import android.os.Environment;

import java.io.File;

public class StoreConfig {
    /** 动态壁纸资源包(zip)的保存目录 */
    public static final String FOLDER_LIVE_WALLPAPER_NAME = Environment.getExternalStorageDirectory().getAbsolutePath()
            + File.separator + "xwallpaper" + File.separator + "livewallpaper" + File.separator;
}
