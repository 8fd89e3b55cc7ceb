package com.megvii.lv5;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayDeque;
import java.util.Deque;

/**
 * Keeps the latest log events of the detection; they go into the delta sent with a result.
 */
public final class LogReporter {
    private static final int MAX_EVENTS = 100;
    private static final Deque<JSONObject> EVENTS = new ArrayDeque<>();

    private LogReporter() {
    }

    public static void report(JSONObject event) {
        if (event == null) {
            return;
        }
        synchronized (EVENTS) {
            if (EVENTS.size() >= MAX_EVENTS) {
                EVENTS.removeFirst();
            }
            EVENTS.addLast(event);
        }
    }

    /** The kept events, oldest first, as a JSON array text. */
    public static String getDeltaInput() {
        synchronized (EVENTS) {
            return new JSONArray(EVENTS).toString();
        }
    }
}
