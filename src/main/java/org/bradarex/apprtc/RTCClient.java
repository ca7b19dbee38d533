/*
 * RTCClient drives one WebRTC call for an Activity. connect() binds the GL view, creates the local
 * and remote renderers, opens WebSocket signaling for the room named by connectionID, and starts
 * audio. InnerCallback receives both signaling and peer-connection events. On joining, it builds
 * the peer connection and then offers or answers depending on signalingParameters.initiator. It
 * relays local SDP and ICE candidates through appRtcClient, and it forwards state changes to
 * RTCClientEvents. Several callbacks call disconnect(), which nulls each resource it closes, so
 * repeated calls only reset state.
 */
package org.bradarex.apprtc;

import android.app.Activity;
import android.opengl.GLSurfaceView;
import android.util.Log;

import org.bradarex.apprtc.util.LooperExecutor;
import org.webrtc.DataChannel;
import org.webrtc.IceCandidate;
import org.webrtc.SessionDescription;
import org.webrtc.StatsReport;
import org.webrtc.VideoRenderer;
import org.webrtc.VideoRendererGuiEx;

public class RTCClient {
    /**
     * This is passed as the room URL in connect(), with connectionID as the room id. It is public
     * and static, so changing it affects every client that connects afterwards.
     */
    public static String P2P_SERVER_URL = "http://203.0.113.10:8080/api.php?control=webrtc&action=";
    private String connectionID;
    private static final String TAG = "RTCClient";
    private AppRTCClient appRtcClient;
    private AppRTCClient.SignalingParameters signalingParameters;
    private VideoRenderer.Callbacks localRender;
    private VideoRenderer.Callbacks remoteRender;
    private boolean hwCodec = false;
    private PeerConnectionClient pc = null;
    private AppRTCAudioManager audioManager = null;
    private int startBitrate = 0;
    private VideoRendererGuiEx.ScalingType scalingType = VideoRendererGuiEx.ScalingType.SCALE_ASPECT_FILL;
    private Activity context ;
    private GLSurfaceView videoView;
    private RTCClientState state;
    private RTCClientEvents rtcClientEvents;
    /**
     * One object serves as both the signaling listener and the peer-connection listener, so both
     * event streams share this class's fields.
     */
    private InnerCallback innerCallback = new InnerCallback() ;
    private PeerConnectionClient.PeerConnectionParameters peerConnectionParameters = null;
    private  AppRTCClient.RoomConnectionParameters roomConnectionParameters;
    private boolean disableAudio;
    private boolean disableVideo;

    /**
     * The state is NEW at construction and becomes CONNECTED in onIceConnected. disconnect() sets
     * it to DISCONNECTED, and disconnectWithErrorMessage then sets it to ERROR.
     */
    public enum  RTCClientState{
        NEW,
        JOINED,
        CONNECTED,
        DISCONNECTED,
        ERROR,
    }

    public interface RTCClientEvents{
        void onRTCClientJoined();
        void onRTCClientJoined2();
        void onRTCClientConnected();
        void onRTCClientDisConnected();
        void onRTCClientError(final String errorMessage);
        void onRTCClientDataChannelMsg(final String msg) ;
        void onRTCClientLog(final String msg) ;
        void onRemoteHangup();
    }

    /**
     * This constructor leaves disableAudio and disableVideo at their default of false.
     */
    public RTCClient(Activity context,String connectionID, GLSurfaceView videoView, RTCClientEvents rtcClientEvents){
        this.connectionID = connectionID;
        state = RTCClientState.NEW;
        this.context = context;
        this.videoView = videoView;
        this.rtcClientEvents = rtcClientEvents;
        createPeerconnParams();
    }

    public RTCClient(Activity context,String connectionID, GLSurfaceView videoView, RTCClientEvents rtcClientEvents, boolean disableAudio, boolean disableVideo){
        this.connectionID = connectionID;
        state = RTCClientState.NEW;
        this.context = context;
        this.videoView = videoView;
        this.rtcClientEvents = rtcClientEvents;
        this.disableAudio = disableAudio;
        this.disableVideo = disableVideo;
        createPeerconnParams();
    }

    private void logit(final String log){
        if(null != rtcClientEvents){
            rtcClientEvents.onRTCClientLog(log);
        }
    }

