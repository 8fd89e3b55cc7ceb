package com.huawei.hwddmp;

import android.util.Log;

import com.huawei.hwddmp.sessionservice.Session;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Manager of pending tasks.
 * <p>
 * A hash map to indexes waiting tasks by sequence number.
 */
class ResponseWaiterMgr {
  public static final String LOG_TAG = "CtrlBus";

  /**
   * Keyed by ResponseWaiter sequence and guarded by synchronizing on the map itself.
   */
  public final Map<Long, ResponseWaiter> waiters = new HashMap<>();

  public ResponseWaiterMgr() {}

  public void register(ResponseWaiter task) {
    synchronized (waiters) {
      waiters.put(task.getSequence(), task);
    }
  }

  /**
   * Cancel all waiters belong the passed session.
   *
   * @param session Trust session.
   */
  public void cancelBySession(Session session) {
    synchronized (waiters) {
      Log.i(LOG_TAG, "killing tasks on " + session.toString() + " ,size=" + waiters.size());
      Iterator<Map.Entry<Long, ResponseWaiter>> it = waiters.entrySet().iterator();
      while (it.hasNext()) {
        ResponseWaiter waiter = it.next().getValue();
        if (waiter.matchesSession(session)) {
          // Takes the waiter's lock while holding the map lock, so the lock order is map first,
          // then waiter.
          waiter.deliverReply(new RStatus(
              RStatus.Status.DISCONNECTED, null));
          // Removal goes through the iterator to avoid ConcurrentModificationException.
          it.remove();
        }
      }
    }
  }

  /**
   * Cancel all waiters belong the passed device.
   *
   * @param deviceId device Id.
   */
  public void cancelByDevice(final String deviceId) {
    synchronized (waiters) {
      Log.i(LOG_TAG, "killing tasks on device, size=" + waiters.size());
      Iterator<Map.Entry<Long, ResponseWaiter>> it = waiters.entrySet().iterator();
      while (it.hasNext()) {
        ResponseWaiter waiter = it.next().getValue();
        // Waiters without a session are cancelled for any device.
        if (waiter.matchesDevice(deviceId)) {
          waiter.deliverReply(new RStatus(
              RStatus.Status.DISCONNECTED, null));
          it.remove();
        }
      }
    }
  }

  public void unregister(long seq) {
    synchronized (waiters) {
      waiters.remove(seq);
    }
  }

  public void deliverResponse(Session session, long seq, RStatus response) {
    synchronized (waiters) {
      // If we're still waiting on this reply, just stash it
      // away and deliver the signal to wake up the response handler
      // thread.
      ResponseWaiter task = waiters.get(seq);
      if (task != null) {
        // A reply from another session is ignored and the waiter stays registered. It then times
        // out unless a matching reply arrives.
        if (task.matchesSession(session)) {
          task.deliverReply(response);
          waiters.remove(seq);
        }
      } else {
        // Also reached by replies arriving after the waiter was unregistered or cancelled.
        Log.e(LOG_TAG, "unknown response sequence");
      }
    }
  }
}
