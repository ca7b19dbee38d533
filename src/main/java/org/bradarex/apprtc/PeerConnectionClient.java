/*
 * Runs one WebRTC peer connection by queuing its work onto a private LooperExecutor, so the
 * factory, connection, data channel and video source are created and released on that thread.
 * Callers go in order: createPeerConnectionFactory, then createPeerConnection, then offers,
 * answers, remote descriptions and candidates, and finally close. ICE, data-channel and SDP
 * callbacks are forwarded to the events listener stored with the factory. Created descriptions
 * pass through the one SDPObserver, which sets each locally and reports it after the set succeeds.
 * Data-channel messages travel as UTF-8 text.
 */
package org.bradarex.apprtc;

import android.content.Context;
import android.util.Log;

import org.bradarex.apprtc.util.LooperExecutor;
import org.webrtc.DataChannel;
import org.webrtc.IceCandidate;
import org.webrtc.PeerConnection;
import org.webrtc.PeerConnectionFactory;
import org.webrtc.SdpObserver;
import org.webrtc.SessionDescription;
import org.webrtc.StatsReport;
import org.webrtc.VideoRenderer;
import org.webrtc.VideoSource;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.Timer;
import java.util.TimerTask;

/**
 * One peer connection: camera to the local renderer, the other side's video to the remote
 * renderer, and one data channel for the call's JSON messages. Its work runs on its own
 * executor thread; events come back on that thread.
 */
public class PeerConnectionClient {

    private static final String TAG = "PCRTCClient";
    private static final String DATA_CHANNEL_LABEL = "ApprtcDemo data";
    /**
     * Cleared by close only while it still points at the client being closed.
     */
    private static PeerConnectionClient instance;

    private final boolean disableAudio;
    private final boolean disableVideo;
    /**
     * Thread on which every executor.execute task runs; factory, peerConnection, dataChannel and
     * videoSource are written only from those tasks.
     */
    private final LooperExecutor executor = new LooperExecutor();
    private final PCObserver pcObserver = new PCObserver();
    private final SDPObserver sdpObserver = new SDPObserver();
    private PeerConnectionFactory factory;
    private PeerConnection peerConnection;
    private DataChannel dataChannel;
    private VideoSource videoSource;
    private PeerConnectionParameters peerConnectionParameters;
    private PeerConnectionEvents events;
    /**
     * Description made but not yet confirmed set; onSetSuccess clears it when reporting, so each
     * is reported once.
     */
    private SessionDescription localSdp;
    private Timer statsTimer;
    /**
     * Set once by close and never cleared, so a second close returns at once.
     */
    private boolean closed;

    /**
     * Settings for one call; toString gives a short summary such as 1280x720@30 VP8/opus.
     */
    public static class PeerConnectionParameters {
        public final boolean videoCallEnabled;
        public final boolean loopback;
        public final int videoWidth;
        public final int videoHeight;
        public final int videoFps;
        public final int videoStartBitrate;
        public final String videoCodec;
        public final boolean videoCodecHwAcceleration;
        public final int audioStartBitrate;
        public final String audioCodec;
        public final boolean cpuOveruseDetection;

        public PeerConnectionParameters(boolean videoCallEnabled, boolean loopback, int videoWidth, int videoHeight,
                                        int videoFps, int videoStartBitrate, String videoCodec,
                                        boolean videoCodecHwAcceleration, int audioStartBitrate, String audioCodec,
                                        boolean cpuOveruseDetection) {
            this.videoCallEnabled = videoCallEnabled;
            this.loopback = loopback;
            this.videoWidth = videoWidth;
            this.videoHeight = videoHeight;
            this.videoFps = videoFps;
            this.videoStartBitrate = videoStartBitrate;
            this.videoCodec = videoCodec;
            this.videoCodecHwAcceleration = videoCodecHwAcceleration;
            this.audioStartBitrate = audioStartBitrate;
            this.audioCodec = audioCodec;
            this.cpuOveruseDetection = cpuOveruseDetection;
        }

        @Override
        public String toString() {
            return videoWidth + "x" + videoHeight + "@" + videoFps + " " + videoCodec + "/" + audioCodec;
        }
    }

    /**
     * Peer connection events, called on the client's executor thread.
     */
    public interface PeerConnectionEvents {
        void onLocalDescription(final SessionDescription sdp);

        void onIceCandidate(final IceCandidate candidate);

        void onIceConnected();

        void onIceDisconnected();

        /** The other side closed the data channel. */
        void onRemoveHungup();

        void onPeerConnectionClosed();

        void onPeerConnectionStatsReady(final StatsReport[] reports);

        void onPeerConnectionError(final String description);

        void onDataChannelStateChange(DataChannel.State state);

        void onDataChannelMessage(String msg);

        /** An answer was created and set. */
        void onAnswerSDP();

