package com.huawei.wallet.logic.event;

import android.text.TextUtils;

import com.huawei.wallet.commonbase.log.LogC;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Hands events between screens by a string id: one listener per id, called on the dispatching
 * thread. A result may also be set under an id first and delivered later by notifyResult.
 */
public final class EventDispatchManager {
    private static final String TAG = "EventDispatchManager";

    private static final EventDispatchManager INSTANCE = new EventDispatchManager();

    private final Map<String, IEventListener> listeners = new ConcurrentHashMap<>();

    private final Map<String, List<Object[]>> pendingResults = new ConcurrentHashMap<>();

    public static EventDispatchManager getInstance() {
        return INSTANCE;
    }

    public static EventDispatchManager c() {
        return INSTANCE;
    }

    /**
     * A listener registered under the same id replaces the earlier one.
     */
    public void register(String eventId, IEventListener listener) {
        if (TextUtils.isEmpty(eventId) || listener == null) {
            LogC.error(TAG, "register, invalid id or listener");
            return;
        }
        listeners.put(eventId, listener);
    }

    public void registerListener(String eventId, IEventListener listener) {
        register(eventId, listener);
    }

    public void addEventListener(String eventId, IEventListener listener) {
        register(eventId, listener);
    }

    public void addListener(String eventId, IEventListener listener) {
        register(eventId, listener);
    }

    public void a(String eventId, IEventListener listener) {
        register(eventId, listener);
    }

    public void unregister(String eventId) {
        if (eventId != null) {
            listeners.remove(eventId);
            pendingResults.remove(eventId);
        }
    }

    public void unregisterListener(String eventId) {
        unregister(eventId);
    }

    public void removeEventListener(String eventId) {
        unregister(eventId);
    }

    public void removeListener(String eventId) {
        unregister(eventId);
    }

    public void removeEvent(String eventId) {
        unregister(eventId);
    }

    public void unregisterCallback(String eventId) {
        unregister(eventId);
    }

    public void i(String eventId) {
        unregister(eventId);
    }

    public void removeAllEventListener() {
        listeners.clear();
        pendingResults.clear();
    }

    public boolean isRegistered(String eventId) {
        return eventId != null && listeners.containsKey(eventId);
    }

    public boolean hasListener(String eventId) {
        return isRegistered(eventId);
    }

    public boolean containsListener(String eventId) {
        return isRegistered(eventId);
    }

    public boolean e(String eventId) {
        return isRegistered(eventId);
    }

    public boolean hasEventListener(String eventId, IEventListener listener) {
        return eventId != null && listener != null && listener == listeners.get(eventId);
    }

    /**
     * Calls the listener of the id; without one the event is dropped.
     */
    public void dispatchEvent(String eventId, IEventType eventType, Object data) {
        IEventListener listener = eventId == null ? null : listeners.get(eventId);
        if (listener == null) {
            LogC.info(TAG, "dispatchEvent, no listener for " + eventId);
            return;
        }
        listener.onEventCallBack(eventType, data);
    }

    /**
     * Calls every registered listener.
     */
    public void dispatchEvent(IEventType eventType, Object data) {
        for (IEventListener listener : new ArrayList<>(listeners.values())) {
            listener.onEventCallBack(eventType, data);
        }
    }

    public void dispatch(String eventId, IEventType eventType, Object data) {
        dispatchEvent(eventId, eventType, data);
    }

    public void postEvent(String eventId, IEventType eventType, Object data) {
        dispatchEvent(eventId, eventType, data);
    }

    public void sendEvent(String eventId, IEventType eventType, Object data) {
        dispatchEvent(eventId, eventType, data);
    }

    public void notifyEventiListener(String eventId, IEventType eventType, Object data) {
        dispatchEvent(eventId, eventType, data);
    }

    public void notifyListener(String eventId, Object data) {
        dispatchEvent(eventId, null, data);
    }

    /**
     * Keeps a result for the id until notifyResult; several results are delivered in order.
     */
    public void setResult(String eventId, IEventType eventType, Object data) {
        if (eventId != null) {
            pendingResults.compute(eventId, (key, list) -> {
                List<Object[]> target = list == null ? new ArrayList<>() : list;
                target.add(new Object[] {eventType, data});
                return target;
            });
        }
    }

    public void notifyResult(String eventId) {
        List<Object[]> results = eventId == null ? null : pendingResults.remove(eventId);
        if (results == null) {
            return;
        }
        for (Object[] result : results) {
            dispatchEvent(eventId, (IEventType) result[0], result[1]);
        }
    }
}
