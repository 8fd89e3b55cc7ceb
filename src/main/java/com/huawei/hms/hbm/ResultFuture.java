/*
 * FutureTask completed by hand: setResult calls set, after which get returns that value; once
 * done, later completions are ignored.
 */
package com.huawei.hms.hbm;

import java.util.concurrent.FutureTask;

public class ResultFuture<T> extends FutureTask<T> {

    public ResultFuture() {
        super(() -> null);
    }

    public void setResult(T result) {
        set(result);
    }
}
