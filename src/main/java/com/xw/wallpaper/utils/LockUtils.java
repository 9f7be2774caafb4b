/*
 * Sends the user to brand-specific system settings screens, checks an app-op permission and copies
 * an asset to a file, with branches chosen by the Build.BRAND string. openFloatWindow,
 * autoOpenLock and closeSysLock each build an Intent with FLAG_ACTIVITY_NEW_TASK, which lets them
 * start an activity from a non-Activity context. checkOp reaches AppOpsManager.checkOp by
 * reflection through invokeMethod. Every method is static and the class keeps no mutable state.
 */
package com.xw.wallpaper.utils;

import android.annotation.TargetApi;
import android.app.AppOpsManager;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Binder;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.lang.reflect.Method;

@TargetApi(Build.VERSION_CODES.KITKAT)
public final class LockUtils {
    private static final String TAG = LockUtils.class.getSimpleName();

    /**
     * Does nothing for a null context or for any brand other than the one matched, and brand
     * matching uses equals, so case must match exactly. The app-details screen, and the centered
     * long toast with instructions, appear only when CommUtils.isIntentAvailable reports a
     * handler.
     */
    public static void openFloatWindow(Context context) {
        if (context == null) {
            return;
        }

        String brand = Build.BRAND;
        if ("Xiaomi".equals(brand)) {
            Intent i = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            ComponentName comp = new ComponentName("com.android.settings","com.android.settings.applications.InstalledAppDetails");
            i.setComponent(comp);
            // The package: URI tells the details screen which app to show, here the calling app
            // itself.
            i.setData(Uri.fromParts("package", context.getPackageName(), null));
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            boolean isAvailable = CommUtils.isIntentAvailable(context, i);
            if (isAvailable) {
                context.startActivity(i);
                Toast toast = Toast.makeText(context, "点击“权限管理”->“显示悬浮窗”->“允许”", Toast.LENGTH_LONG);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
            }
        }
    }

    /**
     * Opens a management activity by explicit class name for three brand strings and does nothing
     * for any other brand. Unlike the other methods it does not check isIntentAvailable first, so
     * a missing activity surfaces as an exception from startActivity, which the catch prints and
     * swallows.
     */
    public static void autoOpenLock(Context context) {
        String brand = Build.BRAND;
        try{
            if ("Xiaomi".equals(brand)) {
                Intent i = new Intent();
                i.setClassName("com.miui.securitycenter","com.miui.securitycenter.MainActivity");
                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(i);
            } else if ("OPPO".equals(brand)) {
                Intent i = new Intent();
                i.setClassName("com.oppo.purebackground","com.oppo.purebackground.PurebackgroundTopActivity");
                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(i);
            } else if ("Huawei".equals(brand)) {
                Intent i = new Intent();
                i.setClassName("com.huawei.systemmanager","com.huawei.systemmanager.optimize.bootstart.BootStartActivity");
                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(i);
            }
        }catch (Exception e ){
            e.printStackTrace();
        }
    }

    /**
     * For the first brand it targets the settings app's development-settings component; for every
     * other brand it uses DevicePolicyManager.ACTION_SET_NEW_PASSWORD. In both branches nothing
     * happens when no activity can handle the intent.
     */
    public static void closeSysLock(Context context) {
        String brand = Build.BRAND;
        if ("Xiaomi".equals(brand)) {
            Intent i = new Intent();
            i.setAction("android.intent.action.View");
            i.setComponent(new ComponentName("com.android.settings", "com.android.settings.DevelopmentSettings"));
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            boolean isAvailable = CommUtils.isIntentAvailable(context, i);
            if (isAvailable) {
                context.startActivity(i);
            }
        } else {
            Intent i = new Intent(DevicePolicyManager.ACTION_SET_NEW_PASSWORD);
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            boolean isAvailable = CommUtils.isIntentAvailable(context, i);
            if (isAvailable) {
                context.startActivity(i);
            }
        }
    }

    /**
     * Runs getprop for the property named in the command and returns the first line of its output.
     * An IOException yields "UNKNOWN", and readLine gives null when the command prints nothing, so
     * callers can get null, an empty string or the value.
     */
    public static String getSystemProperty() {
        Process process = null;
        BufferedReader bufferedReader = null;
        String value = null;
        try {
            process = Runtime.getRuntime().exec("getprop ro.miui.ui.version.name");
            bufferedReader = new BufferedReader(new InputStreamReader(process.getInputStream()), 1024);
            value = bufferedReader.readLine();
        } catch (IOException e) {
            value = "UNKNOWN";
        } finally {
            if (bufferedReader != null) {
                try {
                    bufferedReader.close();
                } catch (IOException e) {
                }
            }
        }
        return value;
    }

    public static boolean isMiuiFloatWindowOpAllowed(Context context) {
        return checkOp(context, OP_SYSTEM_ALERT_WINDOW);
    }

    private static final int OP_SYSTEM_ALERT_WINDOW = 24;

    /**
     * Returns true only when the reflective checkOp call returns AppOpsManager.MODE_ALLOWED. Any
     * other mode, a missing method, a null manager or any other exception gives false. Outside an
     * incoming binder call, Binder.getCallingUid() is this process's own uid, which is paired here
     * with this app's package name.
     */
    public static boolean checkOp(Context context, int op) {
        AppOpsManager manager = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
        try {
            int property = (Integer) invokeMethod(manager, "checkOp", op, Binder.getCallingUid(), context.getPackageName());
            if (property == AppOpsManager.MODE_ALLOWED) {
                return true;
            }
        } catch (Exception e) {
            return false;
        }
        return false;
    }

    /**
     * Looks up a public method with the parameters (int, int, String) on the object's runtime
     * class and invokes it. Lookup errors propagate, and exceptions thrown by the method itself
     * propagate wrapped in InvocationTargetException.
     */
    public static Object invokeMethod(Object object, String methodName, int op, int uid, String packageName) throws Exception {
        Method method = object.getClass().getMethod(methodName, int.class, int.class, String.class);
        return method.invoke(object, op, uid, packageName);
    }

    /**
     * Copies the named asset to lockPath after creating any missing parent directories. Returns
     * false for a null context, an empty name or path, or an IOException while copying. Returns
     * true at once if a file already exists at lockPath, without comparing its contents.
     */
    public static boolean copyAssetsToFiles(Context context, String assetsFileName, String lockPath) {
        if (context == null || TextUtils.isEmpty(assetsFileName) || TextUtils.isEmpty(lockPath)) {
            return false;
        }
        File lockFile = new File(lockPath);
        File parent = lockFile.getParentFile();
        if (!parent.exists()) {
            parent.mkdirs();
        }
        if (lockFile.exists()) {
            Log.e("zqy", TAG+"->native lockFile已经存在");
            return true;
        } else {
            Log.e("zqy", TAG+"->native lockFile不存在");
        }
        File temp = new File("com.xw.nativelock.zip");
        if (temp.exists()) {
            temp.delete();
        }
        InputStream is = null;
        OutputStream os = null;
        try {
            is = context.getResources().getAssets().open(assetsFileName);
            os = new FileOutputStream(lockFile);
            // Copies in 7 KiB chunks; read returns -1 at the end of the stream, which ends the
            // loop.
            byte[] buffer = new byte[7*1024];
            int len;
            while ((len = is.read(buffer)) > 0) {
                os.write(buffer, 0, len);
            }
            Log.e("zqy", TAG+"->native lockFile拷贝完成");
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        } finally {
            // Close failures are printed and do not change the true or false result already
            // decided.
            try {
                if (os != null) {
                    os.close();
                }
                if (is != null) {
                    is.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return true;
    }
}
