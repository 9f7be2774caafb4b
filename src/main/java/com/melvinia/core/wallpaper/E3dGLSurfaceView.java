/*
 * A preview GLSurfaceView that asks for an OpenGL ES 2.0 context and passes both rendering and its
 * pause, resume and destroy events to a JellyFishNativeWrapper.
 */
package com.melvinia.core.wallpaper;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;

import com.melvinia.core.JellyFishNativeWrapper;

/**
 * 预览用的GLSurfaceView, 生命周期转交给JellyFishNativeWrapper
 */
public class E3dGLSurfaceView extends GLSurfaceView {

    private JellyFishNativeWrapper mWrapper = null;

    public E3dGLSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Has to come before setRenderer, which setRendererWrapper calls later.
        setEGLContextClientVersion(2);
    }

    public void setRendererWrapper(JellyFishNativeWrapper wrapper) {
        mWrapper = wrapper;
        wrapper.setGLSurfaceView(this);
        // GLSurfaceView accepts only one renderer per view, so this method can be called only
        // once.
        setRenderer(wrapper);
    }

    public JellyFishNativeWrapper getRendererWrapper() {
        return mWrapper;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mWrapper != null) {
            mWrapper.onResume();
        }
    }

    @Override
    public void onPause() {
        if (mWrapper != null) {
            // The native side pauses before the GL thread stops, and at 140 it resumes only after
            // the GL thread restarts.
            mWrapper.onPause();
        }
        super.onPause();
    }

    /**
     * GLSurfaceView never calls this itself; the owner has to call it to release the native
     * renderer.
     */
    public void onDestroy() {
        if (mWrapper != null) {
            mWrapper.onSurfaceDestroyed();
        }
    }
}
