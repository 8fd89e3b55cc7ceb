/*
 * Lazily created singleton that wraps each RequestCallBack in an HttpsBizRunnable carrying this
 * object's process prefix and hands it to the shared thread pool. add and submit behave the same,
 * and null callbacks are ignored.
 */
package com.huawei.pay.server.payapi.impl;

import com.huawei.wallet.base.WalletProcessTrace;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;

public final class RequestQueue extends WalletProcessTrace {
    public static volatile RequestQueue instance;
    public static final byte[] lock = new byte[0];

    public static RequestQueue getInstance() {
        // Double-checked locking. The volatile field keeps other threads from seeing an instance
        // that is only partly built.
        if (instance == null) {
            synchronized (lock) {
                if (instance == null) {
                    instance = new RequestQueue();
                }
            }
        }
        return instance;
    }

    public void add(RequestCallBack requestCallback) {
        submit(requestCallback);
    }

    public void submit(RequestCallBack requestCallback) {
        if (requestCallback != null) {
            HttpsBizRunnable r = new HttpsBizRunnable(requestCallback);
            r.setProcessPrefix(getProcessPrefix(), null);
            ThreadPoolFactory.executeByType(10030, "RequestQueue", "HttpsBizRunnable", r);
        }
    }
}
