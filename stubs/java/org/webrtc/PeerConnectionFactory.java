/*
 * Stand-in for the native media engine's factory (not the real library).
 */
package org.webrtc;

public class PeerConnectionFactory {

    private boolean disposed;

    public PeerConnection createPeerConnection(PeerConnection.Observer observer) {
        if (disposed) {
            throw new IllegalStateException("factory disposed");
        }
        return new PeerConnection(observer);
    }

    public VideoSource createVideoSource(VideoRenderer.Callbacks localRenderer) {
        return new VideoSource();
    }

    public void dispose() {
        disposed = true;
    }
}
