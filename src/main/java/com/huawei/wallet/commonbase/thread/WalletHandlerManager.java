/*
 * Gives the app one set of long-lived background HandlerThreads, each reachable through Handler or
 * Looper getters, all created together when the lazily built singleton is constructed. The
 * constructor starts every thread before asking for its looper, because HandlerThread.getLooper
 * waits for that looper to be ready. Only the fetch-pass thread and handler are rebuilt on demand;
 * the other threads live as long as the instance. Several alias getters route work onto the report
 * or account threads, so that work runs serially with theirs.
 */
package com.huawei.wallet.commonbase.thread;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

public class WalletHandlerManager {
    public static final Object lock = new Object();

    public static volatile WalletHandlerManager instance;

    public HandlerThread reportThread;

    /**
     * Has no Handler field; callers reach it through getAccountLooper, createHandler and the alias
     * looper getters.
     */
    public HandlerThread accountThread;

    public HandlerThread fetchPassThread;

    public HandlerThread locationThread;

    public HandlerThread processDataSyncThread;

    public HandlerThread scanPayMiddleThread;

    public Handler reportHandler;

    public Handler locationHandler;

    public Handler processDataSyncHandler;

    public Handler scanPayMiddleHandler;

    public Handler fetchPassHandler;

    public WalletHandlerManager() {
        reportThread = new HandlerThread("wallet_report_handler");
        // start must come before getLooper, since getLooper returns null for a thread that was
        // never started.
        reportThread.start();
        reportHandler = new Handler(reportThread.getLooper());

        accountThread = new HandlerThread("wallet_account_handler");
        accountThread.start();

        locationThread = new HandlerThread("wallet_location_handler");
        locationThread.start();
        locationHandler = new Handler(locationThread.getLooper());

        processDataSyncThread = new HandlerThread("wallet_process_data_sync_handler");
        processDataSyncThread.start();
        processDataSyncHandler = new Handler(processDataSyncThread.getLooper());

        scanPayMiddleThread = new HandlerThread("wallet_scan_pay_middle_handler");
        scanPayMiddleThread.start();
        scanPayMiddleHandler = new Handler(scanPayMiddleThread.getLooper());

        // Shares its setup with the rebuild path in getFetchPassHandler.
        initFetchPassHandler();
    }

    public static WalletHandlerManager getInstance() {
        if (instance == null) {
            // getInstance builds one instance under the lock; the volatile field makes it fully
            // visible to threads that skip the lock.
            synchronized (lock) {
                if (instance == null) {
                    instance = new WalletHandlerManager();
                }
            }
        }

        return instance;
    }

    public HandlerThread getAccountThread() {
        return this.accountThread;
    }

    public Looper getAccountLooper() {
        return this.accountThread.getLooper();
    }

    /**
     * Synchronized so that two callers who both find the thread dead start only one replacement.
     * When the thread is missing or has quit, a new thread and handler replace the stored ones, so
     * callers should fetch the handler here rather than keep an old reference.
     */
    public synchronized Handler getFetchPassHandler() {
        if (fetchPassThread == null || !fetchPassThread.isAlive()
            || fetchPassHandler == null || fetchPassHandler.getLooper() == null) {
            initFetchPassHandler();
        }
        return this.fetchPassHandler;
    }

    public Handler getLocationHandler() {
        return locationHandler;
    }

    public HandlerThread getLocationThread() {
        return locationThread;
    }

    public Handler getScanPayMiddleHandler() {
        return scanPayMiddleHandler;
    }

    public Handler getProcessDataSyncHandler() {
        return processDataSyncHandler;
    }

    public HandlerThread getProcessDataSyncThread() {
        return processDataSyncThread;
    }

    public Handler getReportHandler() {
        return reportHandler;
    }

    public HandlerThread getReportThread() {
        return reportThread;
    }

    public HandlerThread getScanPayMiddleThread() {
        return scanPayMiddleThread;
    }

    public Looper getScanPayMiddleLooper() {
        return scanPayMiddleThread.getLooper();
    }

    public final void initFetchPassHandler() {
        fetchPassThread = new HandlerThread("wallet_fetch_pass_handler");
        fetchPassThread.start();
        fetchPassHandler = new Handler(fetchPassThread.getLooper());
    }

    /**
     * A handler of the main thread.
     */
    public Handler getMainHandler() {
        // Returns a new Handler on each call; all of them post to the main thread's single queue.
        return new Handler(Looper.getMainLooper());
    }

    // Other names: the general worker handler is the report handler; the account looper serves
    // work that needs a looper of its own.
    public Handler getHandler() { return reportHandler; }
    /**
     * Each call returns a new handler, but all of them share the account thread, so their messages
     * run one at a time alongside other account work.
     */
    public Handler createHandler() { return new Handler(getAccountLooper()); }
    /**
     * Both alias getters return the account looper, so their work queues behind account work.
     */
    public Looper getWorkLooper() { return getAccountLooper(); }
    public Looper getAlipayLooper() { return getAccountLooper(); }
}
