/*
 * A process-wide singleton that queues location-fence intents and paces them against card swipes.
 * enqueueIntent keeps at most one pending intent per notify_reason extra, with a missing extra
 * counted as 101. When it adds to an empty queue, it schedules MSG_CHECK_INTERVAL on the handler
 * no sooner than 5 s after the last recorded action. pollIntent takes intents from the head under
 * the same lock. isConflictedWithSwipe and isMessageIntervalTooShort compare the three timestamps
 * that callers set against the current time. setHandler must run before enqueueIntent,
 * resetDelayedCheck or sendDelayMessageWhenIntervalTooShort, since these use the handler without a
 * null check.
 */
package com.huawei.nfc.carrera.ui.swipe.manager;

import android.content.Intent;
import android.os.Handler;

import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.wallet.commonbase.log.LogC;

import java.util.Iterator;
import java.util.LinkedList;

public class IntelligentLocationFenceIntentListManager {

    public static final int CONFLICT_WINDOW_MS = 70000;

    public static final int DEFAULT_NOTIFY_REASON = 101;

    public static final int INTERVAL_MS = 5000;

    public static final String LOG_TAG = "IntelligentLocationFenceIntentListManager";

    public static final int MSG_CHECK_INTERVAL = 13210;

    public static final String KEY_NOTIFY_REASON = "notify_reason";

    public static final Object INSTANCE_LOCK = new Object();

    public static final Object QUEUE_LOCK = new Object();

    public static volatile IntelligentLocationFenceIntentListManager instance;

    /**
     * Static and guarded by QUEUE_LOCK; the timestamp fields are not locked.
     */
    public static LinkedList<Intent> intentQueue = new LinkedList<>();

    public Handler handler;

    public long lastActionTimeStamp = 0;

    public long lastStartSwipeTimeStamp = 0;

    public long lastStopSwipeTimeStamp = 0;

    public static IntelligentLocationFenceIntentListManager getInstance() {
        if (instance == null) {
            synchronized (INSTANCE_LOCK) {
                if (instance == null) {
                    instance = new IntelligentLocationFenceIntentListManager();
                }
            }
        }
        return instance;
    }

    /**
     * Returns true within 5 s after a swipe stopped, or while a swipe that started after the last
     * stop is under 70 s old. Example: a swipe started at t with no stop since conflicts until
     * t+70 s.
     */
    public boolean isConflictedWithSwipe() {
        if (isJustStoppedSwipe()) {
            LogC.info(LOG_TAG, "isConflictedWithSwipe, swipe over just now. lastStopSwipeTimeStamp=" + lastStopSwipeTimeStamp);
            return true;
        } else if (!isJustStartedSwiping()) {
            return false;
        } else {
            LogC.info(LOG_TAG, "isConflictedWithSwipe, just swiping now. lastStartSwipeTimeStamp=" + lastStartSwipeTimeStamp);
            return true;
        }
    }

    public boolean isQueueEmpty() {
        boolean isEmpty;
        synchronized (QUEUE_LOCK) {
            isEmpty = intentQueue.isEmpty();
        }
        return isEmpty;
    }

    /**
     * A lastActionTimeStamp of 0 is always long ago, so with no recorded action this returns
     * false.
     */
    public boolean isMessageIntervalTooShort() {
        if (System.currentTimeMillis() - lastActionTimeStamp >= 5000) {
            return false;
        } else {
            LogC.info(LOG_TAG, "isMessageIntervalTooShort, too short. lastActionTimeStamp=" + lastActionTimeStamp);
            return true;
        }
    }

    public final boolean isSameNotifyReason(Intent intent1, Intent intent2) {
        return new SafeIntent(intent1).getIntExtra(KEY_NOTIFY_REASON, 101) == new SafeIntent(intent2).getIntExtra(KEY_NOTIFY_REASON, 101);
    }

    public final boolean isJustStoppedSwipe() {
        return System.currentTimeMillis() < this.lastStopSwipeTimeStamp + 5000;
    }

    public final boolean isJustStartedSwiping() {
        return this.lastStopSwipeTimeStamp < this.lastStartSwipeTimeStamp && System.currentTimeMillis() < this.lastStartSwipeTimeStamp + 70000;
    }

    /**
     * Only an intent entering an empty queue schedules a check; later ones rely on the one already
     * pending. An older intent with the same reason is dropped, and the new one goes to the tail,
     * so order follows the latest arrival.
     */
    public void enqueueIntent(Intent intent) {
        synchronized (QUEUE_LOCK) {
            if (intentQueue.isEmpty()) {
                intentQueue.offer(intent);
                sendDelayMessageWhenIntervalTooShort();
            } else {
                // Keep only the newest pending intent for each notify reason
                Iterator<Intent> it = intentQueue.iterator();
                while (it.hasNext()) {
                    if (isSameNotifyReason(it.next(), intent)) {
                        it.remove();
                    }
                }
                intentQueue.offer(intent);
            }
        }
    }

    public Intent pollIntent() {
        Intent cached;
        synchronized (QUEUE_LOCK) {
            cached = intentQueue.poll();
        }
        return cached;
    }

    public void setHandler(Handler handler) {
        this.handler = handler;
    }

    public void cancelAllMessages() {
        if (this.handler != null) {
            this.handler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * Restarts a full 5 s countdown, replacing any pending check.
     */
    public void resetDelayedCheck() {
        this.handler.removeMessages(13210);
        this.handler.sendEmptyMessageDelayed(13210, 5000);
    }

    /**
     * Schedules the check for 5 s after the last action. Example: an action 2 s ago gives a 3000
     * ms delay, and one 6 s ago gives 0. A timestamp of 0, or one at or after the current time,
     * gets a full 5000 ms.
     */
    public void sendDelayMessageWhenIntervalTooShort() {
        long currentTimeMillis = System.currentTimeMillis();
        this.handler.removeMessages(13210);
        if (currentTimeMillis <= this.lastActionTimeStamp || this.lastActionTimeStamp == 0) {
            this.handler.sendEmptyMessageDelayed(13210, 5000);
            LogC.info(LOG_TAG, "sendDelayMessageWhenIntervalTooShort, delayTime=5000, currentTimeMillis=" + currentTimeMillis + ", lastActionTimeStamp=" + this.lastActionTimeStamp);
            return;
        }
        int delayTime;
        if (currentTimeMillis >= this.lastActionTimeStamp + 5000) {
            delayTime = 0;
        } else {
            // The result is below 5000 here, so the cast to int cannot overflow.
            delayTime = (int) ((this.lastActionTimeStamp + 5000) - currentTimeMillis);
        }
        LogC.info(LOG_TAG, "sendDelayMessageWhenIntervalTooShort, delayTime=" + delayTime + ", currentTimeMillis=" + currentTimeMillis + ", lastActionTimeStamp=" + this.lastActionTimeStamp);
        this.handler.sendEmptyMessageDelayed(13210, (long) delayTime);
    }

    public void setLastActionTimeStamp(long timeStamp) {
        lastActionTimeStamp = timeStamp;
    }

    public void setLastStartSwipeTimeStamp(long timeStamp) {
        this.lastStartSwipeTimeStamp = timeStamp;
    }

    public void setLastStopSwipeTimeStamp(long timeStamp) {
        this.lastStopSwipeTimeStamp = timeStamp;
    }
}
