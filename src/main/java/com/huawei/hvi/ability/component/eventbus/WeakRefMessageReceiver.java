package com.huawei.hvi.ability.component.eventbus;

import androidx.annotation.NonNull;

import com.huawei.hvi.ability.component.log.Logger;

import java.lang.ref.WeakReference;

/**
 * Holds the target weakly so a live subscription does not keep it from garbage collection. Once
 * the target is collected, the subscriber unregisters itself on the next message it receives.
 */
public abstract class WeakRefMessageReceiver<T> implements IEventMessageReceiver, IAutoUnRegisterReceiver {
    private final WeakReference<T> receiverRef;

    /**
     * constructor
     *
     * @param receiver object held through a WeakReference
     */
    public WeakRefMessageReceiver(@NonNull T receiver) {
        this.receiverRef = new WeakReference<>(receiver);
        Logger.d("WeakRefMessageReceiver", "create weakReference:" + receiverRef + "|" + receiver);
    }

    /**
     * Final so subclasses cannot skip the null check. They implement onEventMessageReceiveIfExist
     * instead.
     */
    @Override
    public final void onEventMessageReceive(EventMessage eventMessage) {
        T referenceObject = receiverRef.get();
        // Checked again because the target can be collected after shouldUnRegister has returned
        // false. In that case the message is skipped with a warning.
        if (referenceObject != null) {
            // referenced object is still alive
            onEventMessageReceiveIfExist(eventMessage, referenceObject);
        } else {
            Logger.w("WeakRefMessageReceiver", "onEventMessageReceive view has recycled!");
        }
    }

    @Override
    public boolean shouldUnRegister() {
        Logger.d("WeakRefMessageReceiver", "check weakReference" + receiverRef + "|" + receiverRef.get());
        return receiverRef.get() == null;
    }

    /**
     * Process event messages only when reference objects exist.
     *
     * @param eventMessage The event message to be processed.
     * @param referenceObject referenceObject
     */
    public abstract void onEventMessageReceiveIfExist(EventMessage eventMessage, @NonNull T referenceObject);
}
