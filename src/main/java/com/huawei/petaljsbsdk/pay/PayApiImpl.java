package com.huawei.petaljsbsdk.pay;

import android.app.Activity;

import com.huawei.petaljsbsdk.JSCore;
import com.huawei.petaljsbsdk.util.ClickDebouncer;
import com.huawei.petaljsbsdk.util.LogC;
import com.huawei.petalpay.aidl.jsb.PetalPayReq;

import java.security.SecureRandom;
import java.util.concurrent.locks.LockSupport;

public class PayApiImpl implements PayApi2 {
    public final SecureRandom random;
    public Activity activity;
    public String payResult;

    public static Activity getActivity(PayApiImpl api) {
        return api.activity;
    }

    public static String setPayResult(PayApiImpl api, String result) {
        api.payResult = result;
        return result;
    }

    public PayApiImpl(Activity activity) {
        this.activity = activity;
        random = new SecureRandom();
        PayService.getInstance().attachContext(activity);
    }

    @Override
    public String startPay(String payInfo) {
        LogC.i("PayApiImpl", "start pay", false);
        return startPayTask(payInfo);
    }

    /**
     * get support scene type
     *
     * @param resultCallback callback
     */
    @Override
    public void getSupportSceneType(PayCallback resultCallback) {
        LogC.i("PayApiImpl", "start getSupportSceneType", false);
        PetalPayReq request = new PetalPayReq();
        PayService.getInstance().runRequestDefault("supportSceneType", request, resultCallback);
    }

    public final void registerObserver(String observerKey) {
        Thread thread = Thread.currentThread();
        PayStateManager.getInstance().putResult(observerKey,
                new PayWaitingObserver(this, thread, thread.getId()));
    }

    public final String startPayTask(String payInfo) {
        LogC.i("PayApiImpl",
                "startTaskActivity currentThread name " + Thread.currentThread().getName(), false);
        if (ClickDebouncer.isRapidRepeat()) {
            LogC.i("PayApiImpl", "is duplicate request", false);
            return JSCore.createResult("30010", "is duplicate request");
        }
        String observerKey = generateTaskId();
        registerObserver(observerKey);

        activity.runOnUiThread(new StartPayTaskRunnable(this, payInfo, observerKey));
        // wait for the pay result, at most 30 minutes
        LockSupport.parkNanos(1800000000000L);

        if (payResult == null) {
            LogC.i("PayApiImpl", "no result return", false);
            return JSCore.createResult("-1");
        }

        LogC.i("PayApiImpl", "payResult return", false);
        return payResult;
    }

    public final String generateTaskId() {
        return System.currentTimeMillis() + "_" + random.nextInt(1000);
    }
}
