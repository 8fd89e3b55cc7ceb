/*
 * Runs one foreground swipe transaction for a chosen card and limits how long it may take.
 * startSwipeTransaction checks the card and context, then arms the timer and stores the callback
 * through prepareTransaction. Only after that does it hand the callback to the shared
 * SwipeTransactionManager, using a bus-card path when the TA data marks the card as a special
 * swipe card. The timer and callback are shared fields: timeout() sends a timeout result to
 * whatever callback is stored, release() cancels the timer and clears the callback, and
 * stopSwipeTransaction cancels the timer and asks the manager to close. The timeout is read in
 * seconds from UserCenterPreferences and defaults to 65.
 */
package com.huawei.nfc.carrera.logic.swipe;

import android.content.Context;

import com.huawei.nfc.carrera.logic.cardinfo.model.CardListItem;
import com.huawei.nfc.carrera.logic.swipe.listener.SwipeTransactionResult;
import com.huawei.nfc.carrera.logic.swipe.listener.SwipeTransactionResultCallback;
import com.huawei.nfc.carrera.logic.ta.TACardInfo;
import com.huawei.nfc.carrera.logic.ta.WalletTaManager;
import com.huawei.nfc.carrera.logic.util.Hianalytics.BaseHianalyticsUtil;
import com.huawei.nfc.carrera.logic.util.timeout.TimeoutListener;
import com.huawei.nfc.carrera.logic.util.timeout.TimeoutTimer;
import com.huawei.pay.storage.sp.UserCenterPreferences;
import com.huawei.wallet.base.WalletProcessTrace;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.logic.down.BaseCommonContext;

public class SwipeTransactionPerformer extends WalletProcessTrace implements TimeoutListener {

    /**
     * Preference key for the timeout in seconds, read by both resetTimer and prepareTransaction;
     * when the key is absent, DEFAULT_TIMEOUT_IN_SECOND is used.
     */
    public static final String SP_KEY_TIMEOUT_IN_SECOND = "sp_key_transaction_timeout_in_second";

    public static final String JSON_KEY_TIMEOUT_IN_SECOND = "json_key_transaction_timeout_in_second";

    public static final int DEFAULT_TIMEOUT_IN_SECOND = 65;

    public static final String LOG_TAG = "SwipeTransactionPerformer|";

    /**
     * Set by prepareTransaction and read by timeout(); after release() it is null, so a timeout
     * that fires later is dropped.
     */
    public SwipeTransactionResultCallback mCallback;

    /**
     * Created lazily and then reused across transactions by prepareTransaction; only resetTimer
     * replaces it with a new instance.
     */
    public TimeoutTimer mTimer;

    public Context mContext;

    public SwipeTransactionPerformer(Context context) {
        if (context != null) {
            // The application context is kept rather than the one passed in; if null is passed,
            // mContext stays null and start/stop only log and return.
            mContext = context.getApplicationContext();
        } else {
            LogC.errorWithFlagRaw(LOG_TAG, getSubProcessPrefix() + "context is null", false);
        }
    }

    /**
     * Cancels any running timer, reads the preference again and starts a fresh timer, so a changed
     * timeout value takes effect here, unlike in prepareTransaction.
     */
    public void resetTimer() {
        if (null != mTimer) {
            mTimer.cancelTimer();
        }
        int transactionTimeoutInSecond = UserCenterPreferences
                .getInstance(BaseCommonContext.getContext())
                .getInt(SP_KEY_TIMEOUT_IN_SECOND, DEFAULT_TIMEOUT_IN_SECOND);
        LogC.infoWithFlag(LOG_TAG, getSubProcessPrefix() + "resetSwipeTransactionTimer, transactionTimeoutInSecond=" + transactionTimeoutInSecond, false);
        // Seconds are converted to milliseconds, so the default of 65 gives a 65000 ms timer.
        mTimer = new TimeoutTimer(transactionTimeoutInSecond * 1000, this);
        mTimer.startTimer();
    }

