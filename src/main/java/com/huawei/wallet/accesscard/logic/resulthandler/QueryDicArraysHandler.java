/*
 * Passes a dictionary-array result, carried as one string, to a QueryDicArraysCallback on the
 * given Handler's thread. postResult stores the string in a Task and posts it, and the string,
 * null included, reaches onDicArraysResult unchanged.
 */
package com.huawei.wallet.accesscard.logic.resulthandler;

import android.os.Handler;

import com.huawei.wallet.accesscard.logic.callback.QueryDicArraysCallback;

public class QueryDicArraysHandler {
    public Handler handler;

    public QueryDicArraysCallback callback;

    public QueryDicArraysHandler(Handler handler, QueryDicArraysCallback callback) {
        this.handler = handler;
        this.callback = callback;
    }

    public void postResult(String mapStr) {
        QueryDicArraysHandler.Task task = new QueryDicArraysHandler.Task(mapStr);
        handler.post(task);
    }

    public class Task implements Runnable {
        public String mapStr;

        public Task(String mapStr) {
            this.mapStr = mapStr;
        }

        @Override
        public void run() {
            callback.onDicArraysResult(mapStr);
        }
    }
}
