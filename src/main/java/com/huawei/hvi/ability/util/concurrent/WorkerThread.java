package com.huawei.hvi.ability.util.concurrent;

import android.os.Message;

import com.huawei.hvi.ability.component.log.Logger;

/**
 * Thread can handle message, which can be regarded as handler
 *
 */
public final class WorkerThread {
    private static final String TAG = "WorkerThread";

    private final WorkerThreadImpl impl;

    private final String name;

    /**
     * This handle stays usable only while impl carries this name. Releasing the worker resets the
     * name.
     */
    WorkerThread(WorkerThreadImpl impl, String name) {
        this.impl = impl;
        this.name = name;
    }

    /**
     * Message handler
     *
     */
    public interface IMessageProcessor {
        /**
         * On receiving message
         *
         * @param msg target message
         */
        void onMessage(Message msg);
    }

    /**
     * Set message processor, override all if previously set.
     * Note: only the last message processor will take effect, new message processor will override the old one.
     * Please check isSetMessageProcessor when reusing instance to avoid override.
     *
     * @param processor target message processor
     */
    public void setMessageProcessor(IMessageProcessor processor) {
        if (!isValid()) {
            Logger.i(TAG, "worker released, can not set processor");
            return;
        }

        this.impl.setProcessor(processor);
    }

    /**
     * Judge whether set message processor
     *
     * @return true if message processor is set, otherwise false
     */
    public boolean isSetMessageProcessor() {
        if (!isValid()) {
            Logger.i(TAG, "worker released, can not judge processor set");
            return false;
        }

        return this.impl.hasProcessor();
    }

    /**
     * Send message synchronously
     *
     * @param msg target message
     */
    public void sendMessage(Message msg) {
        if (!isValid()) {
            Logger.i(TAG, "worker released, can not send");
            return;
        }

        this.impl.sendMessage(msg);
    }

    /**
     * Send the message to queue after specified milliseconds
     *
     * @param msg message
     * @param delayMs delay sending time
     */
    public void sendMessageDelayed(Message msg, long delayMs) {
        if (!isValid()) {
            Logger.i(TAG, "worker released, can not delay send");
            return;
        }

        this.impl.sendMessageDelayed(msg, delayMs);
    }

    /**
     * Remove specified message
     *
     * @param what user-defined message code
     */
    public void removeMessages(int what) {
        if (!isValid()) {
            Logger.i(TAG, "worker released, can not remove");
            return;
        }

        this.impl.removeMessages(what);
    }

    /**
     * Execute task immediately, which has priority over messages
     *
     * @param task target task
     * @return cancellation information
     */
    public Cancelable post(Runnable task) {
        if (!isValid()) {
            Logger.i(TAG, "worker released, can not post");
            return EmptyCancelable.getInstance();
        }

        return this.impl.post(task);
    }

    /**
     * Execute task after specified milliseconds
     *
     * @param task target task
     * @param delayMs delay sending time
     * @return cancellation information
     */
    public Cancelable postDelayed(Runnable task, long delayMs) {
        if (!isValid()) {
            Logger.i(TAG, "worker released, can not post delay");
            return EmptyCancelable.getInstance();
        }

        return this.impl.postDelayed(task, delayMs);
    }

    /**
     * After release the impl is renamed "anonymous-worker", so stale handles fail this check and
     * their calls are dropped with a log. If the impl is allocated again under the same name, an
     * old handle becomes valid again. A broken impl is never valid.
     */
    private boolean isValid() {
        return this.impl != null && this.impl.hasName(this.name);
    }
}
