/*
 * Parses the first line of an app asset into a JellyFishNativeWrapper.SettingItem that names an
 * archive and a scene file inside it. A "Zip" archive of "." resolves to the app's own APK, and a
 * "FileSystem" archive resolves under external storage. A short line, an unknown type, unmounted
 * storage or a read failure yields null.
 */
package com.melvinia.core.utils;

import android.content.Context;
import android.os.Environment;

import com.melvinia.core.JellyFishNativeWrapper;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

public class ConfigUtils {
    public static final String SCENE_CONFIG = "scene_config";

    /**
     * Returns the full path of the installed base APK file, which a Zip entry of "." stands for.
     */
    public static String getSceneZipDir(Context context) {
        return context.getApplicationInfo().sourceDir;
    }

    /**
     * Only the first line is read and later lines are ignored; null comes back for an empty asset
     * or a rejected line.
     */
    public static JellyFishNativeWrapper.SettingItem getTopSettingFromAssets(Context context, String fullfilename) {
        BufferedReader bufferedReader = null;
        InputStreamReader inputStreamReader = null;
        try {
            inputStreamReader = new InputStreamReader(context.getResources().getAssets().open(fullfilename));
            bufferedReader = new BufferedReader(inputStreamReader);
            try {
                String readLine = bufferedReader.readLine();
                if (readLine == null) {
                    try {
                        bufferedReader.close();
                        inputStreamReader.close();
                        return null;
                    } catch (IOException e) {
                        e.printStackTrace();
                        return null;
                    }
                } else {
                    // Expected line format: "<archiveType> <archiveName> <sceneFile>"
                    String[] tokens = readLine.split(" ");
                    // Splitting is on single spaces, so tokens past the third are ignored. A
                    // doubled space makes an empty token: "Zip  . a.scn" gives ["Zip", "", ".",
                    // "a.scn"], an archive name of "" and a scene file of ".".
                    if (tokens == null || tokens.length < 3) {
                        try {
                            bufferedReader.close();
                            inputStreamReader.close();
                            return null;
                        } catch (IOException e) {
                            e.printStackTrace();
                            return null;
                        }
                    } else {
                        JellyFishNativeWrapper.SettingItem ret = new JellyFishNativeWrapper.SettingItem();
                        ret.mArchiveType = tokens[0];
                        // The type match is case-sensitive, so "zip" falls to the unknown-type
                        // branch and returns null.
                        if (tokens[0].equals("Zip")) {
                            // Example: "Zip . scene/main.scn" sets mArchiveName to the APK path
                            // and mSceneFile to "scene/main.scn".
                            if (tokens[1].equalsIgnoreCase(".")) {
                                ret.mArchiveName = getSceneZipDir(context);
                            } else {
                                ret.mArchiveName = tokens[1];
                            }
                        } else if (!tokens[0].equals("FileSystem")) {
                            try {
                                bufferedReader.close();
                                inputStreamReader.close();
                                return null;
                            } catch (IOException e) {
                                e.printStackTrace();
                                return null;
                            }
                        } else if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                            try {
                                bufferedReader.close();
                                inputStreamReader.close();
                                return null;
                            } catch (IOException e) {
                                e.printStackTrace();
                                return null;
                            }
                        } else {
                            // Example: "FileSystem walls/a.zip a.scn" gives the external storage
                            // root followed by "/walls/a.zip".
                            ret.mArchiveName = Environment.getExternalStorageDirectory().toString() + "/" + tokens[1];
                        }
                        ret.mSceneFile = tokens[2];
                        // A close failure is only logged, and the parsed item is still returned.
                        try {
                            bufferedReader.close();
                            inputStreamReader.close();
                            return ret;
                        } catch (IOException e) {
                            e.printStackTrace();
                            return ret;
                        }
                    }
                }
            } catch (Exception e) {
                // Any Exception while parsing, such as an index error, is logged and becomes a
                // null result once the readers are closed.
                e.printStackTrace();
                try {
                    if (bufferedReader != null) {
                        bufferedReader.close();
                    }
                    if (inputStreamReader != null) {
                        inputStreamReader.close();
                    }
                } catch (IOException closeException) {
                    closeException.printStackTrace();
                }
                return null;
            } catch (Throwable th) {
                // Non-Exception throwables still get the readers closed but are rethrown.
                try {
                    if (bufferedReader != null) {
                        bufferedReader.close();
                    }
                    if (inputStreamReader != null) {
                        inputStreamReader.close();
                    }
                } catch (IOException closeException) {
                    closeException.printStackTrace();
                }
                throw th;
            }
        } catch (Exception e) {
            // Reached when opening or wrapping the asset fails, for example for a missing file
            // name, so the readers may still be null here.
            e.printStackTrace();
            try {
                if (bufferedReader != null) {
                    bufferedReader.close();
                }
                if (inputStreamReader != null) {
                    inputStreamReader.close();
                }
            } catch (IOException closeException) {
                closeException.printStackTrace();
            }
            return null;
        }
    }
}
