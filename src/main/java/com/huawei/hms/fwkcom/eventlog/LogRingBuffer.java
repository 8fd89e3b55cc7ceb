/*
 * Keeps the latest 50 non-null log strings in a fixed static array, overwriting the oldest once
 * full. log, clear and toArray share one lock; size and isEmpty read the volatile counter without
 * it. toArray rebuilds time order by walking back from the newest slot.
 */
package com.huawei.hms.fwkcom.eventlog;

import java.util.Arrays;

public class LogRingBuffer {
    private static final String[] LOG_BUFFER = new String[50]; // 固定大小

    /**
     * Counts strings logged since the last clear; the write slot is this modulo 50. After 53 logs
     * the next write goes to slot 3 and size stays 50.
     */
    private volatile long mIndex = 0;

    private Object mLock = new Object();

    private LogRingBuffer() {
    }

    public static final LogRingBuffer getInstance() {
        return SingletonHolder.INSTANCE;
    }

    private int indexOf(long index) {
        // abs keeps the slot within 0 to 49 even if a negative index is passed.
        return (int) Math.abs(index % LOG_BUFFER.length);
    }

    /** 清空缓存 */
    public void clear() {
        synchronized (mLock) {
            // Bounding by size() covers every written slot, because slots fill from 0 upward
            // before wrapping.
            for (int i = 0; i < this.size(); i++) {
                LOG_BUFFER[i] = null;
            }
            mIndex = 0;
        }
    }

    /**
     * 返回缓存是否是空
     *
     * @return 缓存是否是空
     */
    public boolean isEmpty() {
        return this.size() == 0;
    }

    /**
     * 记录log
     *
     * @param log log String
     */
    public void log(String log) {
        synchronized (mLock) {
            if (log == null) {
                return;
            }
            LOG_BUFFER[indexOf(mIndex++)] = log;
        }
    }

    /**
     * 返回当前缓存中的日志条数
     *
     * @return 当前缓存中的日志条数
     */
    public int size() {
        return (int) Math.min(LOG_BUFFER.length, mIndex);
    }

    /**
     * 返回当前日志缓存转换为的数组，按时间顺序排列，最新的日志在最后
     *
     * @return 当前日志缓存转换为的数组，按时间顺序排列，最新的日志在最后
     */
    public String[] toArray() {
        synchronized (mLock) {
            // The copy only fixes length and type; each element is then overwritten. With 53 logs,
            // i starts at 52, slot 2 goes to copy[49] as newest, and stepping back ends at slot 3
            // in copy[0] as oldest.
            String[] copy = Arrays.copyOf(LOG_BUFFER, this.size(), LOG_BUFFER.getClass());
            long i = mIndex - 1;
            for (int j = 0; j < copy.length; j++, i--) {
                copy[copy.length - 1 - j] = LOG_BUFFER[indexOf(i)];
            }
            return copy;
        }
    }

    public static class SingletonHolder {
        private static final LogRingBuffer INSTANCE = new LogRingBuffer();

        private SingletonHolder() {
        }
    }
}
