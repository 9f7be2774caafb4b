/*
 * Opens a system screen for choosing a live wallpaper, trying three intents from most to least
 * specific. A toast in Chinese or English is shown when none resolves.
 */
package com.melvinia.core.utils;

import android.app.Activity;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.text.TextUtils;
import android.widget.Toast;

import java.util.List;
import java.util.Locale;

public class LwpTools {

    /**
     * Returns true after starting an activity with request code 1, which the caller sees in
     * onActivityResult. Returns false for an empty package name or when no screen resolves.
     */
    public static boolean setMyWallpaper(Activity act, String packageName, String class_name) {
        if (TextUtils.isEmpty(packageName))
            return false;
        Intent intent = new Intent();
        // 第一选择，直接跳转动态壁纸预览page
        intent.setAction(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER);
        // With a null class name, the first intent has no component and is the same as the second
        // choice.
        if (class_name != null) {
            intent.putExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT,
                    new ComponentName(packageName, class_name));
        }
        if (!isIntentAvailable(act, intent)) {
            // 第二选择，跳转系统动态壁纸设置页
            intent = new Intent();
            intent.setAction(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER);
            if (!isIntentAvailable(act, intent)) {
                // 第三选择，跳转手机壁纸系统设置页
                intent = new Intent();
                intent.setAction(WallpaperManager.ACTION_LIVE_WALLPAPER_CHOOSER);
            }
        }
        // Only this check tests the chooser intent; a false result means all three choices failed.
        if (isIntentAvailable(act, intent)) {
            act.startActivityForResult(intent, 1);
            return true;
        } else {
            Locale locale = Locale.getDefault();
            String message;
            // Only exact zh_CN and zh_TW default locales get Chinese, since PRC equals
            // SIMPLIFIED_CHINESE and TAIWAN equals TRADITIONAL_CHINESE. For example, zh_HK shows
            // English.
            if (Locale.SIMPLIFIED_CHINESE.equals(locale)
                    || Locale.PRC.equals(locale)
                    || Locale.TRADITIONAL_CHINESE.equals(locale) || Locale.TAIWAN.equals(locale)) {
                message = "你的手机貌似不支持程序设置壁纸,去系统设置壁纸";
            } else {
                message = "Sorry! Your Phone looks like NOT support Live Wallpaper from The App.";
            }
            Toast.makeText(act, message, Toast.LENGTH_LONG).show();
            return false;
        }
    }

    /**
     * 判断Intent是否存在
     */
    public static boolean isIntentAvailable(Context context, Intent intent) {
        if (context == null || intent == null) {
            return false;
        }
        // MATCH_DEFAULT_ONLY keeps only activities that accept CATEGORY_DEFAULT, the ones an
        // implicit start can launch.
        List<ResolveInfo> list = context.getPackageManager().queryIntentActivities(intent,
                PackageManager.MATCH_DEFAULT_ONLY);
        if (list != null && list.size() > 0) {
            return true;
        }
        return false;
    }
}
