/*
 * Sends a transaction-delete request to the bank card server on the calling thread and delivers at
 * most one final result to a CommonCallBack. Before the blocking call, run schedules two timer
 * tasks: one reports 1001 after DELAY_MS, and the other, after TIMEOUT_MS, takes the callback,
 * clears it and reports -11. When the server returns, run cancels the timer and takes the callback
 * the same way. Whichever of the timeout and the response claims the callback first is delivered,
 * and the other finds null and only logs. The claim is made while holding the task's own monitor.
 */
package com.huawei.wallet.nfc.bankcard.transactionhistory.task;

import com.huawei.nfc.carrera.logic.cardinfo.callback.CommonCallBack;
import com.huawei.nfc.carrera.server.card.response.CardServerBaseResponse;
import com.huawei.nfc.request.TransDeleteRequest;
import com.huawei.wallet.bankcard.server.BankCardServer;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.WalletRunnable;
import com.huawei.wallet.logic.down.BaseCommonContext;

import java.util.Timer;
import java.util.TimerTask;

public class TransDeleteTask implements WalletRunnable {
    /**
     * Delay in milliseconds before the interim 1001 report is sent.
     */
    public static final long DELAY_MS = 1000;
    public static final String TAG = TransDeleteTask.class.getSimpleName();
    /**
     * Once this many milliseconds pass without a server reply, the timeout task claims the
     * callback, so a later server response is dropped.
     */
    public static final long TIMEOUT_MS = 3000;
    /**
     * Created lazily in scheduleTimeout and cancelled and nulled in timeOut; both tasks run on
     * this one timer thread.
     */
    public Timer mTimer;
    /**
     * Shared between run and the timer tasks. Taking it and setting it to null under the lock
     * decides which of them delivers the final result.
     */
    public CommonCallBack transQueryCallback;
    public TransDeleteRequest transQueryRequest;

    public TransDeleteTask(TransDeleteRequest request, CommonCallBack transQueryCallback) {
        this.transQueryCallback = transQueryCallback;
        this.transQueryRequest = request;
    }

    // Cancels the pending loading and timeout tasks.
    public final void timeOut() {
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
    }

    public final void scheduleTimeout() {
        // Interim report. It reads the callback but does not clear it, so the caller can still get
        // the final result afterwards.
        final TimerTask addBankCardRunnable = new TimerTask() {
            @Override
            public void run() {
                // Held while reporting, so 1001 cannot reach the caller after the final result.
                synchronized (TransDeleteTask.this) {
                    if (transQueryCallback == null) {
                        LogC.errorWithFlagRaw(TAG, "loadingTask, transQueryCallback is null", false);
                        return;
                    }
                    transQueryCallback.onResult3(1001, null, null);
                }
            }
        };
        final TimerTask loadingRunnable = new TimerTask() {
            @Override
            public void run() {
                LogC.error(TAG, "TransDeleteRequest overtime");
                CommonCallBack callback;
                // Claims the callback under the same lock that the 1001 report holds, so the two
                // cannot interleave.
                synchronized (TransDeleteTask.this) {
                    callback = transQueryCallback;
                    transQueryCallback = null;
                }
                if (callback == null) {
                    LogC.errorWithFlagRaw(TAG, "timeoutTask, transQueryCallback is null", false);
                    return;
                }
                // Called outside the lock once the callback has been claimed.
                callback.onResult3(-11,
                        "RESPONSE_CONNECTION_TIMEOUT_MESSAGE", null);
            }
        };
        if (mTimer == null) {
            mTimer = new Timer();
        }
        mTimer.schedule(addBankCardRunnable, DELAY_MS);
        // Example: with the timer started at 0 ms, 1001 fires at 1000 ms, and -11 fires at 3000 ms
        // if the server has not returned by then.
        mTimer.schedule(loadingRunnable, TIMEOUT_MS);
    }

    @Override
    public void run() {
        if (this.transQueryRequest == null) {
            LogC.error(TAG, "request is null");
            return;
        }
        // Timers start before the blocking server call so they can fire while it waits.
        scheduleTimeout();
        BankCardServer bankCardOperate = new BankCardServer(BaseCommonContext.getContext());
        CardServerBaseResponse response = bankCardOperate.deleteTransaction(this.transQueryRequest);
        // Stops tasks that have not yet run. A task already running still completes, and the claim
        // below guards against it.
        timeOut();
        CommonCallBack callback;
        // If the timeout has already claimed the callback, this reads null and the server result
        // is discarded.
        synchronized (this) {
            callback = transQueryCallback;
            transQueryCallback = null;
        }
        if (callback == null) {
            LogC.errorWithFlagRaw(TAG, "transQueryCallback is null", false);
            return;
        }
        if (response == null) {
            LogC.errorWithFlagRaw(TAG, "response is null", false);
            response = new CardServerBaseResponse();
            // A null response is reported as -10041 so the caller always gets a numeric code.
            response.setReturnCode(-10041);
        }
        callback.onResult3(response.returnCode, response.getResultDesc(),
                response.getErrorInfo());
        transQueryCallback = null;
    }
}
