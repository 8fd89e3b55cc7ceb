/*
 * Loads swipe-card settings in the background once a context is given and the license is accepted.
 * Two dictionary intervals are parsed into user preferences on pool threads, status is reported, a
 * safe-lock wallet query is posted five seconds later, and a quick-pay image is preloaded. The
 * query answers through safeLockHandler with message 100 or 101. On 100 the lock type check runs
 * on a pool thread, and the first time only, whether the user has a pay password is recorded.
 * onSafeLockTypeChecked stores the lock type and, in the matching cases, submits a TA transaction
 * and writes whether pay-password verification is needed.
 */
package com.huawei.wallet.swipecard.util;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.huawei.nfc.carrera.logic.ta.WalletTaException;
import com.huawei.nfc.carrera.logic.ta.WalletTaManager;
import com.huawei.nfc.carrera.ui.swipe.SwipeCardUtils;
import com.huawei.oto.server.ServerConstant;
import com.huawei.pay.logic.biometric.BiometricSecurityEnhanceManager;
import com.huawei.pay.logic.common.WalletInfoManager;
import com.huawei.pay.storage.sp.UserCenterPreferences;
import com.huawei.pay.system.context.PayCommonContext;
import com.huawei.server.dics.GetDicUtil;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.commonbase.thread.WalletHandlerManager;
import com.huawei.wallet.customview.competence.image.WalletImageLoader;
import com.huawei.wallet.logic.account.AccountManager;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.nfc.bankcard.safetylock.presenter.SafeLockManager;
import com.huawei.wallet.storage.sp.NFCPreferences;
import com.huawei.wallet.storage.sp.PaymentCodePreferences;
import com.huawei.wallet.swipecard.SwipeCardCloudRes;
import com.huawei.wallet.util.LicenseCommonUtil;
import com.huawei.wallet.walletbase.util.dic.CfgUrlManager;

public class SwipeCardAsyncDataLoader {
    public static final String TAG = "SwipeCardAsyncDataLoader";
    public static final String DIC_MODULE_SWIPE_CARD = "apk.swipecard";
    public static final String DIC_KEY_FP_TIP_CHECK_INTERVAL = "fingerprint.tip.check.interval";
    public static final String DIC_KEY_FP_ENTRANCE_CLOSE_INTERVAL = "fingerprint.quickpay.entrance.close.interval";
    /**
     * The no-argument Handler constructor binds to the looper of the thread that first initializes
     * this class, so that thread must have a looper or the class fails to load.
     */
    public static Handler safeLockHandler = new Handler() {
        @Override
        public void handleMessage(@NonNull Message message) {
            super.handleMessage(message);
            switch (message.what) {
                case 100:
                    LogC.info(SwipeCardAsyncDataLoader.TAG, "query SafeLock info success", false);
                    // Runs the lock type check on the pool, so the handler's thread only
                    // dispatches.
                    ThreadPoolFactory.execute(10020, "SwipeCardAsyncDataLoader", "setSafeLock", new Runnable() {
                        public void run() {
                            SwipeCardAsyncDataLoader.setSafeLock();
                        }
                    });
                    Context context = BaseCommonContext.getInstance().getContext();
                    // The flag is persisted, so the pay-password state is written once across runs
                    // and later successful queries skip it.
                    if (!NFCPreferences.getInstance(context).getBoolean("queryWalletInfoForFlag", false)) {
                        NFCPreferences.getInstance(context).putBoolean("queryWalletInfoForFlag", true);
                        // Stores whether the current user id has a pay password, as reported by
                        // WalletInfoManager.
                        NFCPreferences.getInstance(context).putBoolean("paycode_set_paypass", WalletInfoManager.getInstance().hasPayPass(AccountManager.getInstance().getUserId(context)));
                        return;
                    }
                    return;
                case 101:
                    LogC.info(SwipeCardAsyncDataLoader.TAG, "query SafeLock info fail", false);
                    return;
                default:
                    return;
            }
        }
    };
    /**
     * These are the what values passed to queryWalletInfo, and the handler switches on the same
     * numbers as literals, so a change must be made in both places.
     */
    public static final int MSG_QUERY_SAFE_LOCK_SUCCESS = 100;
    public static final int MSG_QUERY_SAFE_LOCK_FAIL = 101;

