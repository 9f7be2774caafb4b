/*
 * Stores user settings and cached recommendation lists in one private SharedPreferences file named
 * by PREFERENCES_USER. Booleans are stored directly, while the app and wallpaper lists are
 * Java-serialized and Base64-encoded into strings by encodeObject and turned back by decodeObject.
 * Every save method ignores a null context and writes synchronously with commit. Every getter
 * returns, for a null context, the same default it uses for a missing key.
 */
package com.xw.wallpaper.utils;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.text.TextUtils;
import android.util.Base64;

import com.xw.wallpaper.model.AppInfoItem;
import com.xw.wallpaper.model.WallpaperInfoItem;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;

public class XWPrefers {

    /**
     * Single preferences file shared by every KEY_ constant below and by the per-wallpaper like
     * flags.
     */
    private static final String PREFERENCES_USER = "preferences_user";

    private static final String KEY_RECOMMEND_APPS = "recommend_apps";
    private static final String KEY_OPEN_APPS = "open_recommend_apps";
    private static final String KEY_RECOMMEND_WALLPAPERS = "recommend_wallpapers";
    private static final String KEY_AUDIO_CHECK = "audio_check";
    private static final String KEY_NOTIFICATION_CHCK = "notification_check";
    private static final String KEY_SHOW_ADS = "show_advs";

    /**
     * A null list is stored as the empty string, which getAppList reads back as null. A list whose
     * items are not Serializable also ends up stored as the empty string, because encodeObject
     * swallows the exception.
     */
    public static void saveAppList(Context mContext, ArrayList<AppInfoItem> appInfos) {
        if (mContext == null) {
            return;
        }
        Editor edit = mContext.getSharedPreferences(PREFERENCES_USER, Activity.MODE_PRIVATE).edit();
        edit.putString(KEY_RECOMMEND_APPS, encodeObject(appInfos));
        edit.commit();
    }

    public static void saveShowAdvs(Context mContext, boolean oldFlags, boolean newFlags) {
        if (mContext == null) {
            return;
        }
        Editor edit = mContext.getSharedPreferences(PREFERENCES_USER, Activity.MODE_PRIVATE).edit();
        edit.putBoolean(KEY_SHOW_ADS, oldFlags);
        edit.putBoolean(KEY_SHOW_ADS, newFlags);
        edit.commit();
    }

    /**
     * Returns null for a null context, when nothing is stored or when decoding fails. The cast
     * throws ClassCastException only if the stored object is not an ArrayList; elements of another
     * type fail later, when they are used.
     */
    public static ArrayList<AppInfoItem> getAppList(Context mContext) {
        if (mContext == null) {
            return null;
        }
        SharedPreferences preferences = mContext.getSharedPreferences(PREFERENCES_USER, Activity.MODE_PRIVATE);
        String info = preferences.getString(KEY_RECOMMEND_APPS, "");
        return (ArrayList<AppInfoItem>) decodeObject(info);
    }

    public static void saveRecommendWallpapers(Context mContext, ArrayList<WallpaperInfoItem> recommendWallpapers) {
        if (mContext == null) {
            return;
        }
        Editor edit = mContext.getSharedPreferences(PREFERENCES_USER, Activity.MODE_PRIVATE).edit();
        edit.putString(KEY_RECOMMEND_WALLPAPERS, encodeObject(recommendWallpapers));
        edit.commit();
    }

    /**
     * Same decoding path as getAppList, applied to the wallpaper list key.
     */
    public static ArrayList<WallpaperInfoItem> getRecommendWallpapers(Context mContext) {
        if (mContext == null) {
            return null;
        }
        SharedPreferences preferences = mContext.getSharedPreferences(PREFERENCES_USER, Activity.MODE_PRIVATE);
        String info = preferences.getString(KEY_RECOMMEND_WALLPAPERS, "");
        return (ArrayList<WallpaperInfoItem>) decodeObject(info);
    }

    public static void saveWallpaperAudio(Context mContext, boolean isCheck) {
        if (mContext == null) {
            return;
        }
        Editor edit = mContext.getSharedPreferences(PREFERENCES_USER, Activity.MODE_PRIVATE).edit();
        edit.putBoolean(KEY_AUDIO_CHECK, isCheck);
        edit.commit();
    }

