/*
 * Stand-in for the camera video source (not the real library): there is no camera, so stopping,
 * restarting and disposing it change nothing here.
 */
package org.webrtc;

public class VideoSource {

    public void stop() {
    }

    public void restart() {
    }

    public void dispose() {
    }
}
