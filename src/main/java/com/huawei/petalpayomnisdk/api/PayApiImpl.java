/*
 * Offers a blocking pay call that starts PayTaskActivity and waits on the calling thread for the
 * result. A call made within 2 seconds of the previous one is rejected at once. Otherwise a
 * listener is registered in the PayManager singleton under a random key that also travels in the
 * intent. The caller is then parked for up to 30 minutes, until that listener stores the result in
 * payResult and unparks it. payResult is shared between the waiting thread and the thread that
 * delivers the result.
 */
package com.huawei.petalpayomnisdk.api;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.text.TextUtils;

import com.huawei.petalpayomnisdk.SdkLogger;
import com.huawei.petalpayomnisdk.PayManager;
import com.huawei.petalpayomnisdk.RequestTimeRecorder;
import com.huawei.petalpayomnisdk.ResultListener;
import com.huawei.petalpayomnisdk.SdkContext;
import com.huawei.petalpayomnisdk.entity.pay.PayResult;
import com.huawei.petalpayomnisdk.pay.PayTaskActivity;

import java.security.SecureRandom;
import java.util.concurrent.locks.LockSupport;

public class PayApiImpl implements PayApi {
    public static final String LISTENER_KEY = "observerKey";
    public static final String KEY_TRANS_TYPE = "transType";
    public static final String KEY_ORDER = "order";
    /**
     * The value is 30 minutes in nanoseconds: 30*60*1000*1000 = 1.8e9 still fits in an int, and
     * the final 1000L makes the result a long.
     */
    public static final long MAX_WAIT_TIME = 30 * 60 * 1000 * 1000 * 1000L;
    public static final String TAG = "PayApiImpl";
    public static final String PAY_TRANS_TYPE = "COLLECTION";
    public Activity mActivity;
    public final SecureRandom mSecureRandom;
    public PayResult payResult;

    public PayApiImpl(Activity activity) {
        mActivity = activity;
        mSecureRandom = new SecureRandom();
        SdkContext.getInstance().init(activity);
    }

    @Override
    public PayResult pay(String orderStr) {
        SdkLogger.log(TAG, "start pay", false);
        return startTaskActivity(orderStr, PAY_TRANS_TYPE);
    }

    private PayResult startTaskActivity(String order, String transType) {
        long current = System.currentTimeMillis();
        // The timestamp is updated even for rejected calls. With calls at 0, 1500 and 3000 ms, the
        // second is rejected because its gap is 1500, and so is the third, because it is measured
        // from the second.
        long timeDiff = Math.abs(current - RequestTimeRecorder.lastRequestTime);
        RequestTimeRecorder.lastRequestTime = current;
        if (timeDiff <= 2000) {
            SdkLogger.log(TAG, "is duplicate request", false);
            payResult = new PayResult();
            payResult.setReturnCode("30010");
            payResult.setReturnMsg("is duplicate request");
            return payResult;
        }

        // The key combines uptime and a random int, for example "84213&-1907", so that concurrent
        // requests get separate listener entries.
        String registerKey = SystemClock.elapsedRealtime() + "&" + mSecureRandom.nextInt();
        // Clearing the field first means a result left over from an earlier call cannot be
        // returned for this one.
        payResult = null;
        addResultListener(registerKey);
        Intent intent = new Intent(mActivity, PayTaskActivity.class);
        intent.putExtra(KEY_ORDER, order);
        intent.putExtra(KEY_TRANS_TYPE, transType);
        intent.putExtra(LISTENER_KEY, registerKey);
        mActivity.startActivity(intent);
        // Block until the result listener unparks this thread or the wait times out
        LockSupport.parkNanos(MAX_WAIT_TIME);
        // A timeout, or a result without a return code, is reported as return code "-1".
        if (payResult == null || TextUtils.isEmpty(payResult.getReturnCode())) {
            SdkLogger.log(TAG, "no result return", false);
            payResult = new PayResult();
            payResult.setReturnCode("-1");
        }
        SdkLogger.log(TAG, "payResult return", false);
        return payResult;
    }

    private void addResultListener(String registerKey) {
        PayManager payManager;
        synchronized (PayManager.class) {
            payManager = PayManager.SingletonHolder.INSTANCE;
        }
        // The listener is built with the thread that will park, so it can wake that thread later.
        ResultListener listener = new ResultListener(Thread.currentThread()) {
            @Override
            public void notifyResult(String resultKey, Object result) {
                SdkLogger.log(TAG, "payResult update", false);
                if (result instanceof PayResult) {
                    // Any result that is not a PayResult is ignored, but the waiting thread is
                    // still woken.
                    PayApiImpl.this.payResult = (PayResult) result;
                }
                // The thread is always unparked; if it has not parked yet, its next park returns at once.
                Thread waitedThread = mThreadWeakReference.get();
                if (waitedThread != null) {
                    LockSupport.unpark(waitedThread);
                }
                PayManager manager;
                synchronized (PayManager.class) {
                    manager = PayManager.SingletonHolder.INSTANCE;
                }
                if (TextUtils.isEmpty(resultKey)) {
                    SdkLogger.log("PayManager", "removeResultListener but registerKey is empty", null, false);
                } else {
                    // The entry is removed under the key the result arrives with, so each listener
                    // is used at most once.
                    manager.listenerMap.remove(resultKey);
                }
            }
        };
        if (TextUtils.isEmpty(registerKey)) {
            SdkLogger.log("PayManager", "addResultListener but registerKey is empty", null, false);
        } else {
            // With an empty key nothing is registered, and the caller then waits until the
            // timeout.
            payManager.listenerMap.put(registerKey, listener);
        }
    }

    private boolean isWaiting(Thread.State state) {
        SdkLogger.log(TAG, "isWaiting thread state = " + state, false);
        // Both the untimed and the timed waiting states count, since parkNanos puts a thread in
        // TIMED_WAITING.
        return Thread.State.WAITING.equals(state) || Thread.State.TIMED_WAITING.equals(state);
    }
}
