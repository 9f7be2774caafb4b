/*
 * Wrapper for the in-app preview that loads scenes from the app's own APK. path is the APK's
 * sourceDir plus "/assets"; initSettingItem turns it into a Zip archive setting, and
 * onSurfaceCreated loads assets from it once the GL surface exists. Because isWallpaper is false,
 * onResume applies audio to this wrapper only, and after the first resume it posts a step that
 * queues an empty task on the GL thread.
 */
package com.xw.wallpaper.wrapper;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import com.melvinia.core.JellyFishNativeWrapper;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class LWPWrapper extends BaseWrapper {

    private static final String TAG = "LWPWrapper";
    private String path;// 每个游戏的路径
    private Object mLoadLockObj = new Object();
    /**
     * Skips the GL-thread step on the first onResume, which follows construction.
     */
    private boolean bFirstEnter = true;
    private String mPreviewDrPath = "";
    private Handler mHandler;

    /**
     * 包名参数目前未使用，资源路径取自应用的sourceDir
     **/
    public LWPWrapper(Context context, Handler handle, String packName) {
        super(context, handle, false);

        mHandler = handle;
        path = context.getApplicationInfo().sourceDir + "/assets";
    }

    /**
     * 初始化配置项<br>
     * 路径不为空时以Zip方式使用该路径，否则使用默认配置
     */
    @Override
    public void initSettingItem() {

        // path is built by concatenation with "/assets" and is never empty, so the Zip branch is
        // taken whenever path is unchanged.
        if (!TextUtils.isEmpty(path)) {
            mSettingItem = new JellyFishNativeWrapper.SettingItem();
            mSettingItem.mArchiveType = "Zip";
            mSettingItem.mArchiveName = path;
            mSettingItem.mSceneFile = "";
        } else {
            super.initSettingItem();
        }
        // Reads mSettingItem after either branch, so the default branch must leave it set.
        mCurrentLWPPackname = getPacknameByPath(mSettingItem.mArchiveName);

    }

    /**
     * GLSurfaceView被创建时调用，加载资源
     *
     * @param gl
     * @param config
     */
    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {

        super.onSurfaceCreated(gl, config);

        // Assets load each time the surface is created, after the superclass setup.
        loadAsset(path);
    }

    /**
     * Activity开始或者重启时调用 <br>
     * 设置声音；首次进入时不做其他处理
     */
    @Override
    public void onResume() {
        super.onResume();
        setupAudio();

        if (bFirstEnter) {
            bFirstEnter = false;
            return;
        }

        // Posted to the handler, which then queues work onto the GL thread; nothing is queued if
        // the GLSurfaceView is missing.
        mHandler.post(new Runnable() {

            @Override
            public void run() {
                if (getGLSurfaceView() == null) {
                    return;
                }
                // 在GL线程中执行
                getGLSurfaceView().queueEvent(new Runnable() {
                    @Override
                    public void run() {
                    }
                });
            }
        });
    }

    /**
     * 加载scene前取消未完成的请求
     */
    @Override
    public void loadExtraScene() {
        super.loadExtraScene();
    }

}
