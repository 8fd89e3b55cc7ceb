/*
 * Wraps the SafetyDetect client for anti-fraud setup and risk tokens behind a lazily created
 * singleton. scheduleInit starts a Timer that checks every three seconds and calls executeInit
 * once Util.isEnabled() returns false. executeInit reads the app id from the AGConnect config and
 * initializes anti-fraud only when the license agreement is accepted. Risk tokens come either from
 * requestRiskToken, which reports to a callback, or from getRiskTokenSync, which blocks its caller
 * for up to two seconds.
 */
package com.huawei.pay.util.safetydetect;

import android.content.Context;
import android.os.Looper;

import com.huawei.agconnect.config.AGConnectServicesConfig;
import com.huawei.hms.support.api.safetydetect.SafetyDetect;
import com.huawei.hms.support.api.safetydetect.SafetyDetectClient;
import com.huawei.pay.util.Util;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.util.LicenseCommonUtil;
import com.huawei.wallet.utils.StringUtil;

import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

public class SafetyDetectMgr {

    public interface RiskTokenCallBack {
        void onResult(String riskToken, boolean success, String errorMessage);

    }

    public static final String TAG = "SafetyDetectMgr";

    public static final int INIT_DELAY_MS = 3_000;

    public static final int MAX_CHECK_TIMES = 10;

    /**
     * volatile so that the double-checked locking in getInstance publishes a fully constructed
     * object to other threads.
     */
    public static volatile SafetyDetectMgr instance = null;

    public static final byte[] LOCK = new byte[0];

    /**
     * Set by scheduleInit and cleared by executeInit or by the timer at MAX_CHECK_TIMES, so
     * repeated scheduleInit calls while a timer is pending do nothing.
     */
    public boolean initScheduled = false;

    public static final int RISK_TOKEN_TIMEOUT_MS = 2_000;

    public static SafetyDetectMgr getInstance() {
        if (null == instance) {
            synchronized (LOCK) {
                if (null == instance) {
                    instance = new SafetyDetectMgr();
                }
            }
        }
        return instance;
    }

    public void releaseClient() {
        SafetyDetectClient client = SafetyDetect.getClient(
                BaseCommonContext.getContext());
        // Anti-fraud is released only when the agreement is accepted, the same condition under
        // which executeInit initializes it.
        if (LicenseCommonUtil.isAcceptAgreement()) {
            client.releaseAntiFraud();
        }
    }

    public final void executeInit() {
        LogC.infoWithFlag(TAG, "execute init ", false);
        SafetyDetectClient client = SafetyDetect.getClient(
                BaseCommonContext.getContext());
        String hmsAppId = AGConnectServicesConfig.fromContext(BaseCommonContext.getContext())
                .getString("client/app_id");
        // Without a usable app id anti-fraud cannot be initialized; the flag is still cleared so a
        // later scheduleInit can try again.
        if (StringUtil.isEmpty(hmsAppId, true)) {
            initScheduled = false;
            LogC.infoWithFlag(TAG, " init   error  unknown id", false);
            return;
        }
        if (LicenseCommonUtil.isAcceptAgreement()) {
            try {
                client.initAntiFraud(hmsAppId);
            } catch (NullPointerException e) {
                LogC.infoWithFlag(TAG, " init   error : executeInit NullPointerException", false);
            }

        }
        initScheduled = false;
    }

    public void requestRiskToken(Context context, RiskTokenCallBack callBack) {
        SafetyDetectClient client = SafetyDetect.getClient(context);
        client.getRiskToken()
                .addOnSuccessListener(response -> {
                    String riskToken = response.getRiskToken();
                    // Success passes an empty error message and failure passes an empty token, so
                    // callers should check the boolean rather than the strings.
                    callBack.onResult(riskToken, true, "");
                })
                .addOnFailureListener(e -> {
                    callBack.onResult("", false, e.getMessage());
                });
    }

    public boolean isUiThread() {
        return Looper.getMainLooper().getThread().getId() == Thread.currentThread().getId();
    }

    public String getRiskTokenSync() {
        if (isUiThread()) {
            LogC.errorWithFlag(TAG, "get risk Sync function must not be UIThread", false);
        }
        LogC.infoWithFlag(TAG, "get risk  start", false);
        // Starts as an empty string, so a failure, a timeout or an interrupt all return "".
        AtomicReference<String> riskToken = new AtomicReference<>("");
        CountDownLatch latch = new CountDownLatch(1);
        SafetyDetectClient client = SafetyDetect.getClient(
                BaseCommonContext.getContext());
        client.getRiskToken()
                .addOnSuccessListener(response -> {
                    riskToken.set(response.getRiskToken());
                    LogC.infoWithFlag(TAG, "get risk  ok", false);
                    latch.countDown();
                })
                .addOnFailureListener(e -> {
                    LogC.errorWithFlag(TAG, "get risk error ", false);
                    latch.countDown();
                });

        try {
            // await returns false after RISK_TOKEN_TIMEOUT_MS (2000 ms) with no result; a token
            // that arrives later is set on the reference but is no longer returned.
            if (!latch.await(RISK_TOKEN_TIMEOUT_MS, TimeUnit.MILLISECONDS)) {
                LogC.infoWithFlag(TAG, "get risk timeout", false);
            }
        } catch (InterruptedException e) {
            LogC.error(TAG, "InterruptedException");
        }
        LogC.infoWithFlag(TAG, "get risk  end", false);
        return riskToken.get();
    }

    public void scheduleInit() {
        if (initScheduled) {
            LogC.infoWithFlag(TAG, "already execute initAntiFraud ", false);
            return;
        }
        initScheduled = true;
        LogC.infoWithFlag(TAG, "delay execute init ", false);
        Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            public int checkCount = 0;

            @Override
            public void run() {
                // The task runs first at INIT_DELAY_MS and then every INIT_DELAY_MS; checkCount
                // reaches 10 on the eleventh run, about 33 seconds after scheduling, where the
                // timer is cancelled and the flag cleared.
                if (checkCount == MAX_CHECK_TIMES) {
                    initScheduled = false;
                    LogC.infoWithFlag(TAG, "check max times cancel ", false);
                    timer.cancel();
                }
                checkCount++;
                // Init is attempted on the first run where Util.isEnabled() is false, and the
                // timer is then cancelled, so executeInit runs at most once per schedule.
                if (!Util.isEnabled()) {
                    executeInit();
                    timer.cancel();
                }
            }
        }, INIT_DELAY_MS, INIT_DELAY_MS);
    }
}
