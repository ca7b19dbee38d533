/*
 * Stand-in for the GL video renderer (not the real library): it draws nothing, checks each
 * renderer's layout and records its effect.
 */
package org.webrtc;

import android.opengl.GLSurfaceView;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class VideoRendererGuiEx {

    public enum ScalingType { SCALE_ASPECT_FIT, SCALE_ASPECT_FILL, SCALE_ASPECT_BALANCED }

    private static final Object EGL_CONTEXT = new Object();
    private static final List<YuvImageRenderer> RENDERERS = new ArrayList<>();

    /** The view draws later: the runnable runs on the main thread once it is ready. */
    public static void setView(GLSurfaceView view, Runnable eglContextReady) {
        new Handler(Looper.getMainLooper()).post(eglContextReady);
    }

    public static Object getEGLContext() {
        return EGL_CONTEXT;
    }

    public static YuvImageRenderer create(int x, int y, int width, int height, ScalingType scalingType, boolean mirror) {
        YuvImageRenderer renderer = new YuvImageRenderer();
        update(renderer, x, y, width, height, scalingType, mirror);
        synchronized (RENDERERS) {
            RENDERERS.add(renderer);
        }
        return renderer;
    }

    /** Every renderer made so far, oldest first, for the host to look at. */
    public static List<YuvImageRenderer> renderers() {
        synchronized (RENDERERS) {
            return new ArrayList<>(RENDERERS);
        }
    }

    /**
     * In this stub, update only checks the bounds and ignores the renderer, scaling and mirror
     * flag. The real GL renderer also moves the renderer's drawing area.
     */
    public static void update(VideoRenderer.Callbacks renderer, int x, int y, int width, int height,
                              ScalingType scalingType, boolean mirror) {
        if (x < 0 || x > 100 || y < 0 || y > 100 || width < 0 || width > 100 || height < 0 || height > 100
                || x + width > 100 || y + height > 100) {
            throw new RuntimeException("Incorrect window parameters.");
        }
    }

    public static class YuvImageRenderer implements VideoRenderer.Callbacks {
        public static final int RENDER_EFFECT_TYPE_NONE = 0;
        public static final int RENDER_EFFECT_TYPE_BLUR = 1;
        public static final int RENDER_EFFECT_TYPE_KUWAHARA = 2;
        public static final int RENDER_EFFECT_TYPE_NETMASK = 3;
        public static final int RENDER_EFFECT_TYPE_EDGE = 4;
        public static final int RENDER_EFFECT_TYPE_EDGE2 = 5;
        public static final int RENDER_EFFECT_TYPE_TEMP_TEST = 6;
        public static final int RENDER_EFFECT_TYPE_LOADING = 7;

        private int effect = RENDER_EFFECT_TYPE_NONE;
        private float effectValue;

        public synchronized void setEffect(int effect, float value) {
            this.effect = effect;
            this.effectValue = value;
        }

        public synchronized int getEffect() {
            return effect;
        }

        public synchronized float getEffectValue() {
            return effectValue;
        }
    }
}
