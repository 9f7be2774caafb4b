/*
 * Robolectric tests that drive wallpaper engines by hand, as the framework would, and read the
 * native audio flag through each wrapper's mNative. The preview test toggles the audio checkbox
 * and runs the launcher through pause and resume. The engine tests read the static engines list,
 * inspect GLSurfaceView internals by reflection in RecordingService, and check the broadcast sent
 * on pause. Engine tests destroy their engines, so the engines leave the shared list.
 */
package com.melvinia.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.opengl.GLSurfaceView;

import com.melvinia.core.utils.GlobalConfig;
import com.melvinia.core.wallpaper.E3dGLSurfaceView;
import com.melvinia.core.wallpaper.E3dLiveWallpaperService;
import com.xw.wallpaper.free.LiveWallpaperService;
import com.xw.wallpaper.free.MainActivity;
import com.xw.wallpaper.free.R;
import com.xw.wallpaper.free.SettingsActivity;
import com.xw.wallpaper.free.Support;
import com.xw.wallpaper.wrapper.WallpaperWrapper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/** The audio setting reaching the renderers; the live wallpaper service's engines. */
@RunWith(RobolectricTestRunner.class)
public class EngineTest {

    /**
     * Mirrors the framework: it creates the engine, then calls onCreate with the engine's own
     * holder so the view and wrapper exist.
     */
    private static E3dLiveWallpaperService.E3dGLEngine engine(LiveWallpaperService service) {
        E3dLiveWallpaperService.E3dGLEngine engine = (E3dLiveWallpaperService.E3dGLEngine) service.onCreateEngine();
        engine.onCreate(engine.getSurfaceHolder());
        return engine;
    }

    /**
     * Dereferences each weak entry; a collected engine becomes null, which never equals a live
     * one.
     */
    private static List<Object> listed() {
        List<Object> list = new ArrayList<>();
        for (WeakReference<E3dLiveWallpaperService.E3dGLEngine> ref : E3dLiveWallpaperService.engines) {
            list.add(ref.get());
        }
        return list;
    }

    @Test
    public void audioSettingReachesPreviewOnResume() throws Exception {
        GlobalConfig.newInstance().setVoiceEnable(true);
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        // Flips the stored audio setting off; the preview below keeps audio on until the activity
        // pauses and resumes.
        settings.findViewById(R.id.checkBox_audio).performClick();

        Support.server();
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        E3dGLSurfaceView view = controller.get().findViewById(R.id.main_preview_surfaceview);
        JellyFishNativeWrapper wrapper = view.getRendererWrapper();
        // The surface callback is invoked directly, with no GL objects, before the native audio
        // flag is read.
        wrapper.onSurfaceCreated(null, null);
        assertTrue(wrapper.mNative.isAudioEnabled());
        controller.pause().resume();
        assertFalse(wrapper.mNative.isAudioEnabled());
        assertFalse(GlobalConfig.newInstance().isVoiceEnable());
    }

    @Test
    public void engineIsListedRunsWallpaperWrapperAndTakesAudioSetting() {
        LiveWallpaperService service = Robolectric.setupService(LiveWallpaperService.class);
        E3dLiveWallpaperService.E3dGLEngine first = engine(service);
        E3dLiveWallpaperService.E3dGLEngine second = engine(service);
        assertTrue(listed().contains(first) && listed().contains(second));
        assertTrue(first.getJellyFishWrapper() instanceof WallpaperWrapper);

        // commit writes synchronously, so the value is stored before the wrapper reads it.
        service.getSharedPreferences("preferences_user", 0).edit().putBoolean("audio_check", false).commit();
        first.getJellyFishWrapper().onSurfaceCreated(null, null);
        first.onVisibilityChanged(true);
        assertFalse(first.getJellyFishWrapper().mNative.isAudioEnabled());
        // The second engine was never made visible or given a surface, yet it must also report
        // audio off.
        assertFalse(second.getJellyFishWrapper().mNative.isAudioEnabled());

        first.onDestroy();
        second.onDestroy();
        assertFalse(listed().contains(first) || listed().contains(second));
    }

    /** Records whether the engine's GL thread still ran when the native renderer was torn down. */
    public static class RecordingService extends E3dLiveWallpaperService {
        /**
         * Null until onSurfaceDestroyed runs; assertFalse unboxes it, so a missing call fails with
         * a NullPointerException.
         */
        static Boolean glThreadRunningAtDestroy = null;

        @Override
        protected JellyFishNativeWrapper createRendererWrapper() {
            return new JellyFishNativeWrapper(this, null) {
                @Override
                public void onSurfaceDestroyed() {
                    try {
                        // These are private platform field names; if they differ, reflection fails
                        // and the test throws AssertionError.
                        Field field = GLSurfaceView.class.getDeclaredField("mGLThread");
                        field.setAccessible(true);
                        Object thread = field.get(getGLSurfaceView());
                        Field exited = thread.getClass().getDeclaredField("mExited");
                        exited.setAccessible(true);
                        glThreadRunningAtDestroy = !exited.getBoolean(thread);
                    } catch (ReflectiveOperationException e) {
                        throw new AssertionError(e);
                    }
                    // Records the state first, then still runs the real teardown.
                    super.onSurfaceDestroyed();
                }
            };
        }
    }

    @Test
    public void engineStopsGLThreadBeforeNativeTeardown() {
        E3dLiveWallpaperService.E3dGLEngine engine = (E3dLiveWallpaperService.E3dGLEngine)
                Robolectric.setupService(RecordingService.class).onCreateEngine();
        engine.onCreate(engine.getSurfaceHolder());
        engine.onDestroy();
        // onDestroy must detach the view, ending the GL thread, before it calls
        // onSurfaceDestroyed.
        assertFalse(RecordingService.glThreadRunningAtDestroy);
    }

    @Test
    public void enginePauseSendsDynamicReceiverBroadcast() {
        E3dLiveWallpaperService.E3dGLEngine engine = engine(Robolectric.setupService(LiveWallpaperService.class));
        engine.onVisibilityChanged(false);
        List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        Intent intent = sent.get(sent.size() - 1);
        assertEquals("com.xw.wallpaper.free.dynamic_receiver", intent.getAction());
        // getIntExtra defaults to 0, so a missing action extra fails the check instead of passing
        // it.
        assertEquals(2, intent.getIntExtra("action", 0));
        // Removes the engine from the static list before later tests run.
        engine.onDestroy();
    }
}
