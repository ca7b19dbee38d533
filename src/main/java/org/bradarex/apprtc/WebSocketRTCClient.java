/*
 * Signaling client for one room. It posts a join request over HTTP and gathers the offer and
 * candidates that the reply already holds. It then opens a WebSocket, registers there and relays
 * SDP and ICE candidates through it. The fields roomState, clientId and webSocket are set only
 * inside tasks on the executor's thread, and the socket library's callbacks are posted back onto
 * that thread. The state moves from NEW to CONNECTED after a successful join and register, to
 * ERROR on the first reported error, and to CLOSED on disconnect. Sending and incoming messages
 * are acted on only while CONNECTED.
 */
package org.bradarex.apprtc;

import android.util.Log;

import org.bradarex.apprtc.util.LooperExecutor;
import org.java_websocket.client.WebSocketClient;
import org.java_websocket.handshake.ServerHandshake;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.webrtc.IceCandidate;
import org.webrtc.SessionDescription;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * Joins a room at the server's webrtc address and keeps a WebSocket to the server for SDP and
 * candidates both ways. What the other side posted before this one joined comes with the join
 * answer. All work runs on the executor's thread.
 */
public class WebSocketRTCClient implements AppRTCClient {

    private static final String TAG = "WSRTCClient";

    /**
     * ERROR is entered only through reportError, and NEW lasts until a join and register both
     * succeed.
     */
    private enum ConnectionState { NEW, CONNECTED, CLOSED, ERROR }

    private final SignalingEvents events;
    private final LooperExecutor executor;
    /**
     * Set on the caller's thread before the join task is queued; later tasks read the room id and
     * server address from it.
     */
    private RoomConnectionParameters connectionParameters;
    private ConnectionState roomState = ConnectionState.NEW;
    /**
     * The id that the join reply assigns, sent again on register and on leave.
     */
    private String clientId;
    private WebSocketClient webSocket;

    public WebSocketRTCClient(SignalingEvents events, LooperExecutor executor) {
        this.events = events;
        this.executor = executor;
        // The looper thread is started here so that the task queued by connectToRoom is not
        // dropped; requestStart blocks until the handler exists.
        executor.requestStart();
    }

    @Override
    public void connectToRoom(RoomConnectionParameters connectionParameters) {
        this.connectionParameters = connectionParameters;
        executor.execute(new Runnable() {
            @Override
            public void run() {
                connectToRoomInternal();
            }
        });
    }