    public RTCClientState getState(){
            return  state;
    }

    public String getConnectionID(){
            return connectionID;
    }

    /**
     * signalingParameters is only assigned in onConnectedToRoomInternal. Calling this before the
     * room is joined therefore throws NullPointerException.
     */
    public boolean isOffer() {
        return signalingParameters.initiator;
    }

    public void setRtcClientEvents(RTCClientEvents rtcClientEvents) {
        this.rtcClientEvents = rtcClientEvents;
    }

    /**
     * Both constructors call this, so the parameters exist before connect(). The null check keeps
     * any existing set.
     */
    private void createPeerconnParams(){
        if(peerConnectionParameters == null){
            peerConnectionParameters = new PeerConnectionClient.PeerConnectionParameters(true,false,640,480,15,0,"H264",true,0,"OPUS",true);
        }
    }

    private void onAudioManagerChangedState(){
    }

    /**
     * The renderers are created before connectToRoom so they exist when onConnectedToRoomInternal
     * passes them to createPeerConnection. The factory is created from the setView runnable rather
     * than inline.
     */
    public void connect(boolean first) {
        logit("begin connect to python server");
        // Create peer  connection client
        VideoRendererGuiEx.setView(videoView, new Runnable() {
            @Override
            public void run() {
                logit("begin createPeerConnectionFactory");
                createPeerConnectionFactory();
                logit("end createPeerConnectionFactory");
            }
        });

        // The remote renderer starts with zero size and the local one fills the view.
        // onIceConnected later makes the remote one full size and shrinks the local one to a 30 by
        // 30 inset at 5,68.
        remoteRender = VideoRendererGuiEx.create(0, 0, 0, 0, scalingType, false);
        localRender = VideoRendererGuiEx.create(0, 0, 100, 100, scalingType, true);

        // Create connection client and connection parameters.
        logit("begin connect to python server1");

        logit("begin connect to python server2");
        // Signaling results come back through innerCallback, using the LooperExecutor created
        // here.
        appRtcClient = new WebSocketRTCClient(innerCallback,new LooperExecutor());
        logit("begin connect to python server3");
        roomConnectionParameters = new AppRTCClient.RoomConnectionParameters(P2P_SERVER_URL,connectionID,false);
        logit("begin connect to python server4");
        logit("appRtcClient.connectToRoom");
        appRtcClient.connectToRoom(roomConnectionParameters);
        logit("begin connect to python server5");
        logit("appRtcClient.connectToRoom");
        Log.v("RTCClient",P2P_SERVER_URL+connectionID);

        audioManager = AppRTCAudioManager.create(context, new Runnable() {
            // This method will be called each time the audio state (number and
            // type of devices) has been changed.
            @Override
            public void run() {
                onAudioManagerChangedState();
            }
        });

        logit("Initializing the audio manager...");
        // init() is called only after create() has returned the manager.
        audioManager.init();

    }

    /**
     * The work is posted to the UI thread. The pc == null check is shared with
     * onConnectedToRoomInternal, so whichever runs first creates the client and factory, and the
     * other reuses it.
     */
    private void createPeerConnectionFactory(){
       context.runOnUiThread(new Runnable() {
           @Override
           public void run() {
               if (pc == null) {
                   pc = new PeerConnectionClient(disableAudio,disableVideo);
                   pc.createPeerConnectionFactory(context, VideoRendererGuiEx.getEGLContext(), peerConnectionParameters, innerCallback);
               }
           }
       });
    }

    /**
     * This returns false when sending fails or throws, including the NullPointerException raised
     * when pc is still null.
     */
    public boolean sendDataChannel(String sendChanMsg){
        boolean res = false;
        try {
             res = pc.sendDataChannel(sendChanMsg);
        }catch(Exception e){

        }
        return res;
    }

    /**
     * Each resource is closed and then set to null, so a second call skips them and only sets the
     * state again. If close() on the audio manager throws IllegalStateException, the exception is
     * swallowed and audioManager keeps its reference.
     */
    public void disconnect(){
        if(null != appRtcClient){
            appRtcClient.disconnectFromRoom();
            appRtcClient = null;
        }
        if(null != pc){
            pc.close();;
            pc = null;
        }
        if(null != audioManager){
            try {
                audioManager.close() ;
                audioManager = null;
            }catch(IllegalStateException  e){

            }
        }
        state = RTCClientState.DISCONNECTED;
    }

