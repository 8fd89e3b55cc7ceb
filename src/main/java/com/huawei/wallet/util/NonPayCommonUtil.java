/*
 * Decides whether this device supports swipe for the non-pay case and caches the answer in two
 * volatile flags shared across threads. isNonPayPhoneSupportSwipe fills the cache once under LOCK,
 * using the device checks and the pass priority of non_pay_support_swipe. An unknown priority
 * schedules refreshSupport on the thread pool, which later overwrites the cached answer from the
 * pass status. resetInitialized forces the next query to recompute. querySupport and
 * querySupportAsync bypass the cache, read the pass status directly and answer through a callback.
 */
package com.huawei.wallet.util;

import com.huawei.wallet.base.callback.WalletCommonCallback;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.customview.util.UiUtil;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.route.WalletRouter;
import com.huawei.wallet.route.passcommon.PassCommonRouteApi;
import com.huawei.wallet.utils.AccountComonUtil;
import com.huawei.wallet.utils.device.PhoneDeviceUtil;

public class NonPayCommonUtil {
    public static final String TAG = "NonPayCommonUtil";
    public static final String KEY_NON_PAY_SUPPORT_SWIPE = "non_pay_support_swipe";
    public static final int SUPPORT_CODE_OK = 0;
    public static final int SUPPORT_CODE_UNKNOWN = -1;
    public static final int SUPPORT_CODE_DEFAULT = -2;
    public static final Object LOCK = new Object();
    /**
     * Set only once the cache is filled; the fast path reads sIsSupportSwipe only while this is
     * true.
     */
    public static volatile boolean sIsInitialized;
    public static volatile boolean sIsSupportSwipe;

    public static void asyncInit() {
        ThreadPoolFactory.executeByType(10010, TAG, "asyncInit", () -> {
            refreshSupport();
        });
    }

    public static boolean isDeviceConditionMet() {
        // AccountComonUtil.isTouristChina must be true and the three other checks must all be
        // false.
        return AccountComonUtil.isTouristChina(BaseCommonContext.getContext()) && !CommonUtil.isAnyUnsupported() && !UiUtil.isPad(BaseCommonContext.getContext()) && !PhoneDeviceUtil.isOtherPhone();
    }

    public static boolean isNonPayPhoneSupportSwipe() {
        // Lock-free fast path; together with the re-check under LOCK, only one thread computes the
        // value.
        if (sIsInitialized) {
            return sIsSupportSwipe;
        }
        synchronized (LOCK) {
            if (!sIsInitialized) {
                sIsSupportSwipe = isDeviceConditionMet();
                if (sIsSupportSwipe) {
                    PassCommonRouteApi routeApi = WalletRouter.getPassCommonRouteApi(BaseCommonContext.getContext());
                    if (routeApi == null) {
                        // Returns before sIsInitialized is set, so the next call runs the whole
                        // computation again.
                        return false;
                    }
                    int supportCode = routeApi.getPassPriority(KEY_NON_PAY_SUPPORT_SWIPE);
                    sIsSupportSwipe = isSupportCode(supportCode);
                    LogC.infoWithFlag(TAG, "support :" + supportCode, false);
                    // status not yet known, refresh it in the background
                    if (supportCode == -1) {
                        asyncInit();
                    }
                }
                // Set last, after sIsSupportSwipe holds the value computed here.
                sIsInitialized = true;
            }
        }
        LogC.infoWithFlag(TAG, "isNonPayPhoneSupportSwipe : " + sIsSupportSwipe, false);
        return sIsSupportSwipe;
    }

    public static boolean isSupportCode(int supportCode) {
        // Codes 0 (OK) and -2 (DEFAULT) count as supported, while -1 (UNKNOWN) and any other code
        // do not; e.g. -1 gives false until refreshSupport replaces it.
        return supportCode == 0 || supportCode == -2;
    }

    /**
     * Updates only sIsSupportSwipe and leaves sIsInitialized alone. It uses getPassStatus, whereas
     * the first computation used getPassPriority.
     */
    public static void refreshSupport() {
        if (WalletRouter.getPassCommonRouteApi(BaseCommonContext.getContext()) == null) {
            return;
        }
        int passStatus = WalletRouter.getPassCommonRouteApi(BaseCommonContext.getContext()).getPassStatus(KEY_NON_PAY_SUPPORT_SWIPE);
        LogC.infoWithFlag(TAG, "asyncInit support :" + passStatus, false);
        sIsSupportSwipe = isSupportCode(passStatus);
    }

    public static void querySupport(WalletCommonCallback walletCommonCallback) {
        // The callback is invoked once on the calling thread. It gets false when the device checks
        // fail or no route API exists.
        if (!isDeviceConditionMet()) {
            walletCommonCallback.onComplete(false);
            return;
        }
        PassCommonRouteApi routeApi = WalletRouter.getPassCommonRouteApi(BaseCommonContext.getContext());
        if (routeApi == null) {
            walletCommonCallback.onComplete(false);
            return;
        }
        int passStatus = routeApi.getPassStatus(KEY_NON_PAY_SUPPORT_SWIPE);
        LogC.infoWithFlag(TAG, "querySupport support :" + passStatus, false);
        walletCommonCallback.onComplete(isSupportCode(passStatus));
    }

    public static void querySupportAsync(final WalletCommonCallback walletCommonCallback) {
        // A null callback is dropped before any work is queued.
        if (walletCommonCallback == null) {
            return;
        }
        ThreadPoolFactory.executeByType(10010, TAG, "querySupport", new Runnable() {
            @Override
            public void run() {
                NonPayCommonUtil.querySupport(walletCommonCallback);
            }
        });
    }

    public static void resetInitialized() {
        // Leaves sIsSupportSwipe as is; the next isNonPayPhoneSupportSwipe call recomputes it
        // under the lock.
        sIsInitialized = false;
    }
}
