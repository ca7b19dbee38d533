/*
 * Stand-in for the native media engine's org.webrtc API (not the real library).
 */
package org.webrtc;

public class VideoRenderer {

    /** What a video track draws into. */
    public interface Callbacks {
    }
}
