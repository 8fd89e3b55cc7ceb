/*
 * Hands a single dictionary item value to a QueryDicItemCallback on the given Handler's thread.
 * postResult wraps the value, null included, in a Task and posts it, and onDicItemResult receives
 * it unchanged later.
 */
package com.huawei.wallet.accesscard.logic.resulthandler;

import android.os.Handler;

import com.huawei.wallet.accesscard.logic.callback.QueryDicItemCallback;

public class QueryDicItemHandler {
    public Handler handler;

    public QueryDicItemCallback callback;

    public QueryDicItemHandler(Handler handler, QueryDicItemCallback callback) {
        this.handler = handler;
        this.callback = callback;
    }

    public void postResult(String value) {
        Task task = new Task(value);
        handler.post(task);
    }

    public class Task implements Runnable {
        public String value;

        public Task(String value) {
            this.value = value;
        }

        @Override
        public void run() {
            callback.onDicItemResult(value);
        }
    }
}
