/*
 * Passes the result of an access-card status query, a result code plus a QueryAccessStatusInfo, to
 * a QueryAccessStatusCallback on the thread of the given Android Handler. postResult stores both
 * values in a Task runnable and posts it, and onStatusQueried receives them unchanged once that
 * handler's looper runs the task.
 */
package com.huawei.wallet.accesscard.logic.resulthandler;

import android.os.Handler;

import com.huawei.wallet.accesscard.logic.callback.QueryAccessStatusCallback;
import com.huawei.wallet.accesscard.logic.model.QueryAccessStatusInfo;

public class QueryAccessCardResultHandler {
    public Handler handler;

    public QueryAccessStatusCallback callback;

    public QueryAccessCardResultHandler(Handler handler, QueryAccessStatusCallback callback) {
        this.handler = handler;
        this.callback = callback;
    }

    /**
     * Returns immediately after queueing, so the callback always runs later, never inside this
     * call.
     */
    public void postResult(int resultCode, QueryAccessStatusInfo statusInfo) {
        QueryAccessCardResultHandler.Task task = new QueryAccessCardResultHandler.Task(resultCode, statusInfo);
        handler.post(task);
    }

    public class Task implements Runnable {
        public int resultCode;

        public QueryAccessStatusInfo statusInfo;

        public Task(int resultCode, QueryAccessStatusInfo statusInfo) {
            this.resultCode = resultCode;
            this.statusInfo = statusInfo;
        }

        @Override
        public void run() {
            callback.onStatusQueried(resultCode, statusInfo);
        }
    }
}
