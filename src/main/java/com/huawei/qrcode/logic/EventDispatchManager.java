package com.huawei.qrcode.logic;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Hands the scanner's outcome to whoever started it, by the callback id the start intent carried:
 * a result code (4001-4007) with its text, or the data the code resolved to.
 */
public final class EventDispatchManager {
    private static final EventDispatchManager INSTANCE = new EventDispatchManager();
    private final Map<String, EventListener> listeners = new ConcurrentHashMap<>();

    /** Told the outcome for its callback id. */
    public interface EventListener {
        void onResult(int resultCode, String data);

        void onData(Object data);
    }

    private EventDispatchManager() {
    }

    public static EventDispatchManager getInstance() {
        return INSTANCE;
    }

    public void addEventListener(String eventId, EventListener listener) {
        if (eventId != null && listener != null) {
            listeners.put(eventId, listener);
        }
    }

    public void notifyEventiListener(String eventId, int resultCode, String data) {
        EventListener listener = eventId == null ? null : listeners.get(eventId);
        if (listener != null) {
            listener.onResult(resultCode, data);
        }
    }

    public void notifyListener(String eventId, Object data) {
        EventListener listener = eventId == null ? null : listeners.get(eventId);
        if (listener != null) {
            listener.onData(data);
        }
    }

    public void removeEventListener(String eventId) {
        if (eventId != null) {
            listeners.remove(eventId);
        }
    }

    public void removeAllEventListener() {
        listeners.clear();
    }
}
