// Stand-in for com.alipay.android.phone.inside.service.InsideOperationService (the Alipay Inside
// SDK, a payment service that is not rebuilt): runs Inside actions; with no Alipay here every
// action ends with its model's not-available code. Like the real service it refuses to run on the
// main thread.
package com.alipay.android.phone.inside.service;

import android.content.Context;
import android.os.Looper;

import com.alipay.android.phone.inside.api.model.BaseModel;
import com.alipay.android.phone.inside.api.result.OperationResult;
import com.alipay.android.phone.inside.api.result.ResultCode;

public final class InsideOperationService {
    private static final InsideOperationService INSTANCE = new InsideOperationService();

    public static InsideOperationService getInstance() {
        return INSTANCE;
    }

    public OperationResult<ResultCode> startAction(Context context, BaseModel model) throws RunInMainThreadException {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            throw new RunInMainThreadException();
        }
        return new OperationResult<>(model.getNotAvailableCode(), model.getClass().getSimpleName());
    }

    /** Thrown when an action is started on the main thread. */
    public static class RunInMainThreadException extends Exception {
        public RunInMainThreadException() {
            super("Inside actions must not run on the main thread");
        }
    }
}
