package com.huawei.hms.framework.netdiag.policy;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import com.huawei.hms.framework.common.Logger;
import com.huawei.hms.framework.netdiag.cache.DetectInfoCache;
import com.huawei.hms.framework.netdiag.cache.DetectInfoCache.DetectState;
import com.huawei.hms.framework.netdiag.info.AllDetectImpl;
import com.huawei.hms.framework.netdiag.info.DetectImpl;
import com.huawei.hms.framework.netdiag.netdiagtools.TcpConnectQuery;
import com.huawei.hms.framework.netdiag.netdiagtools.UdpDnsQuery;
import com.huawei.hms.framework.network.network_netdiag.R;

import java.util.concurrent.Callable;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

/**
 * After calling detect, TCP link quality and UDP link quality information will be provided.
 *
 */
public class NetDetectAndPolicy {
    // wait time for future get
    private static final long WAIT_TIME = 6000;

    /**
     * Guards the check of the detect state, the start of both tasks and the cache update, so at
     * most one caller starts new tasks at a time.
     */
    private final Object lock = new Object();

    private Context context;

    // tcp link quality
    private Future<DetectImpl> tcpFuture;

    // udp link quality
    private Future<DetectImpl> udpFuture;

    private ExecutorService executor = null;

    private boolean policyEnabled = false;

    private DetectInfoCache cache = null;

    private Handler handler = null;

    private HandlerThread handlerThread;

    /**
     * The handler stays null until initHandler runs, so initHandler must be called before
     * cancelPendingMessages.
     */
    public NetDetectAndPolicy(Context context, ExecutorService executor, DetectInfoCache cache,
        HandlerThread handlerThread) {
        this.context = context;
        this.executor = executor;
        this.cache = cache;
        this.handlerThread = handlerThread;
    }

    /**
     * create the handler that starts a detect when a policy message arrives
     */
    public void initHandler() {
        // Messages are handled on the looper of handlerThread, so a policy detect blocks that
        // thread for as long as detect takes, up to about 12 seconds.
        handler = new Handler(handlerThread.getLooper()) {
            @Override
            public void handleMessage(Message inputMessage) {
                super.handleMessage(inputMessage);
                Logger.v("NetDeteceAndPolicy", "messageNum: " + inputMessage.what);

                // Only message 1 starts a detect, and only when no detect is marked running and
                // the policy has been enabled.
                if (inputMessage.what == 1) {
                    if (cache.getDetectState() != DetectState.DIAGING && policyEnabled) {
                        detect(cache.getDetectState());
                    }
                }
            }
        };
    }

    /**
     * enable system connect policy
     *
     * @param isEnabled Record System Strategy Availability
     */
    public void setPolicyEnabled(boolean isEnabled) {
        // Until this is set to true, policy messages from the handler are ignored.
        policyEnabled = isEnabled;
    }

    /**
     * this method is the core entrance of NetDetect, it will concurrently start TCP detect and UDP detect.
     *
     * @param state the current detect state
     *
     * @return the detect result contains TCP/UDP detect information.
     */
    public AllDetectImpl detect(DetectState state) {
        Logger.v("NetDeteceAndPolicy", "netDiag is running!");

        AllDetectImpl detectImpl;

        Logger.v("NetDeteceAndPolicy", "netDiag start: " + System.currentTimeMillis());
        String domainName;
        try {
            // If the resource lookup fails, this returns null without changing the state or the
            // futures, so callers must handle a null result.
            domainName = context.getString(R.string.netdiag_dnsserver_ip);
        } catch (Throwable e) {
            Logger.v("NetDeteceAndPolicy", "DEFAULT_DOMAIN_NAME failed: " + e);
            return null;
        }

        synchronized (lock) {
            // A caller that finds a detect already marked running waits on the current futures
            // instead of starting new tasks, and does not write to the cache.
            if (cache.getDetectState() == DetectState.DIAGING) {
                Logger.v("NetDeteceAndPolicy", "is Diaging!");
                detectImpl = waitForResult();
                return detectImpl;
            }

            // set funcState to DIAGING and start the two detect tasks
            cache.setDetectState(DetectState.DIAGING);

            // Both tasks are submitted before either is waited on, so TCP and UDP detection run at
            // the same time.
            tcpFuture = executor.submit(new Callable<DetectImpl>() {
                @Override
                public DetectImpl call() {
                    return tcpQuery();
                }

                public DetectImpl tcpQuery() {
                    TcpConnectQuery tcpQuery = new TcpConnectQuery();
                    DetectImpl tcpDetect = tcpQuery.query(context, domainName);
                    return tcpDetect;
                }
            });

            udpFuture = executor.submit(new Callable<DetectImpl>() {
                @Override
                public DetectImpl call() {
                    return udpQuery();
                }

                public DetectImpl udpQuery() {
                    UdpDnsQuery udpQuery = new UdpDnsQuery();
                    DetectImpl dnsdetectImpl = udpQuery.query(context, domainName);
                    return dnsdetectImpl;
                }
            });

            // The lock is still held here, and updateDiagInfo takes the same lock again, which
            // Java monitors allow for the same thread.
            detectImpl = waitForResult();
            updateDiagInfo(detectImpl);
        }
        Logger.v("NetDeteceAndPolicy", "netDiag end: " + System.currentTimeMillis());
        return detectImpl;
    }

