/*
 * Stand-in for the nearby framework's bookkeeping of subscriptions, published messages and
 * response dispatchers in this process. There is no limit on subscriptions here.
 */
package com.huawei.hms.nearby.framework.internal;

import android.app.PendingIntent;

import com.huawei.hms.nearby.message.Message;
import com.huawei.hms.nearby.message.MessageHandler;
import com.huawei.hms.nearby.message.ResponseDispatcher;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class FrameworkEngine {
    private static final FrameworkEngine INSTANCE = new FrameworkEngine();

    private final Map<MessageHandler, HandlerHolder> handlers = new ConcurrentHashMap<>();
    private final Map<PendingIntent, PendingIntentHolder> pendings = new ConcurrentHashMap<>();
    private final Map<Message, MessageHolder> messages = new ConcurrentHashMap<>();
    private final Map<String, ResponseDispatcher> dispatchers = new ConcurrentHashMap<>();

    private FrameworkEngine() {
    }

    public static FrameworkEngine getInstance() {
        return INSTANCE;
    }

    public boolean isLimitReached() {
        return false;
    }

    public HandlerHolder getHandlerHolder(MessageHandler handler, boolean remove) {
        return remove ? handlers.remove(handler) : handlers.get(handler);
    }

    public void putHandlerHolder(MessageHandler handler, HandlerHolder holder) {
        handlers.put(handler, holder);
    }

    public PendingIntentHolder getPendingHolder(PendingIntent intent, boolean remove) {
        return remove ? pendings.remove(intent) : pendings.get(intent);
    }

    public void putPendingHolder(PendingIntent intent, PendingIntentHolder holder) {
        pendings.put(intent, holder);
    }

    public MessageHolder getMessageHolder(Message message) {
        return messages.get(message);
    }

    public void putMessageHolder(Message message, MessageHolder holder) {
        messages.put(message, holder);
    }

    public ResponseDispatcher getResponseDispatcher(String pendingId) {
        return dispatchers.get(pendingId);
    }

    public void putResponseDispatcher(String pendingId, ResponseDispatcher dispatcher) {
        dispatchers.put(pendingId, dispatcher);
    }

    public void clearCallbacks() {
        handlers.clear();
        dispatchers.clear();
    }

    public void clearPendingHolders() {
        pendings.clear();
    }

    public void clearMessageHolders() {
        messages.clear();
    }
}
