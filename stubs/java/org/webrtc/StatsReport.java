/*
 * Stand-in for the native media engine's org.webrtc API (not the real library): plain values.
 */
package org.webrtc;

public class StatsReport {

    public final String id;
    public final String type;
    public final double timestamp;

    public StatsReport(String id, String type, double timestamp) {
        this.id = id;
        this.type = type;
        this.timestamp = timestamp;
    }
}
