/*
 * Drives the far side of a call against the local stub server, as a second device would. `join`
 * posts a join request over HTTP. The `params` it gets back give the client id, the initiator
 * flag, any messages posted earlier and the socket address. The constructor stores those earlier
 * messages, opens the WebSocket and registers on it. From then on `send` and `sendSdp` push
 * wrapped messages, the socket thread appends incoming ones to the same list, and `message`
 * searches that list from the test thread. `leave` signs off over HTTP before closing the socket.
 */
package hi.gg.higg;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.java_websocket.client.WebSocketClient;
import org.java_websocket.handshake.ServerHandshake;

/**
 * The other side of a call, driven over the stub server's signalling as a second device would.
 */
class Peer {

    /**
     * A fixed session description; `sendSdp` puts this same text into every offer or answer it
     * sends.
     */
    static final String SDP = "v=0\r\no=- 7 2 IN IP4 127.0.0.1\r\ns=-\r\nt=0 0\r\nm=application 9 DTLS/SCTP 5000\r\n";
    static final String CANDIDATE = "{\"type\":\"candidate\",\"label\":0,\"id\":\"data\",\"candidate\":\"candidate:1 1 udp 1 127.0.0.1 5000 typ host\"}";

    final String roomId;
    final String clientId;
    final boolean initiator;
    /** What the other side had posted before this one joined, then what it sent since. */
    private final List<JsonObject> received = new ArrayList<>();
    private final WebSocketClient socket;

    /**
     * Reached only through `join`, whose answer supplies `params`; a missing field there makes the
     * `get` calls below throw.
     */
    private Peer(String roomId, JsonObject params) throws Exception {
        this.roomId = roomId;
        clientId = params.get("client_id").getAsString();
        initiator = params.get("is_initiator").getAsBoolean();
        // The backlog is stored before the socket exists, so no lock is needed yet. Each entry is
        // a JSON string that is parsed into an object.
        for (JsonElement message : params.getAsJsonArray("messages")) {
            received.add(JsonParser.parseString(message.getAsString()).getAsJsonObject());
        }
        socket = new WebSocketClient(URI.create(params.get("wss_url").getAsString())) {
            @Override public void onOpen(ServerHandshake handshake) {
            }

            // Runs on the WebSocket client's own thread while the test reads the list through
            // `message`, hence the lock on `received`.
            @Override public void onMessage(String message) {
                synchronized (received) {
                    // Each frame is a JSON object whose `msg` field holds another JSON document as
                    // a string, so it is parsed twice.
                    received.add(JsonParser.parseString(JsonParser.parseString(message).getAsJsonObject()
                            .get("msg").getAsString()).getAsJsonObject());
                }
            }

            @Override public void onClose(int code, String reason, boolean remote) {
            }

            @Override public void onError(Exception e) {
            }
        };
        // Waits for the handshake so that the register command below is not sent on a socket that
        // is still connecting.
        socket.connectBlocking();
        // Registration names the room and the client id from the join answer, the same pair that
        // `leave` later signs off with.
        JsonObject register = new JsonObject();
        register.addProperty("cmd", "register");
        register.addProperty("roomid", roomId);
        register.addProperty("clientid", clientId);
        socket.send(register.toString());
    }

    /**
     * Posts the join for the room and builds the peer from the `params` object of the answer.
     */
    static Peer join(String roomId) throws Exception {
        return new Peer(roomId, signal("join&roomid=" + roomId).getAsJsonObject("params"));
    }

    private static JsonObject signal(String action) throws Exception {
        // The action text is appended to the query unencoded, so room and client ids must already
        // be safe in a URL. The body is read as UTF-8 and must be a JSON object.
        HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:38080/api.php?control=webrtc&action=" + action).openConnection();
        c.setRequestMethod("POST");
        try (InputStream in = c.getInputStream()) {
            return JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
        }
    }

    /**
     * Uses the same envelope that `onMessage` unwraps: `cmd` is `send`, and the payload goes as a
     * string in `msg`.
     */
    void send(String message) {
        JsonObject wrapper = new JsonObject();
        wrapper.addProperty("cmd", "send");
        wrapper.addProperty("msg", message);
        socket.send(wrapper.toString());
    }

    /**
     * With type `offer`, for example, this sends {"type":"offer","sdp":SDP} as the `msg` string.
     */
    void sendSdp(String type) {
        JsonObject sdp = new JsonObject();
        sdp.addProperty("type", type);
        sdp.addProperty("sdp", SDP);
        send(sdp.toString());
    }

    /** The first message of this type the other side sent, or null. */
    JsonObject message(String type) {
        // Messages are searched in arrival order, so a match from the join backlog wins over one
        // that arrived on the socket later.
        synchronized (received) {
            for (JsonObject m : received) {
                if (type.equals(m.get("type").getAsString())) {
                    return m;
                }
            }
        }
        return null;
    }

    /**
     * Signs off over HTTP first, then waits for the socket to finish closing.
     */
    void leave() throws Exception {
        signal("leave&roomid=" + roomId + "&clientid=" + clientId);
        socket.closeBlocking();
    }
}