        void onIceGatheringComplete();
    }

    /**
     * disableVideo stops createPeerConnection from making a video source, whatever the parameters
     * say.
     */
    public PeerConnectionClient(boolean disableAudio, boolean disableVideo) {
        this.disableAudio = disableAudio;
        this.disableVideo = disableVideo;
    }

    /**
     * A client for the call screen, new once the previous one is closed.
     */
    public static synchronized PeerConnectionClient getInstance() {
        if (instance == null) {
            instance = new PeerConnectionClient(false, false);
        }
        return instance;
    }

    public synchronized void createPeerConnectionFactory(final Context context, final Object eglContext,
                                                         final PeerConnectionParameters peerConnectionParameters,
                                                         final PeerConnectionEvents events) {
        // Both are stored before notifyAll, under this object's lock, so a woken
        // createPeerConnection sees events set.
        this.peerConnectionParameters = peerConnectionParameters;
        this.events = events;
        executor.requestStart();
        executor.execute(new Runnable() {
            @Override
            public void run() {
                // Runs on the executor; createPeerConnection's task skips its work if this has not
                // run before it.
                factory = new PeerConnectionFactory();
                Log.d(TAG, "Peer connection factory created, audio " + !disableAudio + ", video " + !disableVideo);
            }
        });
        // Wakes any thread waiting in createPeerConnection; the synchronized method holds the
        // monitor that notifyAll needs.
        notifyAll();
    }

    /**
     * Follows the factory. RTCClient may call it on the signalling thread while the main thread,
     * which made this client, is still asking for the factory: it then waits for that request.
     */
    public synchronized void createPeerConnection(final VideoRenderer.Callbacks localRender,
                                                  final VideoRenderer.Callbacks remoteRender,
                                                  final AppRTCClient.SignalingParameters signalingParameters) {
        // A loop, not an if, since wait may return spuriously or on another notifyAll.
        while (events == null) {
            try {
                wait();
            } catch (InterruptedException e) {
                // Keeps the interrupt flag set and returns without queuing the connection.
                Thread.currentThread().interrupt();
                return;
            }
        }
        executor.execute(new Runnable() {
            @Override
            public void run() {
                // A second call finds peerConnection set and leaves the first connection in place.
                if (factory == null || peerConnection != null) {
                    return;
                }
                peerConnection = factory.createPeerConnection(pcObserver);
                // Made in the same task as the connection, so any later task that sees
                // peerConnection also sees the channel.
                dataChannel = peerConnection.createDataChannel(DATA_CHANNEL_LABEL);
                dataChannel.registerObserver(new DCObserver());
                // Without a source, stopVideoSource and startVideoSource do nothing.
                if (!disableVideo && peerConnectionParameters.videoCallEnabled) {
                    videoSource = factory.createVideoSource(localRender);
                }
                Log.d(TAG, "Peer connection created, remote video to " + remoteRender);
            }
        });
    }

