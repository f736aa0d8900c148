// Plain stand-in for the audio-jack card reader's vendor interface (a device, not served): no reader is attached, so every read reports a closed port.
package com.singular.hijack;

import java.util.Arrays;

/**
 * Holds the state that ReaderHandler and ReaderThread work on. The one-letter fields and the
 * access$ methods carry the names those classes use.
 */
public class SReaderApi {
    /** Lock that a waiting request sleeps on until ReaderHandler has handled a read. */
    final Object b = new Object();
    /** Last accepted response frame; null when there is none. */
    int[] e;
    /** Text of the last failure. */
    String f;
    /** Handler on the reader thread's looper, set by ReaderThread. */
    ReaderHandler o;
    /** Reader state; 0 = idle. */
    private int state;
    /** Number of requests still waiting for a response. */
    private int pending;

    /**
     * Reads up to len values from the reader into packet.
     *
     * @return the count read, or -1 when the port is closed (always here: no reader is attached)
     */
    public int get_input(int[] packet, int len) {
        return -1;
    }

    /** Accepts the first count values of packet as the response frame; false when there are none. */
    static boolean access$14100(SReaderApi api, int[] packet, int count) {
        if (count <= 0 || count > packet.length) {
            return false;
        }
        api.e = Arrays.copyOf(packet, count);
        return true;
    }

    /** Sets the response frame. */
    static void access$14000(SReaderApi api, int[] frame) {
        api.e = frame;
    }

    /** Marks the response as received without failure. */
    static void access$7200(SReaderApi api) {
        api.f = null;
    }

    static void access$8000(SReaderApi api, int state) {
        api.state = state;
    }

    static void access$14300(SReaderApi api, int pending) {
        api.pending = pending;
    }
}
