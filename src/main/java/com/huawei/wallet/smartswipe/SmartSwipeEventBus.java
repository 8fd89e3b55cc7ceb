/*
 * Process-wide static event bus for smart-swipe events. dispatchEvent wraps the data in a Message,
 * with what set to the event type and obj set to the data, and delivers it synchronously on the
 * caller's thread to every registered listener. The first dispatch initializes a SmartSwipeService
 * once. Because listeners live in a HashSet, adding the same listener twice keeps one copy, and
 * delivery order is not defined.
 */
package com.huawei.wallet.smartswipe;

import android.os.Build;
import android.os.Message;

import androidx.annotation.RequiresApi;

import com.huawei.wallet.logic.down.BaseCommonContext;

import java.util.HashSet;
import java.util.Set;
import java.util.function.Consumer;

@RequiresApi(api = Build.VERSION_CODES.N)
public class SmartSwipeEventBus {
    public final static Set<Consumer<Message>> listeners = new HashSet<>();
    /**
     * Guarded by the synchronized ensureInitialized, so concurrent first dispatches start the
     * service only once.
     */
    static public boolean initialized = false;

    public static void dispatchEvent(SmartSwipeEventData data) {
        if (data == null) {
            return;
        }
        // Initialization happens here rather than in addListener, so the service starts at the
        // first non-null event.
        ensureInitialized();
        Message msg = Message.obtain();
        msg.what = data.getEventType();
        msg.obj = data;
        // If a listener throws, the exception propagates to the caller and any listeners not yet
        // reached miss the event.
        listeners.forEach(listener -> acceptMessage(msg, listener));
    }

    public static void post(SmartSwipeEventData data) {
        dispatchEvent(data);
    }

    public static synchronized void ensureInitialized() {
        if (!initialized) {
            new SmartSwipeService(BaseCommonContext.getContext()).init();
            // Set only after init returns, so an exception from init leaves the flag false and the
            // next dispatch tries again.
            initialized = true;
        }
    }

    public static void acceptMessage(Message msg, Consumer<Message> listener) {
        listener.accept(msg);
    }

    public static void addListener(Consumer<Message> listener) {
        // Null listeners are ignored both when adding and when removing.
        if (listener == null) return;
        listeners.add(listener);
    }

    public static void removeListener(Consumer<Message> listener) {
        if (listener == null) return;
        listeners.remove(listener);
    }

}
