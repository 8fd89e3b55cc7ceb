/*
 * Drives Bancomat card activation for an HCE swipe and reports its outcome back to the swipe flow.
 * checkHceCardLuk records the card and a weakly held status callback, then asks BancomatManagerApi
 * to check the card; on the matching events, BancomatEventHandler calls releaseCheckLuk,
 * handleActiveResult, swipeSuccess and swipeFailed on the manager it holds. The two activation
 * methods must come after checkHceCardLuk, since only it assigns the latch they wait on. They
 * store the result callbacks that finishActive, swipeSuccess and swipeFailed later use.
 * deactivateCard clears the card and both result callbacks, after which those three report
 * nothing.
 */
package com.huawei.wallet.swipecard.hce;

import android.text.TextUtils;

import com.huawei.nfc.carrera.logic.bankcardinfo.WalletCardInfoManagerUtil;
import com.huawei.nfc.carrera.logic.bankcardinfo.model.BaseCardInfo;
import com.huawei.nfc.carrera.logic.swipe.SwipeTransactionManager;
import com.huawei.nfc.carrera.logic.swipe.listener.SwipeTransactionResult;
import com.huawei.nfc.carrera.logic.swipe.listener.SwipeTransactionResultCallback;
import com.huawei.nfc.carrera.logic.swipe.listener.VerifyFpResultCallback;
import com.huawei.nfc.carrera.ui.swipe.QuickSwipeUtil;
import com.huawei.pay.logic.finger.FingerInfoController;
import com.huawei.protocol.ApiManager;
import com.huawei.server.uniwallet.base.CommonCallback;
import com.huawei.wallet.base.bundle.bancomat.BancomatManagerApi;
import com.huawei.wallet.base.bundle.bancomat.event.BancomatPaymentEvent;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.logic.account.AccountManager;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.utils.UIUtil;

import java.lang.ref.WeakReference;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * HCE swipe path for Bancomat cards. checkHceCardLuk arms a one-shot latch for a card. The
 * activation calls block on it for up to ACTIVE_TIMEOUT_MS until releaseCheckLuk opens it, then
 * ask BancomatManagerApi to activate the card. Building an instance registers it with the
 * BancomatEventHandler singleton.
 */
public class BancomatHceSwipeManager implements IHceSwipe {
    public static final String TAG = "BancomatHceSwipeManager";
    /**
     * 30 * 1000 = 30000 ms, the longest an activation call waits for the LUK check.
     */
    public static final long ACTIVE_TIMEOUT_MS = 30 * 1000;
    public SwipeCountDownLatch countDownLatch;
    /**
     * Empty until checkHceCardLuk and again after deactivateCard; handleActiveResult and
     * finishActive pass it to SwipeTransactionManager.
     */
    public String cardId = "";
    /**
     * Weak, so this manager does not keep the caller's status callback alive.
     */
    public WeakReference<CommonCallback> callbackRef;
    public SwipeTransactionResultCallback resultCallback;
    /**
     * When non-null, finishActive takes the fingerprint path; activeCardForegroundOpen leaves it
     * as it is, and only activeCardVerifyFp and deactivateCard change it.
     */
    public VerifyFpResultCallback verifyFpCallback;

    public BancomatHceSwipeManager() {
        init();
    }

    /**
     * Blocks the calling thread for up to 30 s. The CommonCallback given to checkHceCardLuk is
     * told 0 whatever the wait result; a failed wait is then reported through finishActive. If
     * that callback has been collected, nothing is activated or reported.
     */
    @Override
    public void activeCardVerifyFp(final String cardId,
                                   final SwipeTransactionResultCallback resultCallback,
                                   final VerifyFpResultCallback verifyFpCallback) {

        LogC.infoWithFlag("BancomatHceSwipeManager", "activeCardVerifyFp ;currentThread=" + Thread.currentThread().getId(), false);

        boolean payByFingerPrint = FingerInfoController.canPayByFingerPrintMode(AccountManager.getInstance().getUserId2(), true);
        LogC.infoWithFlag("BancomatHceSwipeManager", "payByFingerPrint=" + payByFingerPrint, false);
        // Waits on the latch armed by checkHceCardLuk; a different card id, an already opened
        // latch, a timeout or an interrupt each yield a result other than SUCCESS.
        SwipeCountDownLatch.Result result = countDownLatch.awaitResult(cardId, ACTIVE_TIMEOUT_MS, TimeUnit.MILLISECONDS);
        LogC.infoWithFlag("BancomatHceSwipeManager", "result=" + result, false);


        WeakReference<CommonCallback> weakReference = this.callbackRef;
        if (weakReference != null) {
            CommonCallback callback = weakReference.get();

            if (callback != null) {
                // Posted to the UI thread while this thread carries on, so the callback may run
                // before or after the activation below.
                UIUtil.runOnUiThread(() -> {
                    notifyActiveCallback(callback);

                });

                // Stored before finishActive, which returns early while resultCallback is null.
                this.resultCallback = resultCallback;
                this.verifyFpCallback = verifyFpCallback;
                if (result != SwipeCountDownLatch.Result.SUCCESS) {
                    finishActive(false);
                    return;
                }
                // Only on SUCCESS is the card looked up by id and activated with fingerprint
                // verification.
                BaseCardInfo info = WalletCardInfoManagerUtil.getBankCardInfoOperateInstance(BaseCommonContext.getContext()).queryCardInfo(cardId);
                ApiManager.getInstance(BancomatManagerApi.class).activeCard(info, BancomatManagerApi.VerifyType.FINGERPRINT);

                return;
            }
        }

        LogC.infoWithFlag("BancomatHceSwipeManager", "callback is null", false);
    }

