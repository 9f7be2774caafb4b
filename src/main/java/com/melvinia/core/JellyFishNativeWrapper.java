/*
 * Connects a GLSurfaceView to the native JellyFish renderer. The GL thread calls onSurfaceCreated,
 * which reads the scene setting from the assets config and initialises the native side with the
 * archive type, archive path and scene file. It then calls onSurfaceChanged to resize and
 * onDrawFrame to render each frame. The other public methods forward asset and scene loading,
 * audio, pause, resume and destroy to the same mNative object, so every native call goes to one
 * instance.
 */
package com.melvinia.core;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.os.Handler;

import com.melvinia.core.utils.ConfigUtils;

import java.io.File;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * GLSurfaceView的Renderer, 把场景的加载、绘制和声音交给JellyFish原生渲染器
 */
public class JellyFishNativeWrapper implements GLSurfaceView.Renderer {

    protected Context mContext;
    /**
     * Stays null until initSettingItem runs; while it is null, native init and loadExtraScene do
     * nothing.
     */
    protected SettingItem mSettingItem = null;
    protected final JellyFishNative mNative = new JellyFishNative();
    private GLSurfaceView mGLSurfaceView = null;

    /**
     * 场景配置: 资源包类型(Zip/FileSystem)、资源包路径、场景文件
     */
    public static class SettingItem {
        public String mArchiveType;
        public String mArchiveName;
        public String mSceneFile;
    }

    public JellyFishNativeWrapper(Context context, Handler handle) {
        mContext = context;
    }

    /**
     * 默认从assets中的scene_config读取配置
     */
    public void initSettingItem() {
        // The result may be null, which is why both users of mSettingItem check for null before
        // calling native code.
        mSettingItem = ConfigUtils.getTopSettingFromAssets(mContext, ConfigUtils.SCENE_CONFIG);
    }

    /**
     * 资源包以包名命名(包名.zip), 否则就是应用自身的资源
     */
    public String getPacknameByPath(String path) {
        // A null path becomes an empty name, which does not end in .zip and so falls back to the
        // app's own package.
        String name = path == null ? "" : new File(path).getName();
        // For example, "/sdcard/packs/com.foo.bar.zip" gives "com.foo.bar", while
        // "assets/scene.dat" gives this app's package name.
        return name.endsWith(".zip") ? name.substring(0, name.length() - 4) : mContext.getPackageName();
    }

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        // The config is read again each time a GL context is created, so a recreated surface is
        // initialised with the current setting.
        initSettingItem();
        if (mSettingItem != null) {
            mNative.init(mSettingItem.mArchiveType, mSettingItem.mArchiveName, mSettingItem.mSceneFile);
        }
    }

    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
        mNative.resize(width, height);
    }

    @Override
    public void onDrawFrame(GL10 gl) {
        mNative.render();
    }

    public void loadAsset(String path) {
        mNative.loadAsset(path);
    }

    public void loadExtraScene() {
        if (mSettingItem != null) {
            mNative.loadScene(mSettingItem.mSceneFile);
        }
    }

    public void enableAudios(boolean enable) {
        mNative.enableAudio(enable);
    }

    public void onPause() {
        mNative.pause();
    }

    public void onResume() {
        mNative.resume();
    }

    public void onSurfaceDestroyed() {
        mNative.destroy();
    }

    public GLSurfaceView getGLSurfaceView() {
        return mGLSurfaceView;
    }

    public void setGLSurfaceView(GLSurfaceView view) {
        mGLSurfaceView = view;
    }
}
