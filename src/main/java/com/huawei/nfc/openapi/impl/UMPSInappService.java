/*
 * Started, non-bindable service that adds an in-app bank card from a pushData intent extra. Each
 * start runs an add-card check on the thread pool. If the check passes and the extra is non-empty,
 * it stores the extra and posts message 1 to a looper thread created in onCreate. That thread
 * picks a binding path from the device's capabilities. A failed check, or a device with no
 * matching business, reports result 2 through hwOpenServiceApi. onDestroy stops the looper thread.
 */
package com.huawei.nfc.openapi.impl;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.huawei.nfc.carrera.logic.cardoperate.cup.check.CupServiceInitChecker;
import com.huawei.nfc.carrera.logic.util.Hianalytics.BaseHianalyticsUtil;
import com.huawei.nfc.openapi.impl.openservice.HwOpenServiceApi;
import com.huawei.nfc.openapi.impl.openservice.HwOpenServiceApiImpl;
import com.huawei.nfc.util.SupportBusinessUtil;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.wallet.bankcard.utils.ModuleUtil;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolManager;
import com.huawei.wallet.nfc.bankcard.utils.CodeStandardUtil;
import com.huawei.wallet.util.CommonUtil;

public class UMPSInappService extends Service {
    private final static String TAG = UMPSInappService.class.getSimpleName();

    /**
     * Set in onCreate and then used from both pool threads and the looper thread.
     */
    private HwOpenServiceApi hwOpenServiceApi;

    /**
     * Created on the looper thread, so it stays null until that thread reaches run. onDestroy sets
     * it back to null.
     */
    private Handler workerHandler;

    private Runnable handlerThreadRunnable;

    /**
     * Written on a pool thread and read on the looper thread. A later start with a non-empty extra
     * overwrites it.
     */
    String pushData;

    @Override
    public void onCreate() {
        LogC.i(TAG, " onCreate", false);
        super.onCreate();
        hwOpenServiceApi = HwOpenServiceApiImpl.getInstance(getApplicationContext());
        handlerThreadRunnable = new Runnable() {
            @Override
            public void run() {
                // prepare must come first, because the no-argument Handler constructor binds to
                // the current thread's Looper and throws if the thread has none.
                Looper.prepare();
                workerHandler = new Handler() {
                    @Override
                    public void handleMessage(Message message) {
                        super.handleMessage(message);
                        handleStartMessage(message);
                    }
                };
                // Blocks here handling messages until onDestroy calls quit on this looper.
                Looper.loop();
            }
        };
        CodeStandardUtil.startThread(handlerThreadRunnable);
    }

