package com.huawei.petalpay;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Runs its interceptors one after another: each is handed the chain and calls proceed or skip to
 * go on, or abort, interrupt or stop to end it. finishCallback runs once when the chain ends.
 */
public final class InterceptorChain<T> implements RealInterceptorCallback {
    public final List<T> interceptors = new ArrayList<>();

    public final AtomicInteger index = new AtomicInteger(0);

    public Runnable finishCallback;

    private boolean finished;

    @Override
    public void proceed() {
        int next = index.incrementAndGet();
        if (next < interceptors.size()) {
            ((Interceptor2) interceptors.get(next)).intercept(this);
        } else {
            finish();
        }
    }

    @Override
    public void skip() {
        proceed();
    }

    @Override
    public void abort() {
        finish();
    }

    public void interrupt() {
        finish();
    }

    @Override
    public void stop() {
        finish();
    }

    @Override
    public void finish() {
        if (finished) {
            return;
        }
        finished = true;
        if (finishCallback != null) {
            finishCallback.run();
        }
    }
}