    /**
     * 启动闪付，发起交易
     */
    public void startSwipeTransaction(int swipeDataSource, SwipeTransactionResultCallback callback,
                                      CardListItem target, String cityCode) {
        // Both early returns happen before the timer is armed or the callback is stored, so no
        // timeout is reported for a rejected start.
        if (null == target) {
            LogC.error(LOG_TAG, getSubProcessPrefix() + "startSwipeTransaction: the target card is null!");
            return;
        }
        if (null == mContext) {
            LogC.errorWithFlagRaw(LOG_TAG, getSubProcessPrefix() + "startSwipeTransaction, context is null", false);
            return;
        }
        LogC.info(LOG_TAG, getSubProcessPrefix() + "startSwipeTransaction");
        // The callback must be stored first, because the manager calls below are passed mCallback
        // rather than the callback parameter.
        prepareTransaction(callback);
        // Gives the shared manager this performer's trace prefix so that its logs belong to the
        // same process trace.
        SwipeTransactionManager.getInstance(mContext).setProcessPrefix(getProcessPrefix(), null);
        if (target.isGroupTypeBus()) {
            TACardInfo busCard = WalletTaManager.getOrInitInstance(mContext).getCardInfoByAid(target.getAid());
            // A bus card with no TA info (null) is treated as ordinary; only special swipe cards
            // go to startBusCardTransaction, which takes neither aid nor city code.
            if ((null != busCard) && (busCard.isSpecialSwipeCard())) {
                SwipeTransactionManager.getInstance(mContext).startBusCardTransaction(mCallback);
            } else {
                SwipeTransactionManager.getInstance(mContext).openTransactionForeGround(swipeDataSource, mCallback, target.getAid(), cityCode);
            }
        } else {
            SwipeTransactionManager.getInstance(mContext).openTransactionForeGround(swipeDataSource, mCallback, target.getAid(), cityCode);
        }
    }

    /**
     * 准备开始闪付交易
     */
    public void prepareTransaction(SwipeTransactionResultCallback callback) {
        // The timeout is read only when the timer is first created; later calls reuse that timer
        // with its original duration even if the preference has changed since.
        if (null == mTimer) {
            int transactionTimeoutInSecond = UserCenterPreferences.getInstance(
                    BaseCommonContext.getContext()).getInt(SP_KEY_TIMEOUT_IN_SECOND, DEFAULT_TIMEOUT_IN_SECOND);
            LogC.infoWithFlag(LOG_TAG, getSubProcessPrefix() + "startSwipeTransaction, transactionTimeoutInSecond="
                    + transactionTimeoutInSecond, false);
            mTimer = new TimeoutTimer(transactionTimeoutInSecond * 1000, this);
        }
        mTimer.startTimer();
        // Replaces any earlier callback, so a timeout from the earlier transaction now reaches the
        // new caller.
        mCallback = callback;
    }

    /**
     * 停止闪付，关闭前台
     */
    public void stopSwipeTransaction() {
        // The timer is cancelled before the context check, so the timeout is stopped even when the
        // context is null.
        if (null != mTimer) {
            mTimer.cancelTimer();
        }
        if (null == mContext) {
            LogC.errorWithFlagRaw(LOG_TAG, getSubProcessPrefix() + "stopSwipeTransaction, context is null", false);
            return;
        }
        LogC.info(LOG_TAG, getSubProcessPrefix() + "stopSwipeTransaction");

        SwipeTransactionManager.getInstance(mContext).setProcessPrefix(getProcessPrefix(), null);
        // The close is requested by message; mCallback is kept here and is cleared only by
        // release().
        SwipeTransactionManager.getInstance(mContext).sendCloseTransactionMessage();
        BaseHianalyticsUtil.reportSwipeStep(LOG_TAG + " stopSwipeTransaction, closeTransactionForeGround");
    }

    /**
     * Cancels the timeout and drops the callback, so a late timeout reaches no released caller.
     * The foreground transaction itself is left as it is; stopSwipeTransaction closes it.
     */
    public void release() {
        if (null != mTimer) {
            mTimer.cancelTimer();
        }
        mCallback = null;
    }

    @Override
    public void setProcessPrefix(String prefix, String methodName) {
        // The methodName argument is ignored; LOG_TAG is always passed in its place.
        super.setProcessPrefix(prefix, LOG_TAG);
    }

    /**
    * swipe transaction timeout callback
    *
    **/
    @Override
    public void timeout() {
        // When release() has already cleared the callback, the timeout is silently ignored.
        if (null != mCallback) {
            LogC.infoWithFlag(LOG_TAG, getSubProcessPrefix() + "swipeTransaction timeout", false);
            SwipeTransactionResult result = new SwipeTransactionResult();
            result.setTimeoutResult();
            mCallback.swipeTransactionResult(result);
        }
        return;
    }
}