    public static void setSafeLock() {
        checkSafeLockType();
    }

    public static void checkSafeLockType() {
        // The callback hands over the check result, lock type and signed JSON, and forwards them
        // unchanged.
        SafeLockManager.getInstance().checkNfcSafeLockType(PayCommonContext.getInstance().getContext(),
                (typeCheckResult, resultLockType, resultJsonString) ->
                        onSafeLockTypeChecked(typeCheckResult, resultLockType, resultJsonString));
    }

    public static void onSafeLockTypeChecked(boolean typeCheckResult, String resultLockType, String resultJsonString) {
        boolean lockStatus;
        LogC.info(TAG, "typeCheckResult result is " + typeCheckResult, false);
        // The lock type is stored even when typeCheckResult is false.
        PaymentCodePreferences.getInstance(PayCommonContext.getInstance().getContext()).putString("securityLockType", resultLockType);
        if (SwipeCardUtils.isSwipeCardEnabled(PayCommonContext.getInstance().getContext())) {
            boolean authType = SwipeCardUtils.isFingerprintAuthType(PayCommonContext.getInstance().getContext(), true);
            // A transaction is sent when "-1" meets fingerprint auth or when another type meets
            // non-fingerprint auth; e.g. "-1" with fingerprint sends and writes false, while "-1"
            // without fingerprint does nothing.
            if (("-1".equals(resultLockType) && authType) || (!"-1".equals(resultLockType) && !authType)) {
                try {
                    // Sign data and signature are both extracted from the same JSON; the last
                    // argument is 0 for fingerprint auth and 1 otherwise.
                    WalletTaManager.getInstance(PayCommonContext.getInstance().getContext()).processTransaction(BiometricSecurityEnhanceManager.getInstance().getTaEnvType(), 2, BiometricSecurityEnhanceManager.getInstance().getSignData(resultJsonString), BiometricSecurityEnhanceManager.getInstance().getSignature(resultJsonString), 0, authType ? 0 : 1);
                    LogC.info(TAG, "setIsPayPassVerifyNeededToSp " + (!authType), false);
                    NFCPreferences instance = NFCPreferences.getInstance(PayCommonContext.getInstance().getContext());
                    // lockStatus is simply the negation of authType.
                    if (!authType) {
                        lockStatus = true;
                    } else {
                        lockStatus = false;
                    }
                    instance.putBoolean("is_pay_pass_verify_needed", lockStatus);
                } catch (WalletTaException e2) {
                    LogC.error(TAG, "uploadLockType WalletTaSystemErrorException ", false);
                }
            }
        }
    }

    /**
     * A null context or an unaccepted license stops the whole load; it is only logged.
     */
    public static void loadSwipeCardData(Context appContext) {
        if (appContext == null) {
            LogC.info(TAG, "load and context is null", false);
        } else if (!LicenseCommonUtil.isLicenseAccepted()) {
            LogC.info(TAG, "License is not accepted", false);
        } else {
            // Passing the application context keeps the queued and delayed tasks from holding the
            // caller's context.
            loadAllData(appContext.getApplicationContext());
        }
    }

    public static void preloadQuickPayImage(Context context) {
        // An empty cloud resource URL triggers one config reload and a recheck; if it is still
        // empty the preload is skipped.
        if (TextUtils.isEmpty(ServerConstant.getCloudResUrl())) {
            CfgUrlManager.getInstance(BaseCommonContext.getInstance().getContext()).loadConfigUrls();
            if (TextUtils.isEmpty(ServerConstant.getCloudResUrl())) {
                LogC.info(TAG, "preloadDoubleClickQuickPayImg but couldResUrl is empty", false);
                return;
            }
        }
        WalletImageLoader.preload(context, SwipeCardCloudRes.QUICK_PAY_IMAGE_URL);
    }