    @Override
    public void disconnectFromRoom() {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                // Bye and leave go out only after a completed join; after an error or before
                // joining, only the socket is closed.
                if (roomState == ConnectionState.CONNECTED) {
                    send(json("type", "bye"));
                    try {
                        post("leave", "&roomid=" + encode(connectionParameters.roomId) + "&clientid=" + encode(clientId));
                    } catch (IOException e) {
                        // A failed leave is only logged, so the socket and the looper are still
                        // shut down.
                        Log.w(TAG, "Leave failed: " + e.getMessage());
                    }
                }
                // Set before the socket closes, so messages still queued from it are ignored by
                // onWebSocketMessage and send.
                roomState = ConnectionState.CLOSED;
                if (webSocket != null) {
                    webSocket.close();
                    webSocket = null;
                }
                // The looper quits after the tasks queued so far; later execute calls are dropped
                // with a warning.
                executor.requestStop();
            }
        });
    }

    @Override
    public void sendOfferSdp(final SessionDescription sdp) {
        sendSdp(sdp);
    }

    @Override
    public void sendAnswerSdp(final SessionDescription sdp) {
        sendSdp(sdp);
    }

    private void sendSdp(final SessionDescription sdp) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                send(json("type", sdp.type.canonicalForm(), "sdp", sdp.description));
            }
        });
    }

    @Override
    public void sendLocalIceCandidate(final IceCandidate candidate) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                // The label key carries the m-line index and the id key carries the media id, the
                // same keys that toCandidate reads back.
                send(json("type", "candidate", "label", candidate.sdpMLineIndex, "id", candidate.sdpMid,
                        "candidate", candidate.sdp));
            }
        });
    }

    private void connectToRoomInternal() {
        try {
            // The reply is expected as {"result":"SUCCESS","params":{...}}; any other result is
            // reported and the join stops there.
            JSONObject answer = new JSONObject(post("join", "&roomid=" + encode(connectionParameters.roomId)));
            if (!"SUCCESS".equals(answer.getString("result"))) {
                reportError("Room response error: " + answer.getString("result"));
                return;
            }
            JSONObject params = answer.getJSONObject("params");
            clientId = params.getString("client_id");
            SessionDescription offerSdp = null;
            List<IceCandidate> candidates = new ArrayList<>();
            // Each entry is itself JSON text, so it is parsed again; other types are skipped, and
            // if several offers appear the last one is kept.
            JSONArray messages = params.getJSONArray("messages");
            for (int i = 0; i < messages.length(); i++) {
                JSONObject message = new JSONObject(messages.getString(i));
                if ("offer".equals(message.optString("type"))) {
                    offerSdp = new SessionDescription(SessionDescription.Type.OFFER, message.getString("sdp"));
                } else if ("candidate".equals(message.optString("type"))) {
                    candidates.add(toCandidate(message));
                }
            }
            final SignalingParameters signalingParameters = new SignalingParameters(
                    params.getBoolean("is_initiator"), clientId, params.getString("wss_url"), offerSdp, candidates);
            // The socket must be open and registered before CONNECTED is set, because send refuses
            // to write until then; a failed connect throws into the catch below as a room error.
            openWebSocket(signalingParameters.wssUrl);
            roomState = ConnectionState.CONNECTED;
            // Listeners hear of the room only once the socket is ready, so they can send an offer
            // straight away.
            events.onConnectedToRoom(signalingParameters);
        } catch (IOException | JSONException | InterruptedException e) {
            reportError("Room connection error: " + e.getMessage());
        }
    }

    private void openWebSocket(String wssUrl) throws InterruptedException, IOException {
        webSocket = new WebSocketClient(URI.create(wssUrl)) {
            @Override
            public void onOpen(ServerHandshake handshake) {
            }

            @Override
            public void onMessage(final String message) {
                // The library calls back on the socket's own thread; posting to the executor keeps
                // every state change on one thread.
                executor.execute(new Runnable() {
                    @Override
                    public void run() {
                        onWebSocketMessage(message);
                    }
                });
            }

            @Override
            public void onClose(int code, String reason, boolean remote) {
                // A close only logs and leaves roomState as it is.
                Log.d(TAG, "WebSocket closed: " + reason);
            }

            @Override
            public void onError(final Exception e) {
                executor.execute(new Runnable() {
                    @Override
                    public void run() {
                        reportError("WebSocket error: " + e.getMessage());
                    }
                });
            }
        };
        // connectBlocking waits for the handshake, and false means the socket did not open.
        if (!webSocket.connectBlocking()) {
            throw new IOException("WebSocket connection to " + wssUrl + " failed");
        }
        // Written directly rather than through send, because roomState is not yet CONNECTED at
        // this point.
        webSocket.send(json("cmd", "register", "roomid", connectionParameters.roomId, "clientid", clientId));
    }

    private void onWebSocketMessage(String text) {
        if (roomState != ConnectionState.CONNECTED) {
            return;
        }
        try {
            JSONObject wrapper = new JSONObject(text);
            // The server reports failures as {"error":"..."}; optString gives an empty text when
            // the key is absent, so normal messages pass on.
            if (wrapper.optString("error").length() > 0) {
                reportError("WebSocket error message: " + wrapper.getString("error"));
                return;
            }
            // Payloads arrive wrapped as {"msg":"<json text>"}, and the inner text is parsed a
            // second time.
            JSONObject message = new JSONObject(wrapper.getString("msg"));
            String type = message.optString("type");
            if (type.equals("candidate")) {
                events.onRemoteIceCandidate(toCandidate(message));
            } else if (type.equals("offer") || type.equals("answer")) {
                events.onRemoteDescription(new SessionDescription(
                        SessionDescription.Type.fromCanonicalForm(type), message.getString("sdp")));
            } else if (type.equals("bye")) {
                events.onChannelClose();
            } else {
                reportError("Unexpected WebSocket message: " + text);
            }
        } catch (JSONException e) {
            reportError("WebSocket message JSON parsing error: " + e.getMessage());
        }
    }

    private void send(String message) {
        if (roomState != ConnectionState.CONNECTED || webSocket == null) {
            Log.w(TAG, "Not in a room: " + message);
            return;
        }
        // The payload stays a string inside the wrapper, e.g.
        // {"cmd":"send","msg":"{\"type\":\"bye\"}"}.
        webSocket.send(json("cmd", "send", "msg", message));
    }

    /** A JSON object of the given keys and values, in pairs. */
    private static String json(Object... keysAndValues) {
        // Example: json("type", "bye") gives {"type":"bye"}. Keys must be Strings at even
        // positions, and the arguments must come in pairs, or reading i + 1 runs past the array.
        JSONObject object = new JSONObject();
        try {
            for (int i = 0; i < keysAndValues.length; i += 2) {
                object.put((String) keysAndValues[i], keysAndValues[i + 1]);
            }
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
        return object.toString();
    }

    private static IceCandidate toCandidate(JSONObject message) throws JSONException {
        return new IceCandidate(message.getString("id"), message.getInt("label"), message.getString("candidate"));
    }

    private void reportError(final String errorMessage) {
        Log.e(TAG, errorMessage);
        // Only the first error reaches listeners; later ones are only logged. ERROR also stops
        // send and the handling of incoming messages.
        if (roomState != ConnectionState.ERROR) {
            roomState = ConnectionState.ERROR;
            events.onChannelError(errorMessage);
        }
    }

    private static String encode(String value) {
        try {
            // A null value is encoded as empty text instead of throwing.
            return URLEncoder.encode(value == null ? "" : value, "UTF-8");
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private String post(String action, String query) throws IOException {
        // The action and query are appended to roomUrl as they are, so roomUrl must end where the
        // action name goes: "...&action=" plus "join" plus "&roomid=abc".
        HttpURLConnection connection = (HttpURLConnection) new URL(connectionParameters.roomUrl + action + query).openConnection();
        try {
            connection.setRequestMethod("POST");
            connection.setConnectTimeout(8000);
            connection.setReadTimeout(8000);
            // Any status other than 200 throws, and the caller turns that into an error report.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IOException("Non-200 response to " + action + ": " + connection.getResponseCode());
            }
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        } finally {
            // Runs on success and on failure alike.
            connection.disconnect();
        }
    }
}
