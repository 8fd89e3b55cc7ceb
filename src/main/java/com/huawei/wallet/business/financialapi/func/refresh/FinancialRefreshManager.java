/*
 * Runs card-list refresh tasks on a background handler thread, choosing them by a bit flag.
 * refreshForBiz maps a business code to a flag. refreshByFlag walks every RefreshTaskEnum task
 * whose type bits all lie inside that flag, and for each matching task that reports not available
 * it posts a message carrying the task name and type. handleRefreshMessage then runs on the worker
 * thread: it drops queued duplicates of the same type, finds the task by name, fetches its pending
 * cards and hands them to the shared BankCardRefresher. getInstance builds the single instance
 * lazily, and the constructor starts the worker.
 */
package com.huawei.wallet.business.financialapi.func.refresh;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.os.Process;

import androidx.annotation.NonNull;

import com.huawei.wallet.business.financialcommon.api.refresh.BankCardRefresher;
import com.huawei.wallet.business.financialcommon.api.refresh.inter.RefreshTaskApi;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.model.unicard.UniCardInfo;

import java.util.List;

/**
 * 金融刷新控制类,提供了按照bizcode区分的刷新逻辑
 *
 */
public class FinancialRefreshManager {
    public static final String LOG_TAG = "FinancialRefreshManager";

    /**
     * Empty array used only as the monitor for the double-checked creation in getInstance.
     */
    public static final byte[] LOCK = new byte[0];

    /**
     * Bound to the worker thread's looper by initWorker, so posted refresh messages are handled
     * there one at a time, in the order they were sent.
     */
    public Handler handler;

    public BankCardRefresher bankCardRefresher;

    /**
     * volatile, so a thread that sees a non-null value in the first unsynchronised check of
     * getInstance also sees a fully constructed object.
     */
    public static volatile FinancialRefreshManager instance;

    public FinancialRefreshManager(Context context) {
        initWorker();
    }

    /**
     * The outer null check skips the lock once the instance exists. The inner check under LOCK
     * stops two racing first callers from each building a manager and starting its own worker
     * thread.
     */
    public static FinancialRefreshManager getInstance() {
        if (instance == null) {
            synchronized (LOCK) {
                if (instance == null) {
                    instance = new FinancialRefreshManager(BaseCommonContext.getContext());
                }
            }
        }
        return instance;
    }

    /**
     * Starts a background-priority HandlerThread and builds the handler on its looper; getLooper
     * blocks until that looper exists, so the handler is ready when this returns. Also caches the
     * BankCardRefresher singleton that handleRefreshMessage reports to.
     */
    public final void initWorker() {
        HandlerThread handlerThread = new HandlerThread(FinancialRefreshManager.class.getSimpleName(), Process.THREAD_PRIORITY_BACKGROUND);
        handlerThread.start();
        Looper looper = handlerThread.getLooper();
        handler = new Handler(looper) {
            @Override
            public void handleMessage(@NonNull Message msg) {
                super.handleMessage(msg);
                FinancialRefreshManager.this.handleRefreshMessage(msg);
            }
        };
        bankCardRefresher = BankCardRefresher.getInstance();
    }

    /**
     * 统一按位处理requestFlag
     *
     * @param requestFlag 请求标志位
     * @return 是否存在匹配的刷新任务
     */
    public boolean refreshByFlag(int requestFlag) {
        LogC.info(LOG_TAG, "bankcardRefresh requestFlag is " + requestFlag);
        boolean hasRefresh = false;
        for (RefreshTaskEnum type : RefreshTaskEnum.values()) {
            RefreshTaskApi refreshTask = type.refreshTask;
            // A task matches when every bit of its type is also set in requestFlag. With
            // requestFlag 11 (binary 1011), a task of type 8 or 3 matches and one of type 4 does
            // not. Tasks whose needsRefresh is false are skipped.
            if (refreshTask != null && refreshTask.needsRefresh() &&
                    (refreshTask.getTaskType() & requestFlag) == refreshTask.getTaskType()) {
                hasRefresh = refreshTask.isAvailable();
                LogC.info(LOG_TAG, "bankcardRefresh type is " + refreshTask.getTaskName() + " task refreshing is " + hasRefresh);
                // Only tasks whose isAvailable is false get a message. what carries the type so
                // later duplicates can be removed, and obj carries the name used to find the task
                // again.
                if (!refreshTask.isAvailable()) {
                    Message handlerMessage = Message.obtain();
                    handlerMessage.obj = refreshTask.getTaskName();
                    handlerMessage.what = refreshTask.getTaskType();
                    handler.sendMessage(handlerMessage);
                }
                // Any matching task makes the result true, whatever isAvailable returned above.
                hasRefresh = true;
            }
        }
        return hasRefresh;
    }

    /**
     * bizcode为bankcard时刷新银行卡相关任务
     *
     * @param bizcode 业务码
     * @return 始终为false
     */
    public boolean refreshForBiz(String bizcode) {
        // The match ignores case, so "BANKCARD" also triggers the refresh; any other code, null
        // included, does nothing.
        if ("bankcard".equalsIgnoreCase(bizcode)) {
            refreshByFlag(11);
        }
        return false;
    }

    /**
     * 处理刷新消息
     *
     * @param msg 刷新消息
     */
    public final void handleRefreshMessage(Message msg) {
        Object typeId = msg.obj;
        if (typeId instanceof String) {
            String type = (String) typeId;
            // This runs after the current message has left the queue, so removeMessages drops only
            // later requests of the same type that are still waiting and would repeat the same
            // work. Type 0 is left out of this pruning.
            if (msg.what != 0 &&
                    handler.hasMessages(msg.what)) {
                handler.removeMessages(msg.what);
                LogC.info(LOG_TAG, "removeMessages type is " + type + " and what is " + msg.what);
            }
            // The task is found again by the name stored in obj. A name with no matching enum task
            // is logged as an error and nothing is reported.
            RefreshTaskApi refreshTask = RefreshTaskEnum.getRefresh(type);
            if (refreshTask != null) {
                List<UniCardInfo> data = refreshTask.getPendingCards();
                boolean isChange = refreshTask.isCardListValid(data);
                LogC.info(LOG_TAG, type + " task is dataChange " + isChange);
                // isCardListValid returns true when the list changed and replaced the task's cache.
                // The result is always reported, and the flag tells the receiver whether anything
                // changed.
                bankCardRefresher.refreshListeners(data, type, isChange);
            } else {
                LogC.error(LOG_TAG, type + " refreshTask is null");
            }
        }
    }
}
