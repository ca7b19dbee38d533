/*
 * Part of the app server's stand-in (not the real one): the webrtc control and its WebSocket.
 * join answers whether the caller makes the offer and what the other side already posted; a
 * WebSocket "send" goes to the other side, or waits for it; leave tells the other side "bye" unless
 * the leaver said it already.
 */
package stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.java_websocket.WebSocket;
import org.java_websocket.handshake.ClientHandshake;
import org.java_websocket.server.WebSocketServer;

import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.CountDownLatch;

class Signalling extends WebSocketServer {

    private static class Client {
        final String id = UUID.randomUUID().toString().substring(0, 8);
        final List<String> waiting = new ArrayList<>();
        WebSocket socket;
        boolean saidBye;
    }

    private final String host;
    private final Map<String, List<Client>> rooms = new HashMap<>();
    private final Gson gson = new Gson();
    private final CountDownLatch started = new CountDownLatch(1);

    Signalling(String host, int port) {
        super(new InetSocketAddress(host, port));
        this.host = host;
        setReuseAddr(true);
    }

    synchronized String handle(Map<String, String> p) {
        String roomId = p.getOrDefault("roomid", "");
        List<Client> room = rooms.computeIfAbsent(roomId, id -> new ArrayList<>());
        Map<String, Object> answer = new LinkedHashMap<>();
        switch (p.getOrDefault("action", "")) {
            case "join":
                if (roomId.isEmpty() || room.size() >= 2) {
                    answer.put("result", roomId.isEmpty() ? "NO_ROOM" : "FULL");
                    break;
                }
                Client client = new Client();
                room.add(client);
                Map<String, Object> params = new LinkedHashMap<>();
                params.put("client_id", client.id);
                params.put("is_initiator", room.size() == 1);
                params.put("wss_url", "ws://" + host + ":" + getPort() + "/");
                List<String> messages = new ArrayList<>();
                if (room.size() == 2) {
                    messages.addAll(room.get(0).waiting);
                    room.get(0).waiting.clear();
                }
                params.put("messages", messages);
                answer.put("result", "SUCCESS");
                answer.put("params", params);
                break;
            case "leave":
                Client leaving = find(room, p.get("clientid"));
                if (leaving == null) {
                    answer.put("result", "UNKNOWN_CLIENT");
                    break;
                }
                room.remove(leaving);
                if (!leaving.saidBye) {
                    relay(room, leaving, "{\"type\":\"bye\"}");
                }
                answer.put("result", "SUCCESS");
                break;
            default:
                answer.put("result", "UNKNOWN_ACTION");
        }
        return gson.toJson(answer);
    }

    @Override
    public synchronized void onMessage(WebSocket socket, String text) {
        JsonObject message = JsonParser.parseString(text).getAsJsonObject();
        String cmd = message.has("cmd") ? message.get("cmd").getAsString() : "";
        if (cmd.equals("register")) {
            List<Client> room = rooms.get(message.get("roomid").getAsString());
            Client client = room == null ? null : find(room, message.get("clientid").getAsString());
            if (client == null) {
                socket.send("{\"msg\":\"\",\"error\":\"UNKNOWN_CLIENT\"}");
                return;
            }
            client.socket = socket;
            socket.setAttachment(room);
            Client other = other(room, client);
            if (other != null) {
                for (String waiting : other.waiting) {
                    deliver(client, waiting);
                }
                other.waiting.clear();
            }
        } else if (cmd.equals("send")) {
            List<Client> room = socket.getAttachment();
            Client sender = room == null ? null : bySocket(room, socket);
            if (sender == null) {
                socket.send("{\"msg\":\"\",\"error\":\"NOT_REGISTERED\"}");
                return;
            }
            String msg = message.get("msg").getAsString();
            if (msg.contains("\"bye\"")) {
                sender.saidBye = true;
            }
            relay(room, sender, msg);
        }
    }

    private void relay(List<Client> room, Client sender, String msg) {
        Client other = other(room, sender);
        if (other != null && other.socket != null) {
            deliver(other, msg);
        } else {
            sender.waiting.add(msg);
        }
    }

    private void deliver(Client to, String msg) {
        Map<String, String> wrapper = new LinkedHashMap<>();
        wrapper.put("msg", msg);
        wrapper.put("error", "");
        to.socket.send(gson.toJson(wrapper));
    }

    private static Client find(List<Client> room, String id) {
        for (Client c : room) {
            if (c.id.equals(id)) return c;
        }
        return null;
    }

    private static Client bySocket(List<Client> room, WebSocket socket) {
        for (Client c : room) {
            if (c.socket == socket) return c;
        }
        return null;
    }

    private static Client other(List<Client> room, Client client) {
        for (Client c : room) {
            if (c != client) return c;
        }
        return null;
    }

    @Override
    public void onOpen(WebSocket socket, ClientHandshake handshake) {
    }

    @Override
    public void onClose(WebSocket socket, int code, String reason, boolean remote) {
    }

    @Override
    public void onError(WebSocket socket, Exception e) {
        e.printStackTrace();
    }

    @Override
    public void onStart() {
        started.countDown();
    }

    /** Starts and waits until the socket listens. */
    void startAndWait() throws InterruptedException {
        start();
        started.await();
    }
}
