/*
 * Answers synchronously whether the device can do NFC swipe payment by running an asynchronous
 * check on a handler and blocking the caller until the answer arrives. isSupportNFCSwipe resets
 * the shared swipeResult to 99, posts querySwipeSupport and waits on the static LOCK. The query
 * callback sets 1 or 0 under the same lock and calls notifyAll. The answer is 1 only when the
 * cloud query says supported, NFC is ready and the default card exists with group 2.
 */
package com.huawei.nfc.openapi.impl.checkNFCSwipeAbility;

import android.content.Context;
import android.os.Handler;

import com.huawei.nfc.carrera.logic.bankcardinfo.model.BaseCardInfo;
import com.huawei.nfc.carrera.logic.supportquery.DeviceSuportHuaweiPayInCloud;
import com.huawei.nfc.carrera.logic.supportquery.SupportHuaweiPayCallback;
import com.huawei.nfc.carrera.logic.ta.WalletTaManager;
import com.huawei.nfc.carrera.util.nfc.NfcUtil;
import com.huawei.wallet.commonbase.log.LogC;

public class CheckNFCSwipeAbilityOperator {
    public static final int RESULT_NOT_SUPPORTED = 0;

    public static final int RESULT_SUPPORTED = 1;

    public static final int RESULT_UNKNOWN = 99;

    public static final String TAG = "CheckNFCSwipeAbilityOperator";

    public static final int TIMEOUT_MS = 120000;

    /**
     * Static, so every instance shares one monitor; notifyAll wakes the waiters of all instances,
     * and each rechecks its own swipeResult.
     */
    public static final byte[] LOCK = new byte[0];

    public final Context context;

    public Handler handler;

    /**
     * Volatile because the callback thread writes it while the caller's thread reads it.
     */
    public volatile int swipeResult = 99;

    public CheckNFCSwipeAbilityOperator(Context context, Handler handler) {
        this.context = context;
        this.handler = handler;
    }

    public final void querySwipeSupport() {
        DeviceSuportHuaweiPayInCloud.getInstance(this.context).getSupportHuaweiPay(new SupportHuaweiPayCallback() {
            @Override
            public void onQueryResult(boolean z) {
                synchronized (CheckNFCSwipeAbilityOperator.LOCK) {
                    BaseCardInfo defaultCard =
                            WalletTaManager.getOrInitInstance(CheckNFCSwipeAbilityOperator.this.context).getDefaultCard();
                    if (z && NfcUtil.isNfcAbilityReady(
                            CheckNFCSwipeAbilityOperator.this.context) && defaultCard != null && defaultCard.getCardGroup() == 2) {
                        CheckNFCSwipeAbilityOperator.this.swipeResult = 1;
                    } else {
                        CheckNFCSwipeAbilityOperator.this.swipeResult = 0;
                    }
                    CheckNFCSwipeAbilityOperator.LOCK.notifyAll();
                }
            }
        });
    }

    public int isSupportNFCSwipe() {
        // Reset so a result left over from an earlier call does not end the wait at once.
        this.swipeResult = 99;
        Handler currentHandler = this.handler;
        // Without a handler the query cannot be posted, so 99 is returned at once.
        if (currentHandler == null) {
            return this.swipeResult;
        }
        currentHandler.post(new Runnable() {
            @Override
            public void run() {
                querySwipeSupport();
            }
        });
        synchronized (LOCK) {
            try {
                // Each wait lasts at most 120000 ms, and the loop waits again while the value is
                // still 99, so only the callback's 0 or 1 ends it normally. An interrupt leaves
                // the loop and returns the current value, which can still be 99.
                while (this.swipeResult == 99) {
                    LOCK.wait(120000);
                    LogC.debug(TAG, "CheckNFCSwipeAbilityOperator, isSupportNFCSwipe done");
                }
            } catch (InterruptedException e) {
                LogC.error(TAG, "isSupportNFCSwipe, InterruptedException");
            }
        }
        LogC.info(TAG, "CheckNFCSwipeAbilityOperator, isSupportNFCSwipe querySupportNFCSwipeResult: " + this.swipeResult);
        return this.swipeResult;
    }
}