    @Override
    public void checkHceCardLuk(final String cardId, final CommonCallback callBack) {
        LogC.infoWithFlag("BancomatHceSwipeManager",
                new StringBuilder().append("checkHceCardLuk, callBack==null?").append(callBack == null).append(" ;currentThread=").append(Thread.currentThread().getId()).toString(), false);


        // Both are replaced on every call, so the card and callback of an earlier check are
        // dropped.
        this.cardId = cardId;
        this.callbackRef = new WeakReference<>(callBack);

        // The latch is replaced on each call, so each check starts a fresh one-shot wait bound to
        // this card.
        // Released by releaseCheckLuk() once the LUK check succeeds
        this.countDownLatch = new SwipeCountDownLatch(cardId, 1);

        // The latch exists before the request goes out, so a release that follows the LUK result
        // finds the new latch.
        ApiManager.getInstance(BancomatManagerApi.class).checkHceCardLuk(cardId, true);
    }


    @Override
    public void activeCardForegroundOpen(
            final String cardId, final int verifyType, final SwipeTransactionResultCallback resultCallback) {


        LogC.infoWithFlag("BancomatHceSwipeManager",
                "activeCardForegroundOpen ;currentThread=" + Thread.currentThread().getId(), false);


        // Same wait and callback handling as activeCardVerifyFp, except that verifyFpCallback is
        // not set here.
        SwipeCountDownLatch.Result result = this.countDownLatch.awaitResult(
                cardId, ACTIVE_TIMEOUT_MS, TimeUnit.MILLISECONDS);
        LogC.infoWithFlag("BancomatHceSwipeManager", "result=" + result, false);

        WeakReference<CommonCallback> weakReference = this.callbackRef;
        if (weakReference != null) {
            CommonCallback callback = weakReference.get();
            if (callback != null) {
                UIUtil.runOnUiThread(() -> {
                    notifyForegroundCallback(callback);
                });

                this.resultCallback = resultCallback;
                if (result != SwipeCountDownLatch.Result.SUCCESS) {
                    finishActive(false);
                    return;
                }
                BaseCardInfo bankCardInfo = WalletCardInfoManagerUtil.getBankCardInfoOperateInstance(BaseCommonContext.getContext()).queryCardInfo(cardId);
                BancomatManagerApi.VerifyType verificationType = BancomatManagerApi.VerifyType.PASSWORDS;
                // verifyType 1 selects FINGERPRINT; any other value, such as 0 or 2, keeps
                // PASSWORDS.
                if (verifyType == 1) {
                    verificationType = BancomatManagerApi.VerifyType.FINGERPRINT;
                }
                ApiManager.getInstance(BancomatManagerApi.class).activeCard(bankCardInfo, verificationType);

                return;
            }
        }

        LogC.infoWithFlag("BancomatHceSwipeManager", "callback is null", false);


    }

    @Override
    public void deactivateCard() {
        LogC.infoWithFlag("BancomatHceSwipeManager", "deactivateCard", false);

        // The latch and callbackRef are kept; only the next checkHceCardLuk replaces them.
        this.cardId = "";
        this.resultCallback = null;
        this.verifyFpCallback = null;
    }

    /**
     * Both helpers report 0 to the status callback; the wait result is not passed on.
     */
    public static void notifyForegroundCallback(CommonCallback callBack) {
        callBack.callback(0);
    }

    public static void notifyActiveCallback(CommonCallback callBack) {
        callBack.callback(0);
    }

    /**
     * BancomatEventHandler passes true on active success or ready to tap and false on active
     * failure; true opens the stored card in the foreground, while false only reports the failure
     * to QuickSwipeUtil and leaves resultCallback untouched.
     */
    public void handleActiveResult(boolean paramBoolean) {
        LogC.infoWithFlag("BancomatHceSwipeManager", "active ;result=" + paramBoolean, false);

        if (paramBoolean) {
            SwipeTransactionManager.getInstance(BaseCommonContext.getContext()).activeHceCardForegroundOpen(true, this.cardId);


            return;
        }
        QuickSwipeUtil.getInstance().reportSwipeFailure("HCE set default card failed");
    }