    /**
     * disconnect() sets the state to DISCONNECTED, so ERROR must be assigned after it or it would
     * be overwritten.
     */
    private void disconnectWithErrorMessage( final String errorMessage ){

        disconnect();
        state = RTCClientState.ERROR;

        try {
            if (null != rtcClientEvents ){
                rtcClientEvents.onRTCClientError(errorMessage);
            }
        }catch(Exception e){

        }
    }

    private class InnerCallback  implements AppRTCClient.SignalingEvents , PeerConnectionClient.PeerConnectionEvents{

         @Override
         public void onLocalDescription(final SessionDescription localSdp)
         {
             // signalingParameters is already set at this point, because the offer or answer is
             // only requested from onConnectedToRoomInternal or onRemoteDescription.
             logit("on get ice info  " + localSdp.type +" ...");
             if (appRtcClient != null) {

                 // The initiator sends its offer and reports onRTCClientJoined. The answering side
                 // only sends its answer and gets onRTCClientJoined2 from onRemoteDescription
                 // instead.
                 if (signalingParameters.initiator) {
                     appRtcClient.sendOfferSdp(localSdp);
                     //如果接口存在就回调
                     try {
                         if (rtcClientEvents != null) {
                             rtcClientEvents.onRTCClientJoined();
                         }
                    } catch (Exception e) {
                      }
                 }
                 else {
                     appRtcClient.sendAnswerSdp(localSdp);
                 }
             }
         }


         // Send Ice candidate to the other participant.
         @Override
         public void onIceCandidate(final IceCandidate candidate){
             // When signaling has already been torn down, the candidate is only logged.
             if (appRtcClient != null) {
                 appRtcClient.sendLocalIceCandidate(candidate);
             }
             logit("sendLocalIceCandidate:"+candidate.toString());
         }


         // Peer connection events.
        @Override
        public void onIceConnected(){
            // The renderer layout switches here, from the initial full local view to a full remote
            // view with a small local inset.
            state = RTCClientState.CONNECTED;
            VideoRendererGuiEx.update(localRender, 5, 68, 30, 30, scalingType, true);
            VideoRendererGuiEx.update(remoteRender,0,0,  100, 100, scalingType, true);
            logit(  "Peer Connected");
            //如果接口存在就回调
            try {
                if (rtcClientEvents != null) {
                    rtcClientEvents.onRTCClientConnected();
                }
            } catch (Exception e) {
            }

        }

        @Override
        public void onIceDisconnected(){

          logit( "peer disconnected");
          //如果接口存在就回调
          try {
                if(rtcClientEvents != null) {
                    rtcClientEvents.onRTCClientDisConnected();
                }
            }catch(Exception e){
            }

          // Listeners are notified before teardown, so they can still query the state, which is
          // not yet DISCONNECTED at that point.
          disconnect();
        }

         @Override
         public void onRemoveHungup(){
            logit( "onRemoveHungup Remote end hung up; dropping PeerConnection");
            // This runs before the listener is told. The second call further down finds every
            // field already null and only sets the state again.
            disconnect();
            //如果接口存在就回调
            try {
                if(rtcClientEvents != null) {
                    rtcClientEvents.onRemoteHangup();
                }
            }catch(Exception e){
            }

            disconnect();
         }

        @Override
        public void onPeerConnectionClosed(){
           logit( "peer disconnected");
           //如果接口存在就回调
           try {
               if(rtcClientEvents != null) {
                   rtcClientEvents.onRTCClientDisConnected();
               }
           }catch(Exception e){
           }
           disconnect();

        }


        @Override
        public void onPeerConnectionStatsReady(final StatsReport[] reports){

        }

        @Override
        public void onPeerConnectionError(final String description){
          // disconnectWithErrorMessage already calls onRTCClientError, so listeners receive the
          // same description twice for one error. The state is ERROR by the time either call
          // arrives.
          disconnectWithErrorMessage(description);

          logit( "peer disconnected");

          //如果接口存在就回调

          try {
              if(rtcClientEvents != null) {
                  rtcClientEvents.onRTCClientError(description);
              }
          }catch(Exception e){
          }
        }


