/*
 * Stand-in for the camera video source (not the real library): no camera, only whether it runs
 * and which renderer shows it.
 */
package org.webrtc;

public class VideoSource {

    private final VideoRenderer.Callbacks renderer;
    private boolean running = true;

    VideoSource(VideoRenderer.Callbacks renderer) {
        this.renderer = renderer;
    }

    public VideoRenderer.Callbacks renderer() {
        return renderer;
    }

    public synchronized void stop() {
        running = false;
    }

    public synchronized void restart() {
        running = true;
    }

    public synchronized boolean isRunning() {
        return running;
    }

    public void dispose() {
        stop();
    }
}