    /**
     * Audio defaults to on: the result is true when the key has never been saved or the context is
     * null.
     */
    public static boolean getWallpaperAudio(Context mContext) {
        if (mContext == null) {
            return true;
        }
        SharedPreferences preferences = mContext.getSharedPreferences(PREFERENCES_USER, Activity.MODE_PRIVATE);
        return preferences.getBoolean(KEY_AUDIO_CHECK, true);
    }

    public static void saveNotificationState(Context mContext, boolean isCheck) {
        if (mContext == null) {
            return;
        }
        Editor edit = mContext.getSharedPreferences(PREFERENCES_USER, Activity.MODE_PRIVATE).edit();
        edit.putBoolean(KEY_NOTIFICATION_CHCK, isCheck);
        edit.commit();
    }

    public static boolean getNotificationState(Context mContext) {
        if (mContext == null) {
            return false;
        }
        SharedPreferences preferences = mContext.getSharedPreferences(PREFERENCES_USER, Activity.MODE_PRIVATE);
        return preferences.getBoolean(KEY_NOTIFICATION_CHCK, false);
    }

    /**
     * Uses the wallpaper string itself as the key in the shared file, so it must not equal any
     * KEY_ constant; a wallpaper named "audio_check" would overwrite the audio setting.
     */
    public static void saveWallpaperLikeState(Context mContext, String wallpaper, boolean like) {
        if (mContext == null) {
            return;
        }
        Editor edit = mContext.getSharedPreferences(PREFERENCES_USER, Activity.MODE_PRIVATE).edit();
        edit.putBoolean(wallpaper, like);
        edit.commit();
    }

    /**
     * Reads the flag that saveWallpaperLikeState wrote under the same string, and returns false
     * when it was never set.
     */
    public static boolean getWallpaperLikeState(Context mContext, String wallpaper) {
        if (mContext == null) {
            return false;
        }
        SharedPreferences preferences = mContext.getSharedPreferences(PREFERENCES_USER, Activity.MODE_PRIVATE);
        return preferences.getBoolean(wallpaper, false);
    }


    /**
     * The flag lives under KEY_OPEN_APPS, separate from the cached app list under
     * KEY_RECOMMEND_APPS.
     */
    public static void saveOPenRecommendApps(Context mContext, boolean open) {
        if (mContext == null) {
            return;
        }
        Editor edit = mContext.getSharedPreferences(PREFERENCES_USER, Activity.MODE_PRIVATE).edit();
        edit.putBoolean(KEY_OPEN_APPS, open);
        edit.commit();
    }

    public static boolean getOPenRecommendApps(Context mContext) {
        if (mContext == null) {
            return false;
        }
        SharedPreferences preferences = mContext.getSharedPreferences(PREFERENCES_USER, Activity.MODE_PRIVATE);
        return preferences.getBoolean(KEY_OPEN_APPS, false);
    }

    /**
     * 将对象序列化并编码为 Base64 字符串
     */
    public static String encodeObject(Object object) {
        // Returns the empty string for null input and also on any serialization failure, so an
        // empty result can mean either case. Base64.DEFAULT inserts line breaks, which the DEFAULT
        // decode in decodeObject accepts.
        String encodedString = "";
        if (object == null) {
            return encodedString;
        }
        ByteArrayOutputStream baos = null;
        ObjectOutputStream os = null;
        try {
            baos = new ByteArrayOutputStream();
            os = new ObjectOutputStream(baos);
            os.writeObject(object);
            byte[] byteArray = baos.toByteArray();
            encodedString = new String(Base64.encode(byteArray, Base64.DEFAULT));
            os.flush();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (os != null) {
                    os.close();
                }
                if (baos != null) {
                    baos.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return encodedString;
    }

    /**
     * 解码字符串成对象
     */
    public static Object decodeObject(String encodedString) {
        Object object = null;
        // Null or empty input returns null at once, which is how a missing preferences key, stored
        // with the default "", reads back.
        if (TextUtils.isEmpty(encodedString)) {
            return null;
        }
        ByteArrayInputStream bais = null;
        ObjectInputStream is = null;
        try {
            // Bad Base64, a corrupt stream or an unknown class is printed and leaves object null,
            // so callers cannot tell corrupt data from absent data.
            byte[] decode = Base64.decode(encodedString.getBytes(), Base64.DEFAULT);
            bais = new ByteArrayInputStream(decode);
            is = new ObjectInputStream(bais);
            object = is.readObject();
        } catch (Exception e) {
            e.printStackTrace();

        } finally {
            try {
                if (is != null) {
                    is.close();
                }
                if (bais != null) {
                    bais.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return object;
    }
}
