package com.huawei.petaljsbsdk.pay;

import java.util.concurrent.locks.LockSupport;

/**
 * Ticket of the thread blocked in PayApiImpl.startPayTask: takes the task's result string and
 * wakes the thread.
 */
public class PayWaitingObserver extends ThreadTicket {
    private final PayApiImpl api;

    public PayWaitingObserver(PayApiImpl api, Thread thread, long threadId) {
        super(thread, threadId);
        this.api = api;
    }

    @Override
    public void notifyEvent(String event, Object data) {
        if (data instanceof String) {
            PayApiImpl.setPayResult(api, (String) data);
        }
        Thread thread = threadRef == null ? null : threadRef.get();
        if (thread != null) {
            LockSupport.unpark(thread);
        }
    }
}