    /**
     * The offer comes back through sdpObserver, which sets it locally and reports it once set; a
     * call before the connection exists is dropped, not retried.
     */
    public void createOffer() {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                if (peerConnection != null) {
                    peerConnection.createOffer(sdpObserver);
                }
            }
        });
    }

    public void createAnswer() {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                if (peerConnection != null) {
                    peerConnection.createAnswer(sdpObserver);
                }
            }
        });
    }

    public void setRemoteDescription(final SessionDescription sdp) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                if (peerConnection != null) {
                    // This set also ends in onSetSuccess, where only a set of the kept local
                    // description is reported.
                    peerConnection.setRemoteDescription(sdpObserver, sdp);
                }
            }
        });
    }

    public void addRemoteIceCandidate(final IceCandidate candidate) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                // A refused candidate is only logged.
                if (peerConnection != null && !peerConnection.addIceCandidate(candidate)) {
                    Log.w(TAG, "Remote candidate refused: " + candidate);
                }
            }
        });
    }

    /**
     * Answers whether the message went out, which needs an open data channel.
     */
    public boolean sendDataChannel(String message) {
        // Read once into a local, since close may null the field on the executor thread while this
        // runs on the caller's.
        DataChannel channel = dataChannel;
        // send is tried only on an OPEN channel; false marks the buffer as text, not binary,
        // matching onMessage's UTF-8 decoding.
        return channel != null && channel.state() == DataChannel.State.OPEN
                && channel.send(new DataChannel.Buffer(ByteBuffer.wrap(message.getBytes(StandardCharsets.UTF_8)), false));
    }

    public void stopVideoSource() {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                if (videoSource != null) {
                    videoSource.stop();
                }
            }
        });
    }

    public void startVideoSource() {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                if (videoSource != null) {
                    videoSource.restart();
                }
            }
        });
    }

    public void enableStatsEvents(boolean enable, int periodMs) {
        // Cancels any running timer first, so a second enable changes the period rather than
        // adding a timer.
        if (statsTimer != null) {
            statsTimer.cancel();
            statsTimer = null;
        }
        if (!enable) {
            return;
        }
        statsTimer = new Timer("PeerConnectionStats", true);
        // Runs at once, then every periodMs, on a daemon thread that only queues the query; Timer
        // needs a positive period, so enabling with a periodMs of zero or less throws.
        statsTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                executor.execute(new Runnable() {
                    @Override
                    public void run() {
                        // A tick queued after the teardown task finds peerConnection null and
                        // reports nothing.
                        if (peerConnection != null) {
                            events.onPeerConnectionStatsReady(peerConnection.getStats());
                        }
                    }
                });
            }
        }, 0, periodMs);
    }

    /**
     * Closes once: onPeerConnectionClosed may call back into close, on the executor thread where
     * the closing task runs at once.
     */
    public void close() {
        synchronized (this) {
            // Check and set share one lock, so of two racing calls only the first goes on.
            if (closed) {
                return;
            }
            closed = true;
        }
        // Stops new stats ticks before teardown is queued.
        enableStatsEvents(false, 0);
        // Takes the same class lock as the static synchronized getInstance, so clearing the
        // instance cannot interleave with it.
        synchronized (PeerConnectionClient.class) {
            if (instance == this) {
                instance = null;
            }
        }
        executor.execute(new Runnable() {
            @Override
            public void run() {
                // The observer is unregistered first so channel events stop before the connection
                // closes; the rest go connection, video source, then the factory that made them.
                if (dataChannel != null) {
                    dataChannel.unregisterObserver();
                    dataChannel = null;
                }
                if (peerConnection != null) {
                    peerConnection.close();
                    peerConnection = null;
                }
                if (videoSource != null) {
                    videoSource.dispose();
                    videoSource = null;
                }
                if (factory != null) {
                    factory.dispose();
                    factory = null;
                }
                // Reported after all four are released and set to null, then the executor is asked
                // to stop.
                events.onPeerConnectionClosed();
                executor.requestStop();
            }
        });
    }

    private class PCObserver implements PeerConnection.Observer {
        @Override
        public void onIceCandidate(IceCandidate candidate) {
            events.onIceCandidate(candidate);
        }

        @Override
        public void onIceConnectionChange(PeerConnection.IceConnectionState state) {
            // Only CONNECTED and DISCONNECTED reach events; other ICE states are dropped.
            if (state == PeerConnection.IceConnectionState.CONNECTED) {
                events.onIceConnected();
            } else if (state == PeerConnection.IceConnectionState.DISCONNECTED) {
                events.onIceDisconnected();
            }
        }

        @Override
        public void onIceGatheringComplete() {
            events.onIceGatheringComplete();
        }
    }

    private class DCObserver implements DataChannel.Observer {
        @Override
        public void onStateChange() {
            // Read once; a null field means close has begun, so the event is dropped.
            DataChannel channel = dataChannel;
            if (channel == null) {
                return;
            }
            events.onDataChannelStateChange(channel.state());
            if (channel.state() == DataChannel.State.CLOSED) {
                // A CLOSED channel is reported twice: as a state change and as the other side
                // hanging up.
                events.onRemoveHungup();
            }
        }

        @Override
        public void onMessage(DataChannel.Buffer buffer) {
            // Copies the bytes from the buffer's position to its limit, then decodes them as
            // UTF-8, as sendDataChannel encodes.
            byte[] bytes = new byte[buffer.data.remaining()];
            buffer.data.get(bytes);
            events.onDataChannelMessage(new String(bytes, StandardCharsets.UTF_8));
        }
    }

    private class SDPObserver implements SdpObserver {
        @Override
        public void onCreateSuccess(SessionDescription sdp) {
            // Kept until the set succeeds; reporting waits for onSetSuccess rather than happening
            // here.
            localSdp = sdp;
            peerConnection.setLocalDescription(sdpObserver, sdp);
        }

        @Override
        public void onSetSuccess() {
            SessionDescription sdp = localSdp;
            // Reports only when the connection's local description is this same object, then
            // clears localSdp so it is not reported again.
            if (sdp != null && peerConnection.getLocalDescription() == sdp) {
                localSdp = null;
                events.onLocalDescription(sdp);
                if (sdp.type == SessionDescription.Type.ANSWER) {
                    // An answer also fires onAnswerSDP, after the description itself has gone to
                    // events.
                    events.onAnswerSDP();
                }
            }
        }

        @Override
        public void onCreateFailure(String error) {
            // Create and set failures share onPeerConnectionError; the prefix tells which step
            // failed.
            events.onPeerConnectionError("createSDP error: " + error);
        }

        @Override
        public void onSetFailure(String error) {
            events.onPeerConnectionError("setSDP error: " + error);
        }
    }
}
