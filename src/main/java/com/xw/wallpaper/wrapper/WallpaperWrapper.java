/*
 * Wrapper for the live wallpaper service, built with isWallpaper true so setupAudio applies the
 * audio preference to every running engine. Like the preview wrapper, it loads assets from the
 * APK's sourceDir plus "/assets" when the GL surface is created. onResume and onPause also resume
 * and pause the GLSurfaceView when present. onPause also broadcasts an intent with action extra 2
 * to the package's ".dynamic_receiver" action.
 */
package com.xw.wallpaper.wrapper;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class WallpaperWrapper extends BaseWrapper {

    private final static String TAG = "WallpaperWrapper";
    private boolean bFirstEnter = true;
    private String mWallpaperDrPath = "";
    private String path;
    private Handler mHandler;

    /**
     * 资源路径取自应用的sourceDir
     **/
    public WallpaperWrapper(Context context, Handler handle) {
        super(context, handle, true);
        mHandler = handle;
        path = context.getApplicationInfo().sourceDir + "/assets";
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
        loadAsset(path);
    }

    /**
     * 恢复GLSurfaceView并设置声音
     */
    @Override
    public void onResume() {

        super.onResume();

        if (getGLSurfaceView() != null) {
            // Rendering resumes before the audio setting is applied.
            getGLSurfaceView().onResume();
        }
        setupAudio();
        if (bFirstEnter) {
            bFirstEnter = false;
            return;
        }
    }

    /**
     * 发送广播通知动态接收器，并暂停GLSurfaceView
     */
    @Override
    public void onPause() {

        super.onPause();

        // The action is the package name plus ".dynamic_receiver", so it reaches receivers
        // registered for this app's action name.
        Intent intent = new Intent(mContext.getPackageName() + ".dynamic_receiver");
        intent.putExtra("action", 2);
        mContext.sendBroadcast(intent);

        if (getGLSurfaceView() != null) {
            getGLSurfaceView().onPause();
        }
    }

    /**
     * 加载scene前取消未完成的请求
     */
    @Override
    public void loadExtraScene() {
        super.loadExtraScene();
    }
}
