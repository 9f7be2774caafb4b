// Stand-in for the JellyFish native renderer (a JNI library that is not available here):
// it draws nothing and only keeps the audio switch the wrapper hands it.
package com.melvinia.core;

public class JellyFishNative {
    private boolean audioEnabled = true;

    public void init(String archiveType, String archiveName, String sceneFile) {
    }

    public void resize(int width, int height) {
    }

    public void render() {
    }

    public void loadAsset(String path) {
    }

    public void loadScene(String sceneFile) {
    }

    public void enableAudio(boolean enable) {
        audioEnabled = enable;
    }

    public boolean isAudioEnabled() {
        return audioEnabled;
    }

    public void pause() {
    }

    public void resume() {
    }

    public void destroy() {
    }
}