    @Override
    public int onStartCommand(final Intent startIntent, int flags, int startId) {
        LogC.i(TAG, "onStartCommand,start to check open card info", false);
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                if (hwOpenServiceApi.hasAddedCard()) {
                    LogC.i(TAG, "check open card info finished,it's allowed to add card", false);
                    BaseHianalyticsUtil.reportLog("UMPSInappServiceBI", "check open card info success");
                    SafeIntent safeIntent = new SafeIntent(startIntent);
                    // A missing or empty extra posts nothing and reports no result.
                    if (!TextUtils.isEmpty(safeIntent.getStringExtra("pushData"))) {
                        pushData = safeIntent.getStringExtra("pushData");
                        postMessage(1);
                    }
                } else {
                    LogC.i(TAG, "check open card info finished,it's not allowed to add card", false);
                    BaseHianalyticsUtil.reportLog("UMPSInappServiceBI", "check open card info failed");
                    // Integer.parseInt("02") evaluates to 2.
                    hwOpenServiceApi.notifyAddCardResult(Integer.parseInt("02"), "Validate Identification Fail");
                }
            }
        };
        ThreadPoolManager.getInstance().execute(runnable);
        // START_NOT_STICKY means that if the process is killed, the system does not recreate the
        // service to redeliver this intent.
        return START_NOT_STICKY;
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Returning null refuses binding, so the service works only through start requests.
        return null;
    }

    /**
     * 判断是否是应用内开卡模式
     *
     * @param mode 服务模式
     * @return 是否是应用内开卡模式
     */
    public static boolean isInappMode(String mode) {
        // The match is exact and case-sensitive; a null mode gives false.
        if ("bankApp".equals(mode)) {
            return true;
        }
        return false;
    }

    private void postMessage(int what) {
        // Message.obtain takes a message from the global pool instead of allocating one.
        Message msg = Message.obtain();
        msg.what = what;
        // If workerHandler is null, either not yet created or already cleared by onDestroy, the
        // message is not sent.
        if (workerHandler != null) {
            workerHandler.sendMessage(msg);
        }
    }

    private void handleStartMessage(Message msg) {
        if (msg.what == 1) {
            LogC.i(TAG, "onStartCommand,start to check in-app info", false);
            // Guards against a message arriving without any stored pushData.
            if (pushData == null) {
                return;
            }
            // Branch order decides the path: a pay-capable phone wins over HCE, and the third
            // branch applies only to a phone that is not pay-capable and supports
            // Oversea_Pay_Code.
            if (CommonUtil.isHuaweiPayPhone() &&
                    SupportBusinessUtil.getInstance(this).isSupportBusiness("Offline_Bank_Card") &&
                    CupServiceInitChecker.isSupportHuaweiPay(getApplicationContext())) {
                BaseHianalyticsUtil.reportLog("UMPSInappServiceBI", "start bind in-app card for pay phone");
                addInAppCardForPayPhone();
            } else if (CommonUtil.isSupportHCE()) {
                BaseHianalyticsUtil.reportLog("UMPSInappServiceBI", "start bind in-app card for hce phone");
                addInAppCardForHcePhone();
            } else if (!CommonUtil.isHuaweiPayPhone() &&
                    SupportBusinessUtil.getInstance(this).isSupportBusiness("Oversea_Pay_Code")) {
                BaseHianalyticsUtil.reportLog("UMPSInappServiceBI", "start bind in-app card for no-pay phone");
                addInAppCardForNoPayPhone();
            } else {
                LogC.i(TAG, "in-app open card failed,there is no business" + msg.what, false);
                BaseHianalyticsUtil.reportLog("UMPSInappServiceBI", "open in-app card failed cause there is no business in this country");
                // Reports the same result, code 2, as a failed add-card check.
                hwOpenServiceApi.notifyAddCardResult(Integer.parseInt("02"), "Validate Identification Fail");
            }
        } else {
            LogC.i(TAG, " not support msg.what = " + msg.what, false);
        }
    }

    private void addInAppCardForPayPhone() {
        Bundle bundle = new Bundle();
        // The stored pushData travels to addCard under the provisionRequest key.
        bundle.putString("provisionRequest", pushData);
        LogC.i(TAG, "start to add in-app card for pay phone", false);
        hwOpenServiceApi.addCard(bundle);
    }

    private void addInAppCardForNoPayPhone() {
        LogC.i(TAG, "start to add in-app card for no-pay phone", false);
        ModuleUtil.getUmpsModuleInterface().unbindUmpsCard(pushData, getApplicationContext());
    }

    private void addInAppCardForHcePhone() {
        LogC.i(TAG, "start to add in-app card for hce phone", false);
        ModuleUtil.getUmpsModuleInterface().bindUmpsCard(pushData, getApplicationContext());
    }

    @Override
    public void onDestroy() {
        LogC.i(TAG, " onDestroy", false);
        super.onDestroy();
        if (workerHandler != null) {
            // The looper is read before the field is cleared. Clearing workerHandler turns later
            // postMessage calls into no-ops, and quit ends Looper.loop so the worker thread's run
            // returns.
            Looper looper = workerHandler.getLooper();
            workerHandler = null;
            if (looper != null) {
                looper.quit();
            }
        }
        handlerThreadRunnable = null;
    }
}
