/*
 * Holds at most one RTCClient. connect checks the typed room id, disconnects any current client,
 * then starts a new one that renders into the GL view and reports back to this activity. leave and
 * onDestroy disconnect it. Each callback turns into a line appended to the log view through
 * runOnUiThread, so callbacks from other threads can update it.
 */
package org.bradarex.apprtc;

import android.app.Activity;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import hi.gg.higg.R;

/**
 * Joins a room by its id through RTCClient and shows what happens in it.
 */
public class ConnectActivity extends Activity implements RTCClient.RTCClientEvents {

    private EditText roomId;
    private TextView log;
    private GLSurfaceView videoView;
    private RTCClient rtcClient;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_connect);
        roomId = (EditText) findViewById(R.id.connect_room_id);
        log = (TextView) findViewById(R.id.connect_log);
        videoView = (GLSurfaceView) findViewById(R.id.connect_video);
    }

    public void connect(View view) {
        // Trimmed first, so an id of only spaces counts as blank.
        String room = roomId.getText().toString().trim();
        if (room.equals("")) {
            Toast.makeText(getApplicationContext(), getResources().getString(R.string.BlankEnteragainplease), Toast.LENGTH_SHORT).show();
            return;
        }
        // Drops any existing client before making the next, so a second connect leaves the first
        // room and logs that.
        leave(null);
        rtcClient = new RTCClient(this, room, videoView, this);
        rtcClient.connect(true);
    }

    public void leave(View view) {
        if (rtcClient != null) {
            rtcClient.disconnect();
            rtcClient = null;
            // Logged only when a client existed, so repeated leave calls add nothing.
            show(getString(R.string.connect_left));
        }
    }

    @Override
    protected void onDestroy() {
        // Disconnects any client before the activity's own teardown.
        leave(null);
        super.onDestroy();
    }

    private void show(final String line) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                log.append(line + "\n");
            }
        });
    }

    @Override
    public void onRTCClientJoined() {
        show(getString(R.string.connect_joined));
    }

    /**
     * Both join callbacks write the same joined line.
     */
    @Override
    public void onRTCClientJoined2() {
        show(getString(R.string.connect_joined));
    }

    @Override
    public void onRTCClientConnected() {
        show(getString(R.string.connect_connected));
    }

    @Override
    public void onRTCClientDisConnected() {
        show(getString(R.string.connect_disconnected));
    }

    @Override
    public void onRTCClientError(String errorMessage) {
        // The error text is filled into the connect_error string resource as its format argument.
        show(getString(R.string.connect_error, errorMessage));
    }

    @Override
    public void onRTCClientDataChannelMsg(String msg) {
        show(getString(R.string.connect_message, msg));
    }

    @Override
    public void onRTCClientLog(String msg) {
        show(msg);
    }

    @Override
    public void onRemoteHangup() {
        show(getString(R.string.connect_hangup));
    }
}
