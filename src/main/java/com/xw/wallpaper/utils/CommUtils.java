/*
 * Static Android helpers used across the app: pixel and screen metrics, checks for an installed
 * package or a network, launching an app or its Google Play page, sharing a Play link, and reading
 * the device ID, memory, locale, manifest metadata and version code. Every method needs a Context
 * except getStatusHeight and getLocale. When a package or activity cannot be found, the methods
 * return false, null or 0, or do nothing, instead of throwing.
 */
package com.xw.wallpaper.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Point;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.provider.Settings;
import android.text.format.Formatter;
import android.view.WindowManager;

import com.melvinia.core.utils.LwpTools;

import java.util.Locale;

public class CommUtils {

    public static int dip2px(Context context, float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds to the nearest pixel; at density 2.75, 10 dp gives
        // 27.5 + 0.5, which becomes 28.
        return (int) (dpValue * scale + 0.5f);
    }

    public static int getStatusHeight() {
        Resources res = Resources.getSystem();
        // getIdentifier returns 0 when the system has no such dimension, and this method then
        // reports a height of 0.
        int resId = res.getIdentifier("status_bar_height", "dimen", "android");
        return resId > 0 ? res.getDimensionPixelSize(resId) : 0;
    }

    public static Point getScreenSize(Context context) {
        Point point = new Point();
        ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getSize(point);
        return point;
    }

    public static boolean existApp(Context context, String packageName) {
        try {
            // Throws when the package is not installed; any exception here is treated as not
            // installed.
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    public static void startApp(Context context, String packageName) {
        // Null when the package has no launcher activity, and nothing is started then. NEW_TASK is
        // set because context may not be an Activity.
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
        if (intent != null) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    public static boolean isIntentAvailable(Context context, Intent intent) {
        return LwpTools.isIntentAvailable(context, intent);
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing service or no active network both give false.
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static void go2GooglePlay(Context context, String packageName) {
        // packageName is appended as is, without URL encoding.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + packageName));
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Starts the intent only if isIntentAvailable reports that something can handle it;
        // otherwise the call does nothing.
        if (isIntentAvailable(context, intent)) {
            context.startActivity(intent);
        }
    }

    public static void shareFunction(Context context, String packageName) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=" + packageName);
        // A null title makes the system use its default chooser title.
        Intent chooser = Intent.createChooser(intent, null);
        chooser.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(chooser);
    }

    public static String getDeviceID(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    private static ActivityManager.MemoryInfo getMemoryInfo(Context context) {
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).getMemoryInfo(info);
        return info;
    }

    public static String getTotalMemory(Context context) {
        // Formats bytes as a human-readable, locale-dependent size string; getAvailMemory does the
        // same with the free amount.
        return Formatter.formatFileSize(context, getMemoryInfo(context).totalMem);
    }

    public static String getAvailMemory(Context context) {
        return Formatter.formatFileSize(context, getMemoryInfo(context).availMem);
    }

    public static String getLocale() {
        // Only the language code, for example "en" for an English US locale.
        return Locale.getDefault().getLanguage();
    }

    public static String getMetaOfApplication(Context context, String key) {
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            // A missing key gives the string "null", not null, because String.valueOf is called on
            // the absent value. A numeric value of 123 gives "123".
            return info.metaData == null ? null : String.valueOf(info.metaData.get(key));
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    public static int getVersionCode(Context context) {
        try {
            // Returns 0 only if the app's own package cannot be found.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }
}