    public static void querySafeLockInfo() {
        LogC.info(TAG, "query SafeLock info start", false);
        String processNum = AccountManager.getInstance().getProcessNum();
        // The result comes back asynchronously to safeLockHandler as message 100 or 101.
        WalletInfoManager.getInstance().queryWalletInfo(processNum, 17408, safeLockHandler, MSG_QUERY_SAFE_LOCK_SUCCESS, MSG_QUERY_SAFE_LOCK_FAIL, true);
    }

    public static void syncFingerprintCloseEntranceTime(Context context) {
        String timeConfig = GetDicUtil.getDicValue("apk.swipecard", DIC_KEY_FP_ENTRANCE_CLOSE_INTERVAL, true, true);
        try {
            // A value such as "30" stores 30; a missing or non-numeric value makes parseInt throw,
            // leaving the stored preference unchanged.
            UserCenterPreferences.getInstance(context).putInt("fingerprint_quickpay_entrance_close_interval", Integer.parseInt(timeConfig));
        } catch (NumberFormatException e2) {
            LogC.info(TAG, "sync swipecard fingerprint close entrance time parse data failed", false);
        }
        LogC.info(TAG, "sync swipecard fingerprint close entrance time end", false);
    }

    public static void syncFingerprintTipCheckInterval(Context context) {
        String timeConfig = GetDicUtil.getDicValue("apk.swipecard", DIC_KEY_FP_TIP_CHECK_INTERVAL, true, true);
        try {
            // Same parsing rule as the close interval: "30" stores 30, anything unparseable leaves
            // the old value.
            UserCenterPreferences.getInstance(context).putInt("swipecard_fingerprint_tip_check_interval", Integer.parseInt(timeConfig));
        } catch (NumberFormatException e2) {
            LogC.info(TAG, "sync swipecard fingerprint tip check interval parse data failed", false);
        }
        LogC.info(TAG, "sync swipecard fingerprint tip check interval end", false);
    }

    /**
     * The null-context and license checks run on the pool thread, not on the caller's.
     */
    public static void loadInBackground(Context context) {
        final Context context2 = context;
        ThreadPoolFactory.execute(10020, "SwipeCardAsyncDataLoader", "load", new Runnable() {
            public void run() {
                SwipeCardAsyncDataLoader.loadSwipeCardData(context2);
            }
        });
    }

    /**
     * The two syncs and the image preload are queued on the executor with no ordering between
     * them, the report runs on the current thread, and the query runs later on the
     * WalletHandlerManager handler.
     */
    public static void loadAllData(Context appContext) {
        asyncSyncFingerprintTipCheckInterval(appContext);
        asyncSyncFingerprintCloseEntranceTime(appContext);
        SwipeHianalyticsUtil.reportSwipeCardStatus(appContext);
        scheduleSafeLockQuery();
        preloadPaySuccessGif(appContext);
    }

    public static void preloadPaySuccessGif(final Context context) {
        ThreadPoolFactory.executeOn(ThreadPoolFactory.getExecutor(), 10020, "SwipeCardAsyncDataLoader", "preloadPaySuccessGif", new Runnable() {
            public void run() {
                SwipeCardAsyncDataLoader.preloadQuickPayImage(context);
            }
        });
    }

    public static void scheduleSafeLockQuery() {
        // The query is delayed by 5000 ms.
        WalletHandlerManager.getInstance().getHandler().postDelayed(new Runnable() {
            public void run() {
                SwipeCardAsyncDataLoader.querySafeLockInfo();
            }
        }, 5000);
    }

    public static void asyncSyncFingerprintCloseEntranceTime(final Context context) {
        ThreadPoolFactory.executeOn(ThreadPoolFactory.getExecutor(), 10020, "SwipeCardAsyncDataLoader", "syncSwipeCardFPCloseEntranceTime", new Runnable() {
            public void run() {
                SwipeCardAsyncDataLoader.syncFingerprintCloseEntranceTime(context);
            }
        });
    }

    public static void asyncSyncFingerprintTipCheckInterval(final Context context) {
        ThreadPoolFactory.executeOn(ThreadPoolFactory.getExecutor(), 10020, "SwipeCardAsyncDataLoader", "syncSwipeCardFPTipCheckInterval", new Runnable() {
            public void run() {
                SwipeCardAsyncDataLoader.syncFingerprintTipCheckInterval(context);
            }
        });
    }
}