    /**
     * this method is to wait for both quality tasks to finish and get the result.
     *
     * @return the detect result contains TCP/UDP detect information.
     */
    public AllDetectImpl waitForResult() {
        AllDetectImpl allDetectImpl = new AllDetectImpl();

        // no detect has been started yet
        if (tcpFuture == null && udpFuture == null) {
            Logger.i("NetDeteceAndPolicy", "tcpFuture and udpFuture is null! ");
            return allDetectImpl;
        }

        DetectImpl tcpDetect;
        DetectImpl dnsDetect;
        try {
            // Each get has its own 6000 ms limit and they run one after the other, so the
            // worst-case wait is about 12000 ms.
            tcpDetect = tcpFuture.get(WAIT_TIME, TimeUnit.MILLISECONDS);
            dnsDetect = udpFuture.get(WAIT_TIME, TimeUnit.MILLISECONDS);
        } catch (InterruptedException | TimeoutException | ExecutionException | CancellationException e) {
            // On any failure the last cached result is preferred. Otherwise the result holds empty
            // entries that carry only a timestamp.
            if (cache.getLastDiagInfo() != null) {
                return cache.getLastDiagInfo();
            }
            dnsDetect = new DetectImpl();
            tcpDetect = new DetectImpl();

            tcpDetect.setDiagTimeStamp(System.currentTimeMillis());
            dnsDetect.setDiagTimeStamp(System.currentTimeMillis());
            allDetectImpl.setDnsDiagInfo(dnsDetect);
            allDetectImpl.setTcpDiagInfo(tcpDetect);
            Logger.v("NetDeteceAndPolicy", "netDiag exception:" + e.getClass().getSimpleName());
        } finally {
            // Runs on every path, including the early return above. It interrupts a task that is
            // still running, and has no effect on a finished one.
            udpFuture.cancel(true);
            tcpFuture.cancel(true);
        }

        // A query that returned null leaves the result without TCP or DNS info.
        if (dnsDetect == null || tcpDetect == null) {
            return allDetectImpl;
        }
        allDetectImpl.setDnsDiagInfo(dnsDetect);
        allDetectImpl.setTcpDiagInfo(tcpDetect);
        return allDetectImpl;
    }

    /**
     * this method is to update the final result to the memory cache
     */
    public void updateDiagInfo(AllDetectImpl allDetectImpl) {
        Logger.v("NetDeteceAndPolicy", "updatDiagTestInfo");
        synchronized (lock) {
            // Whatever waitForResult returned is stored, including a fallback result. The state
            // then goes back to DIAGED so a later detect starts new tasks.
            cache.addDiagInfo(allDetectImpl);

            // for invoking detect next time
            cache.setDetectState(DetectState.DIAGED);
        }
    }

    public void cancelPendingMessages() {
        // Removes every pending message and callback, not only message 1.
        handler.removeCallbacksAndMessages(null);
    }
}
