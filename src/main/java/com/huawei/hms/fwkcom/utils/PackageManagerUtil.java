/*
 * Gets binder interfaces for three framework services from ServiceManager: package, kit.info and
 * kit.decision. The MayWait variants block the caller for up to 2000 ms while a service starts. A
 * MayWait call that finds its service absent holds that service's lock, posts a message to a
 * shared handler thread, and waits on the lock. The handler polls the service every 100 ms and
 * calls notifyAll once it appears. After waking by notify, timeout or interrupt, the caller
 * cancels pending polls and asks once more, returning that result, possibly null.
 */
package com.huawei.hms.fwkcom.utils;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import com.huawei.hms.app.CoreApplication;
import com.huawei.hms.fwkcom.eventlog.Logger;
import com.huawei.hms.fwksdk.core.IKimsManager;
import com.huawei.hms.fwksdk.core.IKmdsManager;
import com.huawei.hms.fwksdk.core.IKpmsManager;
import com.huawei.hms.kit.server.ServiceManager;
import com.huawei.hms.timermonitor.TickTimerMonitor;

public class PackageManagerUtil {
    /**
     * Monitors for the three waits: each MayWait method waits on one, and the handler notifies the
     * same one for the matching message code.
     */
    private static final Object WAIT_LOCK_KIMS = new Object();
    private static final Object WAIT_LOCK_KMDS = new Object();
    private static final Object WAIT_LOCK_KPMS = new Object();
    /**
     * Message codes tell the handler which service to poll.
     */
    private static final int MSG_PMS_WAIT = 50000;
    private static final int MSG_KIMS_WAIT = 50001;
    private static final int MSG_KMDS_WAIT = 50002;
    private static final int TIME_WAIT_TIMEOUT = 2000;
    private static final int TIME_MSG_DELAY = 100;
    private static final String TAG = "utils";
    /**
     * Created lazily by getHandler and then reused; volatile so other threads see the instance
     * once it is published.
     */
    private static volatile Handler sWaitHandler;

    /**
     * synchronized so that concurrent first calls create only one HandlerThread and one Handler.
     */
    private static synchronized Handler getHandler() {
        if (sWaitHandler == null) {
            HandlerThread handlerThread = new HandlerThread("wait-pms");
            handlerThread.start();
            sWaitHandler = new Handler(handlerThread.getLooper()) {
                @Override
                public void handleMessage(Message msg) {
                    String threadName;
                    switch (msg.what) {
                        case MSG_PMS_WAIT:
                            // While the service is not ready, the same message is posted again 100
                            // ms later. This poll loop stops only when the service appears or a
                            // waiter removes the message.
                            if (getPackageManager() == null) {
                                getHandler().sendEmptyMessageDelayed(MSG_PMS_WAIT, TIME_MSG_DELAY);
                                return;
                            }
                            // notifyAll needs the lock, and the waiter releases it only inside
                            // wait, so this blocks until the waiter is actually waiting; it then
                            // wakes every thread waiting for this service.
                            synchronized (WAIT_LOCK_KPMS) {
                                WAIT_LOCK_KPMS.notifyAll();
                            }
                            threadName = Thread.currentThread().getName();
                            Logger.i(TAG, "[" + threadName + "] === lock notify all ===");
                            // Clears any duplicate polls that other waiters have queued for the
                            // same service.
                            getHandler().removeMessages(MSG_PMS_WAIT);
                            return;
                        case MSG_KIMS_WAIT:
                            if (getKitInfoManager() == null) {
                                getHandler().sendEmptyMessageDelayed(MSG_KIMS_WAIT, TIME_MSG_DELAY);
                                return;
                            }
                            synchronized (WAIT_LOCK_KIMS) {
                                WAIT_LOCK_KIMS.notifyAll();
                            }
                            threadName = Thread.currentThread().getName();
                            Logger.i(TAG, "[" + threadName + "] === lock notify all ===");
                            getHandler().removeMessages(MSG_KIMS_WAIT);
                            return;
                        case MSG_KMDS_WAIT:
                            if (getKitDecisionManager() == null) {
                                getHandler().sendEmptyMessageDelayed(MSG_KMDS_WAIT, TIME_MSG_DELAY);
                                return;
                            }
                            synchronized (WAIT_LOCK_KMDS) {
                                WAIT_LOCK_KMDS.notifyAll();
                            }
                            threadName = Thread.currentThread().getName();
                            Logger.i(TAG, "[" + threadName + "] === lock notify all ===");
                            getHandler().removeMessages(MSG_KMDS_WAIT);
                            return;
                        default:
                            return;
                    }
                }
            };
        }
        return sWaitHandler;
    }

