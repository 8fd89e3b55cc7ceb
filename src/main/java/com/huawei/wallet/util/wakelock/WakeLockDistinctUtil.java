/*
 * Creates, acquires and releases partial wake locks for callers, with each operation synchronized
 * on a lock object that the caller passes in. A caller first gets a reference-counted lock from
 * createWakeLock or newWakeLock. It then pairs each timed acquire with a release. Callers that
 * share one monitor therefore run these steps one after another. The utility keeps no state of its
 * own, and its one instance comes from the nested Instance holder.
 */
package com.huawei.wallet.util.wakelock;

import android.content.Context;
import android.os.PowerManager;
import android.os.PowerManager.WakeLock;

import androidx.annotation.Nullable;

import com.huawei.wallet.commonbase.log.LogC;

/**
 * WakeLock区分锁封装
 *
 */
public class WakeLockDistinctUtil
{
    public static final String LOG_TAG = "WakeLockDistinctUtil";

    private WakeLockDistinctUtil()
    {

    }

    public static WakeLockDistinctUtil getInstance()
    {
        return Instance.getInstance();
    }

    public void acquireWakeLock(Object threadLock, WakeLock wakeLock, int timeOut, String logTag)
    {
        synchronized (threadLock)
        {
            // A null lock, such as the null that createWakeLock returns on failure, is logged and
            // skipped instead of throwing.
            if (null != wakeLock)
            {
                LogC.info(LOG_TAG, "WakeLock: " + logTag + ", acquire " + timeOut);
                // acquire(timeOut) lets the lock go by itself after timeOut milliseconds. Because
                // reference counting is on, each call also adds one to the hold count.
                wakeLock.acquire(timeOut);
            }
            else
            {
                LogC.error(LOG_TAG, logTag + "No wek lock passed in, acquired failed.");
            }
        }
    }

    @Nullable
    public WakeLock createWakeLock(Context context, Object threadLock, String logTag)
    {
        synchronized (threadLock)
        {
            PowerManager powerManager = (PowerManager) context.getSystemService("power");
            if (null == powerManager)
            {
                LogC.error(LOG_TAG, logTag + "Could not get power manager!");
                return null;
            }

            WakeLock wakeLock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, logTag);
            if (null == wakeLock)
            {
                LogC.error(LOG_TAG, logTag + "Could not get wake lock!");
                return null;
            }
            // With reference counting on, the lock stays held until release has been called once
            // for every acquire that has not yet timed out.
            wakeLock.setReferenceCounted(true);
            LogC.info(LOG_TAG, "WakeLock: " + logTag + ", create new wakeLock");
            return wakeLock;
        }
    }

    public void acquire(Object threadLock, WakeLock wakeLock, int timeOut, String logTag)
    {
        acquireWakeLock(threadLock, wakeLock, timeOut, logTag);
    }

    public WakeLock newWakeLock(Context context, Object threadLock, String logTag)
    {
        return createWakeLock(context, threadLock, logTag);
    }

    public void release(Object threadLock, WakeLock wakeLock, String logTag)
    {
        releaseWakeLock(threadLock, wakeLock, logTag);
    }

    public void releaseWakeLock(Object threadLock, WakeLock wakeLock, String logTag)
    {
        synchronized (threadLock)
        {
            if (null != wakeLock)
            {
                LogC.info(LOG_TAG, "WakeLock: " + logTag + ", wakeLock start release");
                // The isHeld guard skips release once every timed acquire has expired, because
                // releasing an under-locked reference-counted wake lock throws.
                if (wakeLock.isHeld())
                {
                    wakeLock.release();
                    LogC.info(LOG_TAG, "WakeLock: " + logTag + ", wakeLock release success");
                }
                else
                {
                    LogC.info(LOG_TAG, "WakeLock: " + logTag + ", wakelock not held");
                }
            }
            else
            {
                LogC.error(LOG_TAG, "WakeLock: " + logTag + ", wakeLock is null");
            }
        }
    }

    public static class Instance
    {
        public static final WakeLockDistinctUtil INSTANCE = new WakeLockDistinctUtil();

        public static WakeLockDistinctUtil getInstance()
        {
            return INSTANCE;
        }
    }
}
