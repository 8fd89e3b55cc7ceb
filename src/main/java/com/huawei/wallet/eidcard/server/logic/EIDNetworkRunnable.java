/*
 * Base class for eID server calls. A subclass builds and sends its request in performRequest and
 * stores the reply in response. run and execute both time that call and then pass the response to
 * the callback, reporting overload or failure along the way. Everything happens on the calling
 * thread.
 */
package com.huawei.wallet.eidcard.server.logic;

import android.content.Context;

import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.eidcard.server.request.EIDCardServerBaseRequest;
import com.huawei.wallet.eidcard.server.response.EIDCardServerBaseResponse;

import java.util.HashMap;
import java.util.Map;

public abstract class EIDNetworkRunnable implements Runnable {
    public static final String TAG = "IDCard:EidNetRun";
    public Context context;
    public EIDNetworkCallback callback;
    public long elapsedSeconds;
    public EIDCardServerBaseRequest request;
    public EIDCardServerBaseResponse response;
    public String serviceName;

    /**
     * Must set response. If it stays null, notifyResult only logs, and the callback is never
     * called.
     */
    public abstract void performRequest();

    public EIDNetworkRunnable(Context context, EIDNetworkCallback callback, String serviceName) {
        this.context = context;
        this.callback = callback;
        this.serviceName = serviceName;
    }

    /**
     * Does the same steps as run, for callers that invoke the task directly instead of through a
     * thread.
     */
    public void execute() {
        measureRequest();
        notifyResult();
    }

    public String getServiceName() {
        return this.serviceName;
    }

    public void notifyResult() {
        // On success the onResponseSuccess hook runs before onSuccess. Overload is reported with
        // its own error code. Other failures are reported when needReport is true and otherwise
        // only logged. Both failure branches call onFailure.
        if (this.response != null) {
            if (this.response.isSuccess()) {
                onResponseSuccess();
                this.callback.onSuccess(this.response, this.elapsedSeconds);
            } else if (this.response.isServerOverload()) {
                Map<String, String> map = new HashMap<>();
                String error = getServiceName() + " server overload 503";
                map.put("fail_reason", error);
                LogC.reportError(TAG, error, null, 907125826, map, false, false);
                this.callback.onFailure(this.response, this.elapsedSeconds);
            } else {
                String error2 = getServiceName() + " fail, returnCode : " + this.response.returnCode
                        + ", resultDesc : " + this.response.getResultDesc();
                if (this.response.needReport()) {
                    Map<String, String> map2 = new HashMap<>();
                    map2.put("fail_reason", error2);
                    LogC.reportError(TAG, error2, null, 907125827, map2, false, false);
                } else {
                    LogC.error(TAG, error2, false);
                }
                this.callback.onFailure(this.response, this.elapsedSeconds);
            }
        } else {
            LogC.error(TAG, "mResponse is null", false);
        }
    }

    /**
     * Empty hook that subclasses may override; it runs before the success callback.
     */
    public void onResponseSuccess() {
    }

    public final void measureRequest() {
        long begin = System.currentTimeMillis();
        performRequest();
        long end = System.currentTimeMillis();
        // Integer division truncates: a call of 1999 ms gives 1 second, and anything under 1000 ms
        // gives 0.
        this.elapsedSeconds = (end - begin) / 1000;
        LogC.info(TAG, "getResponse: mElapse = " + this.elapsedSeconds, false);
    }

    @Override
    public void run() {
        measureRequest();
        notifyResult();
    }
}