    /**
     * Returns null when ServiceManager is missing, when no kit.decision binder is registered (the
     * generated asInterface gives null for a null binder), or on any Throwable, so callers need
     * only a null check.
     */
    public static IKmdsManager getKitDecisionManager() {
        IKmdsManager kmdsManager;
        try {
            ServiceManager serviceManager = ServiceManager.getInstance(CoreApplication.getCoreBaseContext());
            if (serviceManager == null) {
                Logger.w(TAG, "Get sm for kitDecision failed.");
                return null;
            }
            kmdsManager = IKmdsManager.Stub.asInterface(serviceManager.getService("kit.decision"));
            return kmdsManager;
        } catch (Throwable e) {
            Logger.w(TAG, "Get kitInfo failed:", e);
            return null;
        }
    }

    /**
     * A fast path returns at once when the service is already available; only a miss pays for the
     * wait. The timer is ended on both paths.
     */
    public static IKmdsManager getKitDecisionManagerMayWait() {
        TickTimerMonitor.timerMonitorStart("getKitDecisionManagerMayWait");
        IKmdsManager kitDecisionManager = getKitDecisionManager();
        if (kitDecisionManager != null) {
            TickTimerMonitor.timerMonitorEnd("getKitDecisionManagerMayWait");
            return kitDecisionManager;
        }
        try {
            // Posting while holding the lock means the handler's notifyAll cannot run before this
            // thread enters wait, so the wake-up is not lost.
            synchronized (WAIT_LOCK_KMDS) {
                getHandler().sendEmptyMessageDelayed(MSG_KMDS_WAIT, 100);
                String threadName = Thread.currentThread().getName();
                Logger.i(TAG, "[" + threadName + "] lock start wait");
                // wait releases the lock and returns on notify, after 2000 ms, or spuriously; the
                // query that follows handles all three cases the same way.
                WAIT_LOCK_KMDS.wait(2000);
                threadName = Thread.currentThread().getName();
                Logger.i(TAG, "[" + threadName + "] lock stop wait");
                // Stops the poll loop so the handler does not keep polling after a timeout.
                getHandler().removeMessages(MSG_KMDS_WAIT);
            }
        } catch (InterruptedException e) {
            // An interrupt is only logged, and the thread's interrupt flag is not restored; the
            // method still queries once more.
            Logger.e(TAG, "getKitDecisionManagerMayWait InterruptedException!");
        }
        // This single final query decides the result; null here means the service did not appear
        // within the wait.
        kitDecisionManager = getKitDecisionManager();
        if (kitDecisionManager == null) {
            Logger.e(TAG, "getKitDecisionManagerMayWait, mds still not ready in 2000 ms");
        } else {
            Logger.d(TAG, "getKitDecisionManagerMayWait success");
        }
        TickTimerMonitor.timerMonitorEnd("getKitDecisionManagerMayWait");
        return kitDecisionManager;
    }

    public static IKimsManager getKitInfoManager() {
        IKimsManager kimsManager;
        try {
            ServiceManager serviceManager = ServiceManager.getInstance(CoreApplication.getCoreBaseContext());
            if (serviceManager == null) {
                Logger.w(TAG, "Get sm for kitInfo failed.");
                return null;
            }
            kimsManager = IKimsManager.Stub.asInterface(serviceManager.getService("kit.info"));
            return kimsManager;
        } catch (Throwable e) {
            Logger.w(TAG, "Get kitInfo failed:", e);
            return null;
        }
    }

