/*
 * Waits for three tasks, each marking completion as one bit of flags, and calls onAllCompleted
 * once when bits 1, 2 and 4 are all set. The shared lock serializes flag updates and the callback.
 */
package com.huawei.petalpay;

public final class MultiCondition2 {

    /** 全部任务完成时的标记位 **/
    public static final int MASK_TASK = 7;

    public static final byte[] lock = new byte[] {};

    public int flags;

    //标记是否所有任务完成，只能完成一次。
    public boolean notified = false;

    public final Callback2 callback;

    public interface Callback2 {
        /**
         * 所有任务完成
         */
        void onAllCompleted();
    }

    public MultiCondition2(Callback2 callback) {
        this.callback = callback;
    }

    public final boolean isFlagSet(int flag) {
        synchronized (lock) {
            // True when every bit of flag is already set; a flag of 0 is always reported as set.
            return (flags | flag) == flags;
        }
    }

    public final void addFlag(int flag) {
        synchronized (lock) {
            flags |= flag;
            // E.g. adding 1 then 2 gives 3 and only logs; adding 4 gives 7 and fires the callback;
            // any later add just logs. Bits above the mask do not affect completion.
            boolean isAllCompleted = ((flags & MASK_TASK) == MultiCondition2.MASK_TASK);
            if (!isAllCompleted) { //任务未全部完成,直接返回
                PetalPayLogger.logWithTag("MultiCondition", " flags not equal, there must be "
                        + "some tasks not completed.", false);
                return;
            }
            if (!notified) {
                notified = true;
                //通知UI
                this.callback.onAllCompleted();
            } else {
                PetalPayLogger.logWithTag("MultiCondition", "task manager had notified UI.", false);
            }
        }
    }
}
