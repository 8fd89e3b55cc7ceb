/*
 * Sends a request string to the wallet through DcepAidlManager and blocks the calling thread until
 * the callback delivers a reply or 30 seconds pass. The callback stores the reply in an
 * AtomicReference and counts down a one-shot latch. The waiting thread reads the reference once
 * the latch opens. On timeout a Result with status -1 and an error code is serialised in place of
 * the reply, so callers get JSON to parse instead of null.
 */
package com.huawei.dcep.function.trade.recharge;

import android.content.Context;

import com.google.gson.Gson;
import com.huawei.dcep.base.aidl.DcepAidlManager;
import com.huawei.dcep.function.trade.recharge.model.response.Result;
import com.huawei.wallet.commonbase.log.LogC;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

public class WalletExchangerImpl implements WalletExchanger {
    private static final int TIMEOUT = 30;
    private static final String TAG = ("tag-" + WalletExchangerImpl.class.getSimpleName());
    private final Gson gson = new Gson();
    private Context context;

    public WalletExchangerImpl(Context context) {
        this.context = context;
    }

    @Override
    public <T> Response<T> getResponse(String request, Class<T> responseClass) {
        // Gson maps the raw reply, real or timeout result, onto responseClass; fields absent from
        // the JSON keep their defaults.
        return new Response<>(this.gson.fromJson(getResponse(request), responseClass));
    }

    private String getResponse(String request) {
        // Count of one: the first callback releases the waiting thread.
        CountDownLatch countDownLatch = new CountDownLatch(1);
        AtomicReference<String> responseHolder = new AtomicReference<>();
        LogC.d(TAG, "DCEP AIDL Request sent");
        DcepAidlManager.getInstance().request(this.context, request,
                response -> handleResponse(responseHolder, countDownLatch, response));
        try {
            if (!countDownLatch.await(30, TimeUnit.SECONDS)) {
                // No answer in time: hand back a timeout result instead
                LogC.w(TAG, "dcep wallet timeout");
                Result result = new Result();
                result.setErrorCode("2002APP0505");
                result.setErrorMsg("time out");
                result.setStatus(-1);
                responseHolder.set(new Gson().toJson(result));
            }
            return responseHolder.get();
        } catch (InterruptedException e) {
            LogC.e(TAG, "dcep sdk service request has been interrupted");
            throw new RechangeException(e.getMessage());
        }
    }

    /**
     * Runs on the callback's thread. The reply is set before countDown, so the waiter that passes
     * await sees it.
     */
    private static void handleResponse(AtomicReference<String> responseHolder, CountDownLatch latch, String response) throws RechangeException {
        LogC.d(TAG, "DCEP AIDL Response received");
        responseHolder.set(response);
        latch.countDown();
    }
}
