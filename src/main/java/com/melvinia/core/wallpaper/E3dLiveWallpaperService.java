/*
 * Live wallpaper service whose engines each render a subclass-supplied wrapper through a
 * GLSurfaceView drawn on the engine's own surface. Engines add a weak reference to themselves to
 * the static engines list when constructed and remove it in onDestroy, under the list's lock.
 * onCreate builds the view and wrapper, visibility changes resume or pause the wrapper, and
 * onDestroy ends the GL thread before the wrapper tears down its surface.
 */
package com.melvinia.core.wallpaper;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.service.wallpaper.WallpaperService;
import android.view.SurfaceHolder;

import com.melvinia.core.JellyFishNativeWrapper;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * 动态壁纸服务: 每个引擎用一个GLSurfaceView驱动子类提供的JellyFishNativeWrapper
 */
public abstract class E3dLiveWallpaperService extends WallpaperService {

    /** 所有存活的引擎, 访问时需同步 */
    public static final List<WeakReference<E3dGLEngine>> engines = new ArrayList<WeakReference<E3dGLEngine>>();

    protected abstract JellyFishNativeWrapper createRendererWrapper();

    @Override
    public Engine onCreateEngine() {
        return new E3dGLEngine();
    }

    public class E3dGLEngine extends Engine {
        /**
         * Added and later removed as this one object, since WeakReference compares by identity.
         */
        private final WeakReference<E3dGLEngine> mRef = new WeakReference<E3dGLEngine>(this);
        private EngineGLSurfaceView mGLSurfaceView = null;
        private JellyFishNativeWrapper mWrapper = null;

        public E3dGLEngine() {
            synchronized (engines) {
                engines.add(mRef);
            }
        }

        @Override
        public void onCreate(SurfaceHolder surfaceHolder) {
            super.onCreate(surfaceHolder);
            mGLSurfaceView = new EngineGLSurfaceView(E3dLiveWallpaperService.this);
            mWrapper = createRendererWrapper();
            mWrapper.setGLSurfaceView(mGLSurfaceView);
            // Must come before setRenderer, which starts the GL thread and makes this call throw.
            mGLSurfaceView.setEGLContextClientVersion(2);
            mGLSurfaceView.setRenderer(mWrapper);
        }

        @Override
        public void onVisibilityChanged(boolean visible) {
            super.onVisibilityChanged(visible);
            if (mWrapper != null) {
                if (visible) {
                    mWrapper.onResume();
                } else {
                    mWrapper.onPause();
                }
            }
        }

        @Override
        public void onDestroy() {
            super.onDestroy();
            synchronized (engines) {
                engines.remove(mRef);
            }
            // Detaching first ends the GL thread, so no frame can run while the wrapper tears
            // down.
            if (mWrapper != null) {
                mGLSurfaceView.onDestroy();
                mWrapper.onSurfaceDestroyed();
            }
        }

        public GLSurfaceView getGLSurfaceView() {
            return mGLSurfaceView;
        }

        public JellyFishNativeWrapper getJellyFishWrapper() {
            return mWrapper;
        }

        /** 画在壁纸引擎的Surface上 */
        private class EngineGLSurfaceView extends GLSurfaceView {
            EngineGLSurfaceView(Context context) {
                super(context);
            }

            /**
             * GLSurfaceView adds its surface callbacks through getHolder() while it is
             * constructed, so this ties them to the wallpaper's holder.
             */
            @Override
            public SurfaceHolder getHolder() {
                return getSurfaceHolder();
            }

            /**
             * The view is never attached to a window, so the detach hook is called directly to
             * stop the GL thread and wait for it.
             */
            void onDestroy() {
                super.onDetachedFromWindow();
            }
        }
    }
}
