/*
 * Waits for a set of bit flags, one per task, and runs a callback once all required bits have been
 * reported. completeTask ORs a task's bit in under a private lock and then checks for completion,
 * so the callback runs inside that lock on the reporting thread. A non-repeatable condition fires
 * at most once, and reset clears the collected bits but not the fired state.
 */
package com.huawei.wallet.utils;

import com.huawei.wallet.commonbase.log.LogC;

public class MultiCondition {

    public static final int CONDITION_ERROR_CODE = 14101;
    public static final String TAG = "MultiCondition";
    public static final int TASK_FLAG_COUNT = 41;
    public final Callback callback;
    /**
     * Bits reported so far; bits outside requiredFlags are kept but do not affect completion.
     */
    public int completedFlags;
    public final byte[] lock = new byte[0];
    public boolean notified = false;
    /**
     * Mask of bits that must all be set, e.g. 0b101 waits for the tasks with bits 1 and 4.
     */
    public final int requiredFlags;
    public boolean repeatable = false;

    public MultiCondition(int requiredFlags, Callback callback) {
        this.callback = callback;
        this.requiredFlags = requiredFlags;
    }


    public MultiCondition(final int requiredFlags, final Callback callback, final boolean repeatable) {
        this.callback = callback;
        this.requiredFlags = requiredFlags;
        this.repeatable = repeatable;
    }

    /**
     * completeTask calls this under the lock, and the method does no locking of its own. Example
     * with requiredFlags 3: completeTask(1) leaves 1 & 3 = 1, so nothing fires; completeTask(2)
     * makes 3 & 3 = 3, and the callback runs.
     */
    public final void notifyIfComplete(final int n) {
        // every required flag must be set before the callback fires
        if ((this.completedFlags & this.requiredFlags) != this.requiredFlags) {
            LogC.print("MultiCondition", " flags not equal, there must be some tasks not completed.", false);
            return;
        }

        // A repeatable condition fires on every report once it is complete, so after all bits are
        // set, each further completeTask call runs the callback again.
        if (!this.repeatable && this.notified) {
            LogC.print("MultiCondition", "task manager had notified UI.", false);
            return;
        }

        this.notified = true;

        if (this.callback != null) {
            this.callback.onComplete();
        }
    }


    public void completeTask(final int n) {
        synchronized (this.lock) {
            this.completedFlags |= n;
            notifyIfComplete(n);
        }
    }

    /**
     * notified stays true, so a non-repeatable condition never fires again after a reset.
     */
    public void reset() {
        synchronized (this.lock) {
            this.completedFlags = 0;
        }
    }

    // Other names under which callers report a finished task and start over.
    public void notifyCondition(int flag) { completeTask(flag); }
    public void markDone(int flag) { completeTask(flag); }
    public void signal(int flag) { completeTask(flag); }
    public void satisfy(int flag) { completeTask(flag); }
    public void setFlag(int flag) { completeTask(flag); }
    public void setCondition(int flag) { completeTask(flag); }
    public void complete(int flag) { completeTask(flag); }
    public void setConditionMet(int flag) { completeTask(flag); }
    public void setConditionDone(int flag) { completeTask(flag); }
    public void meetCondition(int flag) { completeTask(flag); }
    public void meet(int flag) { completeTask(flag); }
    public void resetFlags() { reset(); }

    public interface Callback {
        void onComplete();
    }
}
