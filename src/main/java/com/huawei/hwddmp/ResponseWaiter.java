package com.huawei.hwddmp;

import android.util.Log;

import com.huawei.hwddmp.RStatus.Status;
import com.huawei.hwddmp.sessionservice.Session;

import java.util.concurrent.atomic.AtomicLong;

/**
 * A task waiting for the response.
 * <p>
 * The task waits on a lock until the reply is delivered
 * or the timeout expires.
 */
public class ResponseWaiter {
    public static final String LOG_TAG = "CtrlBus";

    // the sequence is unique across all waiting tasks at all sessions
    public static final AtomicLong sequenceCounter = new AtomicLong(1);
    /**
     * Key under which ResponseWaiterMgr indexes this waiter; it starts at 1.
     */
    public final long sequence;
    // task synchronizes task thread and IO thread
    public final Object lock = new Object();

    public final Session session;
    public RStatus reply;
    public final long timeoutMillis;

    /**
     * Create a waiter for a reply on the given session.
     *
     * @param sess    session the reply is expected on
     * @param timeout timeout in milliseconds
     */
    public ResponseWaiter(Session sess, long timeout) {
        session = sess;
        // Set status to timeout when it expires, unless it's set to sth else.
        reply = new RStatus(Status.TIMEOUT, null);
        timeoutMillis = timeout;
        sequence = sequenceCounter.getAndIncrement();
    }

    public boolean matchesSession(Session sess) {
        return session == sess;
    }

    /**
     * To know if the waiter belongs to given device Id.
     *
     * @param deviceId      deviceId
     * @return if the waiter's session is on the given device
     */
    public boolean matchesDevice(final String deviceId) {
        // a waiter without session matches every device.
        return session == null || deviceId.equals(session.getAppId());
    }

    /**
     * Wait for the reply; the caller must hold the lock from getLock().
     */
    public void await() {
        // Handle timeout for responses.
        long timeStamp = System.currentTimeMillis();
        // Deadline measured on the wall clock.
        long endStamp = timeStamp + timeoutMillis;
        // The loop waits again after spurious wakeups, interrupts or replies other than SUCC and
        // DISCONNECTED. For example, with a 5000 ms timeout, a TRANSFERERR at 1200 ms leads to a
        // further wait of about 3800 ms.
        while (timeStamp < endStamp || timeoutMillis == 0) {
            try {
                // wait for a certain amount of time or signal from the
                // receiver, task and IO use the same lock
                lock.wait(timeoutMillis == 0 ? 0 : endStamp - timeStamp);
                Log.i(LOG_TAG, "unlock packet " + getSequence()
                        + ", reason " + reply.status.name()
                        + ", waited for "
                        + (System.currentTimeMillis() - timeStamp)
                        + "ms");
            } catch (InterruptedException ex) {
                // An interrupt is only logged, and waiting continues until the deadline.
                Log.e(LOG_TAG, "InterruptedException: " + ex.getMessage());
            }
            Status reason = reply.status;
            if (reason == Status.SUCC ||
                    reason == Status.DISCONNECTED) {
                break;
            }
            timeStamp = System.currentTimeMillis();
        }
    }

    public Object getLock() {
        return lock;
    }

    public long getSequence() {
        return sequence;
    }

    public RStatus getReply() {
        return reply;
    }

    /**
     * Deliver the reply packet for the pending task.
     *
     * @param response reply to deliver
     */
    public void deliverReply(RStatus response) {
        synchronized (lock) {
            // Done under the same lock await waits on, so a waiting thread sees the new reply when
            // it wakes.
            reply = response;
            lock.notifyAll();
        }
    }

}
