package com.huawei.nfc.carrera.logic.util;

import android.content.Context;

import com.huawei.nfc.carrera.logic.spi.serveraccess.response.BaseResponse;
import com.huawei.nfc.carrera.server.card.response.CardServerBaseResponse;
import com.huawei.wallet.commonbase.log.LogC;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * Runs the server api calls of a proxy one at a time and lets a waiting polling task be woken:
 * while a call runs, isRunning is true and notifyWaiting wakes waitForNotify. The static helpers
 * add a polling outcome to a response's result description.
 */
public final class PollingOperate {
    private static final String TAG = "PollingOperate";
    private static final PollingOperate INSTANCE = new PollingOperate();

    private final Object waitLock = new Object();
    private volatile boolean running;
    private boolean notified;

    private PollingOperate() {
    }

    public static PollingOperate getInstance() {
        return INSTANCE;
    }

    public boolean isRunning() {
        return running;
    }

    /** Wakes a task waiting in waitForNotify. */
    public void notifyWaiting() {
        synchronized (waitLock) {
            notified = true;
            waitLock.notifyAll();
        }
    }

    /** Waits up to timeoutMillis for notifyWaiting; true when it came. */
    public boolean waitForNotify(long timeoutMillis) throws InterruptedException {
        long end = System.currentTimeMillis() + timeoutMillis;
        synchronized (waitLock) {
            while (!notified) {
                long left = end - System.currentTimeMillis();
                if (left <= 0) {
                    break;
                }
                waitLock.wait(left);
            }
            boolean result = notified;
            notified = false;
            return result;
        }
    }

    /** Calls method on target; the call's own exception reaches the caller unwrapped. */
    public synchronized Object invoke(Context context, Object target, Method method, Object[] args) throws Throwable {
        running = true;
        try {
            return method.invoke(target, args);
        } catch (InvocationTargetException e) {
            LogC.info(TAG, "invoke " + method.getName() + " failed");
            throw e.getCause() == null ? e : e.getCause();
        } finally {
            running = false;
        }
    }

    /** Adds the polling outcome to the response's result description. */
    public static void applyPollingResult(BaseResponse response, String desc) {
        String old = response.getResultDesc();
        response.setResultDesc(old == null || old.isEmpty() ? desc : old + ", " + desc);
    }

    public static void applyPollingResult(CardServerBaseResponse response, String desc) {
        String old = response.getResultDesc();
        response.setResultDesc(old == null || old.isEmpty() ? desc : old + ", " + desc);
    }

    public static void appendDesc(BaseResponse response, String desc) {
        applyPollingResult(response, desc);
    }
}