    /**
     * Same wait pattern as getKitDecisionManagerMayWait, using WAIT_LOCK_KIMS and MSG_KIMS_WAIT
     * for the kit.info service.
     */
    public static IKimsManager getKitInfoManagerMayWait() {
        TickTimerMonitor.timerMonitorStart("getKitInfoManagerMayWait");
        IKimsManager kitInfoManager = getKitInfoManager();
        if (kitInfoManager != null) {
            TickTimerMonitor.timerMonitorEnd("getKitInfoManagerMayWait");
            return kitInfoManager;
        }
        try {
            synchronized (WAIT_LOCK_KIMS) {
                getHandler().sendEmptyMessageDelayed(MSG_KIMS_WAIT, 100);
                String threadName = Thread.currentThread().getName();
                Logger.i(TAG, "[" + threadName + "] lock start wait");
                WAIT_LOCK_KIMS.wait(2000);
                threadName = Thread.currentThread().getName();
                Logger.i(TAG, "[" + threadName + "] lock stop wait");
                getHandler().removeMessages(MSG_KIMS_WAIT);
            }
        } catch (InterruptedException e) {
            Logger.e(TAG, "getKitInfoManagerMayWait InterruptedException!");
        }
        kitInfoManager = getKitInfoManager();
        if (kitInfoManager == null) {
            Logger.e(TAG, "getKitInfoManagerMayWait, ims still not ready in 2000 ms");
        } else {
            Logger.d(TAG, "getKitInfoManagerMayWait success");
        }
        TickTimerMonitor.timerMonitorEnd("getKitInfoManagerMayWait");
        return kitInfoManager;
    }

    /**
     * Private, so it is reached only through getPackageManagerMayWait and the handler's poll. It
     * asks ServiceManager for the package service, not the Android PackageManager.
     */
    private static IKpmsManager getPackageManager() {
        IKpmsManager kpmsManager;
        try {
            ServiceManager serviceManager = ServiceManager.getInstance(CoreApplication.getCoreBaseContext());
            if (serviceManager == null) {
                Logger.w(TAG, "Get sm for kitDecision failed.");
                return null;
            }
            kpmsManager = IKpmsManager.Stub.asInterface(serviceManager.getService("package"));
            return kpmsManager;
        } catch (Throwable e) {
            Logger.w(TAG, "Get kitInfo failed:", e);
            return null;
        }
    }

    /**
     * Same wait pattern, for the package service with WAIT_LOCK_KPMS and MSG_PMS_WAIT.
     */
    public static IKpmsManager getPackageManagerMayWait() {
        TickTimerMonitor.timerMonitorStart("getPackageManagerMayWait");
        IKpmsManager packageManager = getPackageManager();
        if (packageManager != null) {
            TickTimerMonitor.timerMonitorEnd("getPackageManagerMayWait");
            return packageManager;
        }
        try {
            synchronized (WAIT_LOCK_KPMS) {
                getHandler().sendEmptyMessageDelayed(MSG_PMS_WAIT, 100);
                String threadName = Thread.currentThread().getName();
                Logger.i(TAG, "[" + threadName + "] lock start wait");
                WAIT_LOCK_KPMS.wait(2000);
                threadName = Thread.currentThread().getName();
                Logger.i(TAG, "[" + threadName + "] lock stop wait");
                getHandler().removeMessages(MSG_PMS_WAIT);
            }
        } catch (InterruptedException e) {
            Logger.e(TAG, "getPackageManagerMayWait InterruptedException!");
        }
        packageManager = getPackageManager();
        if (packageManager == null) {
            Logger.e(TAG, "getPackageManagerMayWait, pms still not ready in 2000 ms");
        } else {
            Logger.d(TAG, "getPackageManagerMayWait success");
        }
        TickTimerMonitor.timerMonitorEnd("getPackageManagerMayWait");
        return packageManager;
    }
}
