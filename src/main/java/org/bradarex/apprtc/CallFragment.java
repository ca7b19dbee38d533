package org.bradarex.apprtc;

import org.webrtc.VideoRendererGuiEx;

/**
 * The call controls' events, which the call screen handles.
 */
public class CallFragment {

    public interface OnCallEvents {
        void onCallHangUp();

        void onCameraSwitch();

        void onVideoScalingSwitch(VideoRendererGuiEx.ScalingType scalingType);
    }
}
