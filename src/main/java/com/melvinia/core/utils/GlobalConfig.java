/*
 * Holds process-wide settings in one lazily created shared instance: a user token, a power-save
 * time string, a voice flag and a static debug flag. Each setter returns that instance so calls
 * can be chained.
 */
package com.melvinia.core.utils;

public class GlobalConfig {
    private static GlobalConfig mInstance = null;
    private String userToken = "";
    private String powerSaveTime = "-1";
    private boolean voiceEnable = true;
    /**
     * Read directly by PrintUtil; it starts false, so logging stays off until setDebugModel(true).
     */
    public static boolean mDebugEnable = false;

    private GlobalConfig() {
    }

    /**
     * Returns the same shared instance on every call. The second null check inside the lock stops
     * two racing threads from each creating one.
     */
    public static GlobalConfig newInstance() {
        if (mInstance == null) {
            synchronized (GlobalConfig.class) {
                if (mInstance == null) {
                    mInstance = new GlobalConfig();
                }
            }
        }

        return mInstance;
    }

    public GlobalConfig setDebugModel(boolean debug) {
        mDebugEnable = debug;
        return mInstance;
    }

    public GlobalConfig setUserToken(String userToken) {
        this.userToken = userToken;
        return mInstance;
    }

    public GlobalConfig setPowerSaveTime(String powerSaveTime) {
        this.powerSaveTime = powerSaveTime;
        return mInstance;
    }

    public GlobalConfig setVoiceEnable(boolean enable) {
        this.voiceEnable = enable;
        return mInstance;
    }

    public String getUserToken() {
        return userToken;
    }

    public String getPowerSaveTime() {
        return powerSaveTime;
    }

    public boolean isVoiceEnable() {
        return voiceEnable;
    }

}