    public void finishActive(boolean result) {

        LogC.infoWithFlag("BancomatHceSwipeManager", "finishActive  ;result=" + result, false);


        // Without a stored result callback nothing is reported, not even the failure to
        // QuickSwipeUtil.
        if (this.resultCallback == null) {
            LogC.infoWithFlag("BancomatHceSwipeManager", "swipeTransactionResultCallback is null", false);
            return;
        }

        if (!result) {
            QuickSwipeUtil.getInstance().reportSwipeFailure("HCE set default card failed");
        }

        // For example, after activeCardVerifyFp with a non-null verifyFpCallback, a false result
        // goes to activeHceCardVerifyFp(false, callback) instead of the foreground open.
        if (this.verifyFpCallback != null) {
            SwipeTransactionManager.getInstance(BaseCommonContext.getContext()).activeHceCardVerifyFp(result, this.verifyFpCallback);
            return;
        }
        SwipeTransactionManager.getInstance(BaseCommonContext.getContext()).activeHceCardForegroundOpen(result, this.cardId);
    }

    public final void init() {
        LogC.infoWithFlag("BancomatHceSwipeManager", "init", false);

        BancomatEventHandler.getInstance().setSwipeManager(this);
    }

    public final void notifySwipeFailed(SwipeTransactionResult result) {
        this.resultCallback.swipeTransactionResult(result);
    }

    public final void notifySwipeSucceeded(SwipeTransactionResult result) {
        this.resultCallback.swipeTransactionResult(result);
    }

    public void releaseCheckLuk() {
        LogC.infoWithFlag("BancomatHceSwipeManager", "releaseCheckLuk", false);

        // A CountDownLatch count is never negative, so in effect only a missing latch is skipped;
        // a countDown at 0 has no effect, so repeated releases change nothing.
        if ((this.countDownLatch != null) && (this.countDownLatch.getCount() >= 0L)) {
            this.countDownLatch.countDown();
        }
    }

    public void swipeFailed() {
        LogC.infoWithFlag("BancomatHceSwipeManager", "swipeFailed", false);

        // The state is read from the handler, which sets STATE_ON_ERROR just before calling this;
        // in any other state nothing is reported.
        BancomatPaymentEvent.State currentState = BancomatEventHandler.getInstance().getCurrentState();
        LogC.infoWithFlag("BancomatHceSwipeManager", "currentState=" + currentState, false);


        if (this.resultCallback == null) {
            LogC.infoWithFlag("BancomatHceSwipeManager", "resultCallback is null", false);
            return;
        }
        if (currentState == BancomatPaymentEvent.State.STATE_ON_ERROR) {
            SwipeTransactionResult result = new SwipeTransactionResult();
            // -1 marks failure here, while swipeSuccess uses 0.
            result.setResultCode(-1);
            UIUtil.runOnUiThread(() -> {
                this.notifySwipeFailed(result);
            });

        }
    }

    public void swipeSuccess() {
        LogC.infoWithFlag("BancomatHceSwipeManager", "swipeSuccess", false);


        BancomatPaymentEvent.State currentState = BancomatEventHandler.getInstance().getCurrentState();
        LogC.infoWithFlag("BancomatHceSwipeManager", "currentState=" + currentState, false);

        // Captured in a local, so the posted task uses the callback checked here even if
        // deactivateCard clears the field in the meantime.
        SwipeTransactionResultCallback callback = this.resultCallback;
        if (callback == null) {
            LogC.infoWithFlag("BancomatHceSwipeManager", "resultCallback is null", false);
            return;
        }

        if (currentState == BancomatPaymentEvent.State.STATE_ON_TRANSACTION_COMPLETED) {
            SwipeTransactionResult result = new SwipeTransactionResult();
            result.setResultCode(0);
            UIUtil.runOnUiThread(() -> {
                callback.swipeTransactionResult(result);
            });


        }
    }

    // Latch bound to one card id; waiting for a different card fails at once.
    public static class SwipeCountDownLatch extends CountDownLatch {

        public String cardId;

        /**
         * checkHceCardLuk builds it with count 1, so a single releaseCheckLuk opens it.
         */
        public SwipeCountDownLatch(String paramString, int paramInt) {
            super(paramInt);
            this.cardId = paramString;
        }

        public Result awaitResult(String paramString, long paramLong, TimeUnit paramTimeUnit) {
            // TextUtils.equals treats two nulls as equal, so a null id matches a latch armed with
            // null.
            if (!TextUtils.equals(this.cardId, paramString)) {
                return Result.ERROR_MISMATCH;
            }
            // A latch already opened, for example one released before this wait began, gives
            // ERROR_COUNT rather than SUCCESS, so the release has to arrive while a caller is
            // waiting.
            if (getCount() <= 0L) {
                return Result.ERROR_COUNT;
            }
            try {
                // await returns true when the count reaches 0 within the timeout and false when
                // the time runs out first.
                boolean await = await(paramLong, paramTimeUnit);
                if (await) {
                    return Result.SUCCESS;
                }
                return Result.ERROR_TIMEOUT;
            } catch (InterruptedException localInterruptedException) {
                LogC.errorWithFlagRaw("BancomatHceSwipeManager", "Interrupted", false);
            }
            return Result.ERROR_INTERRUPTED;
        }

        @Override
        public void countDown() {
            super.countDown();
        }


        public enum Result {
            SUCCESS, ERROR_COUNT, ERROR_INTERRUPTED, ERROR_TIMEOUT, ERROR_MISMATCH
        }
    }


}
