/*
 * Stand-in for the native peer connection (not the real library). No codecs or transport: it
 * composes the SDP text, offers one host candidate on 127.0.0.1, reports ICE connected once both
 * descriptions are set, and opens its data channel then.
 */
package org.webrtc;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class PeerConnection {

    public enum IceConnectionState { NEW, CHECKING, CONNECTED, DISCONNECTED, CLOSED }

    public interface Observer {
        void onIceCandidate(IceCandidate candidate);

        void onIceConnectionChange(IceConnectionState state);

        void onIceGatheringComplete();
    }

    private final Observer observer;
    private final String sessionId = UUID.randomUUID().toString().replace("-", "").substring(0, 16);
    private final List<IceCandidate> remoteCandidates = new ArrayList<>();
    private SessionDescription localDescription;
    private SessionDescription remoteDescription;
    private DataChannel dataChannel;
    private IceConnectionState iceState = IceConnectionState.NEW;

    PeerConnection(Observer observer) {
        this.observer = observer;
    }

    public DataChannel createDataChannel(String label) {
        dataChannel = new DataChannel();
        return dataChannel;
    }

    public void createOffer(SdpObserver sdpObserver) {
        sdpObserver.onCreateSuccess(new SessionDescription(SessionDescription.Type.OFFER, composeSdp()));
    }

    public void createAnswer(SdpObserver sdpObserver) {
        if (remoteDescription == null || remoteDescription.type != SessionDescription.Type.OFFER) {
            sdpObserver.onCreateFailure("no remote offer to answer");
            return;
        }
        sdpObserver.onCreateSuccess(new SessionDescription(SessionDescription.Type.ANSWER, composeSdp()));
    }

    public void setLocalDescription(SdpObserver sdpObserver, SessionDescription sdp) {
        localDescription = sdp;
        sdpObserver.onSetSuccess();
        observer.onIceCandidate(new IceCandidate("data", 0,
                "candidate:1 1 udp 2122260223 127.0.0.1 " + (50000 + Math.abs(sessionId.hashCode() % 10000)) + " typ host"));
        observer.onIceGatheringComplete();
        checkConnected();
    }

    public void setRemoteDescription(SdpObserver sdpObserver, SessionDescription sdp) {
        if (sdp.description == null || !sdp.description.startsWith("v=0")) {
            sdpObserver.onSetFailure("malformed session description");
            return;
        }
        remoteDescription = sdp;
        sdpObserver.onSetSuccess();
        checkConnected();
    }

    public boolean addIceCandidate(IceCandidate candidate) {
        if (candidate.sdp == null || !candidate.sdp.startsWith("candidate:")) {
            return false;
        }
        // Candidates are only stored here and never used. Real ICE runs connectivity checks with
        // them.
        remoteCandidates.add(candidate);
        return true;
    }

    public SessionDescription getLocalDescription() {
        return localDescription;
    }

    public StatsReport[] getStats() {
        return new StatsReport[] {new StatsReport(sessionId, "googCandidatePair", System.currentTimeMillis())};
    }

    public void close() {
        if (dataChannel != null) {
            dataChannel.close();
        }
        setIceState(IceConnectionState.CLOSED);
    }

    private void checkConnected() {
        // The stub reports CONNECTED as soon as both descriptions are set. The real connection
        // gets there only after its ICE checks succeed.
        if (localDescription != null && remoteDescription != null && iceState == IceConnectionState.NEW) {
            setIceState(IceConnectionState.CHECKING);
            setIceState(IceConnectionState.CONNECTED);
            if (dataChannel != null) {
                dataChannel.setState(DataChannel.State.OPEN);
            }
        }
    }

    private void setIceState(IceConnectionState state) {
        iceState = state;
        observer.onIceConnectionChange(state);
    }

    private String composeSdp() {
        return "v=0\r\n"
                + "o=- " + sessionId + " 2 IN IP4 127.0.0.1\r\n"
                + "s=-\r\n"
                + "t=0 0\r\n"
                + "a=group:BUNDLE video data\r\n"
                + "m=video 9 UDP/TLS/RTP/SAVPF 100\r\n"
                + "a=mid:video\r\n"
                + "a=rtpmap:100 H264/90000\r\n"
                + "m=application 9 DTLS/SCTP 5000\r\n"
                + "a=mid:data\r\n";
    }
}