        // -----Implementation of AppRTCClient.AppRTCSignalingEvents ---------------
        // Callback fired once the room's signaling parameters
        // SignalingParameters are extracted.
        private void onConnectedToRoomInternal(final AppRTCClient.SignalingParameters params) {

             signalingParameters=params;
             logit("Creating peer connection...");
             if (pc == null) {
                 pc = new PeerConnectionClient(disableAudio,disableVideo);
                 pc.createPeerConnectionFactory(context, VideoRendererGuiEx.getEGLContext(), peerConnectionParameters, this);
             }
             pc.createPeerConnection(localRender, remoteRender, signalingParameters);

             if (signalingParameters.initiator) {
                 logit("Creating OFFER...");
                 // Create offer. Offer SDP will be sent to answering client in
                 // PeerConnectionEvents.onLocalDescription event.
                 pc.createOffer();
             } else {
                 if (params.offerSdp != null) {
                     pc.setRemoteDescription(params.offerSdp);
                     logit("Creating ANSWER...");
                     // Create answer. Answer SDP will be sent to offering client in
                     // PeerConnectionEvents.onLocalDescription event.
                     pc.createAnswer();
                 } else {
                     logit("params.offerSdp == null");
                 }
                 // The room's stored candidates are applied only on the answering side, after the
                 // answer has been requested.
                 if (params.iceCandidates != null) {
                     // Add remote ICE candidates from room.
                     for (IceCandidate iceCandidate : params.iceCandidates) {
                         pc.addRemoteIceCandidate(iceCandidate);
                     }
                 }
             }


        }

        @Override
        public void onConnectedToRoom(final AppRTCClient.SignalingParameters params) {
            logit("onConnectedTo websocket...");
           onConnectedToRoomInternal(params);
        }

        @Override
        public void onRemoteDescription(final SessionDescription sdp){
          logit("Received remote description "+ sdp.type);
          // A description arriving before pc exists is dropped.
          if (pc != null) {
              pc.setRemoteDescription(sdp);
              // On the initiating side, the incoming SDP is the answer, so it is only applied. The
              // answering side reports onRTCClientJoined2 and then creates its answer.
              if (!signalingParameters.initiator) {
                  logit("Creating answer...");
                  // Create answer. Answer SDP will be sent to offering client in
                  // PeerConnectionEvents.onLocalDescription event.
                  try {
                      logit("before onRTCClientJoined2");
                      if (null != rtcClientEvents) {
                          rtcClientEvents.onRTCClientJoined2();
                          logit("fire onRTCClientJoined2");
                      }
                  } catch (Exception e) {
                  }
                  pc.createAnswer();
                  logit("after Creating answer...");
              }
          }
        }

        @Override
        public void onRemoteIceCandidate(final IceCandidate candidate){

        logit("Received eIceCandidate ");
        // Candidates arriving while pc is null are discarded, not queued.
        if(pc != null){
            pc.addRemoteIceCandidate(candidate);
           }
        }


        @Override
        public void onDataChannelStateChange(DataChannel.State state){
        }

        @Override
        public void onDataChannelMessage(String msg){
           //如果接口存在就回调
         try{
              if (rtcClientEvents != null) {
                  rtcClientEvents.onRTCClientDataChannelMsg(msg);
              }
         }catch(Exception e) {
         }
        }

        @Override
        public void onChannelClose(){

          logit("Remote end hung up; dropping PeerConnection");
          // Unlike onIceDisconnected, teardown happens here before the listener is notified, so
          // the state is already DISCONNECTED when onRemoteHangup runs.
          disconnect();
          //如果接口存在就回调
          try {
              if(rtcClientEvents != null) {
                  rtcClientEvents.onRemoteHangup();
              }
          }catch(Exception e){
          }

        }

        @Override
        public void onChannelError(final String description){
                // Channel errors are only logged. They neither disconnect nor change the state.
                logit(description);
        }


        @Override
        public void onAnswerSDP() {


        }

        @Override
        public void onIceGatheringComplete(){
            logit("onIceGatheringComplete");
        }


    }
}
