/*
 * Stand-in for the native media engine's data channel (not the real library). No transport:
 * what is sent is kept for the host to read, and the host delivers what the other side sends.
 */
package org.webrtc;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public class DataChannel {

    public enum State { CONNECTING, OPEN, CLOSING, CLOSED }

    public interface Observer {
        void onStateChange();

        void onMessage(Buffer buffer);
    }

    public static class Buffer {
        public final ByteBuffer data;
        public final boolean binary;

        public Buffer(ByteBuffer data, boolean binary) {
            this.data = data;
            this.binary = binary;
        }
    }

    /** The channel most recently opened, for the host. */
    private static DataChannel last;

    private final List<String> sent = new ArrayList<>();
    private State state = State.CONNECTING;
    private Observer observer;

    DataChannel() {
        last = this;
    }

    public static synchronized DataChannel last() {
        return last;
    }

    public synchronized State state() {
        return state;
    }

    public void registerObserver(Observer observer) {
        this.observer = observer;
    }

    public void unregisterObserver() {
        observer = null;
    }

    /** Sends when open; answers whether it was sent. */
    public synchronized boolean send(Buffer buffer) {
        if (state != State.OPEN) {
            return false;
        }
        byte[] bytes = new byte[buffer.data.remaining()];
        buffer.data.get(bytes);
        sent.add(new String(bytes, StandardCharsets.UTF_8));
        return true;
    }

    /** What this side has sent so far. */
    public synchronized List<String> sent() {
        return new ArrayList<>(sent);
    }

    /** A message from the other side. */
    public void deliver(String message) {
        Observer o = observer;
        if (o != null) {
            o.onMessage(new Buffer(ByteBuffer.wrap(message.getBytes(StandardCharsets.UTF_8)), false));
        }
    }

    void setState(State newState) {
        synchronized (this) {
            if (state == newState) {
                return;
            }
            state = newState;
        }
        Observer o = observer;
        if (o != null) {
            o.onStateChange();
        }
    }

    public void close() {
        setState(State.CLOSED);
    }

    public void dispose() {
        observer = null;
    }
}
