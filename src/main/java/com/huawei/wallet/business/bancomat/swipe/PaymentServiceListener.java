/*
 * Tracks one contactless payment as the SDK reports it and passes each step to the UI as a
 * BancomatPaymentEvent on the default EventBus. A single State field is set by the callbacks:
 * STATE_TRANSACTION_STARTED on onTransactionStarted, STATE_WAIT_AUTH on onAuthenticationRequired,
 * STATE_ACTIVE on onReadyToTap, and STATE_NONE after onError or onTransactionCompleted.
 * BancomatHceSwipeService reads this state to decide whether to answer APDUs. The two final
 * callbacks use it to tell point-of-sale payments from transport ones. Both also start key
 * replenishment and report the result for the card that SwipeCardManager currently holds.
 */
package com.huawei.wallet.business.bancomat.swipe;

import android.text.TextUtils;

import com.welrotec.mfs.mwsdk.dcm.DigitalizedCardStatus;
import com.welrotec.mfs.mwsdk.payment.CHVerificationMethod;
import com.welrotec.mfs.mwsdk.payment.CVMResetTimeoutListener;
import com.welrotec.mfs.mwsdk.payment.PaymentServiceErrorCode;
import com.welrotec.mfs.mwsdk.payment.engine.CardScheme;
import com.welrotec.mfs.mwsdk.payment.engine.ContactlessPaymentServiceListener;
import com.welrotec.mfs.mwsdk.payment.engine.PaymentService;
import com.welrotec.mfs.mwsdk.payment.engine.TransactionContext;
import com.welrotec.mfs.mwsdk.payment.experience.PaymentExperienceSettings;
import com.welrotec.mfs.mwsdk.sdkconfig.SDKError;
import com.huawei.pay.storage.sp.UserCenterPreferences;
import com.huawei.wallet.base.bundle.bancomat.event.BancomatPaymentEvent;
import com.huawei.wallet.business.bancomat.swipe.manager.SUKDistributeManager;
import com.huawei.wallet.business.bancomat.swipe.manager.SwipeCardManager;
import com.huawei.wallet.business.bancomat.swipe.manager.TransactionRecordManager;
import com.huawei.wallet.business.bancomat.util.BancomatReportUtil;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.util.DefaultCardUtil;

import org.greenrobot.eventbus.EventBus;

/**
 * The listener to listen HCE events.<br>
 */
public final class PaymentServiceListener implements ContactlessPaymentServiceListener {
    /**
     * Log tag
     */
    public static final String TAG = "PaymentServiceListener";
    /**
     * Last SDK error, set in onError and kept afterwards; nothing in this class clears it.
     */
    public PaymentServiceErrorCode errorCode;
    public String errorMessage;

    /**
     *  State
     */
    public static enum State {
        /**
         * Initial
         */
        STATE_NONE,
        /**
         * Transaction started
         */
        STATE_TRANSACTION_STARTED,
        /**
         * Wait for the input of password
         */
        STATE_WAIT_AUTH,
        /**
         * Wait for the tap action
         */
        STATE_ACTIVE
    }
    /**
     * Written by this class's callbacks and resetState, and read through getState to decide
     * whether APDUs are answered.
     */
    public State state;

    public PaymentServiceListener() {
        state = State.STATE_NONE;
    }

    public State getState() {
        return state;
    }

    /**
     * Init state
     */
    public void resetState() {
        state = State.STATE_NONE;
    }

    /**
     * Ignores repeats: compareTo follows enum declaration order, so STATE_WAIT_AUTH and
     * STATE_ACTIVE both count as already past this step. Otherwise it stores the CVM reset timeout
     * in whole seconds, where integer division turns 30500 ms into 30. It then moves to
     * STATE_WAIT_AUTH and tells the UI to ask for credentials.
     */
    @Override
    public void onAuthenticationRequired(PaymentService activatedPaymentService, CHVerificationMethod chVerificationMethod, long cvmResetTimeout) {
        // check current state
        if (this.state.compareTo(State.STATE_WAIT_AUTH) >= 0) {
            LogC.infoWithFlag(TAG, "Unexpected onAuthenticationRequired, not proceed.", false);
            return;
        }
        LogC.infoWithFlag(TAG,
                "onAuthenticationRequired ;chVerificationMethod=" + chVerificationMethod + " ;cvmResetTimeout=" + cvmResetTimeout + " ;activatedPaymentService is null?=" + (null == activatedPaymentService),
                false);
        // Save cvmResetTimeout in SP, change unit from ms to s
        UserCenterPreferences.getInstance(BaseCommonContext.getContext()).putInt(transactionTimeoutKey, (int) (cvmResetTimeout / 1000));
        state = State.STATE_WAIT_AUTH;
        // Callback event to UI
        EventBus.getDefault().post(new BancomatPaymentEvent(BancomatPaymentEvent.State.STATE_ON_AUTHENTICATION_REQUIRED));
    }

    /**
     * Picks one UI event in priority order. Running out of payment keys wins in any state;
     * otherwise a failure in STATE_TRANSACTION_STARTED counts as a transport error, and any other
     * state as a generic error. The state is reset before replenishment and reporting, so the next
     * tap starts from STATE_NONE.
     */
    @Override
    public void onError(SDKError<PaymentServiceErrorCode> sdkError) {
        LogC.infoWithFlag(TAG, "onError ;sdkError=" + sdkError, false);
        // Get datas
        errorCode = sdkError.getErrorCode();
        errorMessage = sdkError.getErrorMessage();
        LogC.infoWithFlag(TAG,
                "paymentServiceErrorCode=" + errorCode + " ;errorMessage=" + errorMessage,
                false);
        // Pos Tx error
        if (PaymentServiceErrorCode.CARD_OUT_OF_PAYMENT_KEYS == errorCode) {
            EventBus.getDefault().post(new BancomatPaymentEvent(BancomatPaymentEvent.State.STATE_ON_OUT_OF_LUK));
        } else if (State.STATE_TRANSACTION_STARTED == state) {
            EventBus.getDefault().post(new BancomatPaymentEvent(BancomatPaymentEvent.State.STATE_ON_TRANSPORT_ERROR));
        } else {
            EventBus.getDefault().post(new BancomatPaymentEvent(BancomatPaymentEvent.State.STATE_ON_ERROR));
        }
        // Init state
        state = State.STATE_NONE;
        // Replenish keys after tx
        SUKDistributeManager.getInstance().startReplenishByDigitalCardId(SwipeCardManager.getInstance().getCurrentAid(), false);
        // Report pos transaction result
        BancomatReportUtil.reportPayment(SwipeCardManager.getInstance().getCurrentAid(), "payment error", "errorCode=" + errorCode.name() + " ;errorMessage=" + errorMessage);
    }

    @Override
    public void onFirstTapCompleted() {
        LogC.infoWithFlag(TAG, "onFirstTapCompleted", false);
    }

    /**
     * Setting STATE_ACTIVE is what lets BancomatHceSwipeService pass APDUs to the SDK outside
     * transit mode; the timeout listener installed here only logs.
     */
    @Override
    public void onReadyToTap(PaymentService activatedPaymentService) {
        LogC.infoWithFlag(TAG, "onReadyToTap", false);
        state = State.STATE_ACTIVE;
        // Set timeout callback
        activatedPaymentService.setCVMResetTimeoutListener(new MyCVMResetTimeoutListener());
        // Callback event to UI
        EventBus.getDefault().post(new BancomatPaymentEvent(BancomatPaymentEvent.State.STATE_ON_READY_TO_TAP));
    }

    /**
     * Sorts the finished transaction by its state. STATE_WAIT_AUTH or STATE_ACTIVE means the
     * authentication step happened, so it is a POS payment; STATE_NONE or
     * STATE_TRANSACTION_STARTED is treated as transport. It then resets state, replenishes keys,
     * refreshes records, and reports the amount, type, verify type and whether the current card is
     * the default.
     */
    @Override
    public void onTransactionCompleted(TransactionContext transactionContext) {
        LogC.infoWithFlag(TAG, "onTransactionCompleted", false);
        // Get datas
        double amount = transactionContext.getAmount();
        byte[] currencyCode = transactionContext.getCurrencyCode();
        DigitalizedCardStatus digitalizedCardStatus = transactionContext.getDigitalizedCardStatus();
        byte[] rawAmount = transactionContext.getRawAmount();
        CardScheme scheme = transactionContext.getScheme();
        byte[] trxDate = transactionContext.getTrxDate();
        byte trxType = transactionContext.getTrxType();
        // Logs only the first byte of each array, or an empty string when an array is null or
        // empty; a null status or scheme is logged as empty.
        LogC.debug(TAG,
                "amount=" + amount + " ;currencyCode=" + ((null != currencyCode && currencyCode.length > 0) ? currencyCode[0] : "") + " ;digitalizedCardStatus=" + (null == digitalizedCardStatus ? "" : digitalizedCardStatus.getState()) + " ;rawAmount=" + (null != rawAmount && rawAmount.length > 0 ? rawAmount[0] : "") + " ;scheme=" + (null == scheme ? "" : scheme.name()) + " ;trxDate=" + (null != trxDate && trxDate.length > 0 ? trxDate[0] : "") + " ;trxType=" + trxType);
        // check current StateS
        if (state.compareTo(State.STATE_WAIT_AUTH) >= 0) {
            // POS
            LogC.info(TAG, "pos transaction completed");
            EventBus.getDefault().post(new BancomatPaymentEvent(BancomatPaymentEvent.State.STATE_ON_TRANSACTION_COMPLETED));
        } else {
            // Transport
            LogC.info(TAG, "transportation transaction completed");
            EventBus.getDefault().post(new BancomatPaymentEvent(BancomatPaymentEvent.State.STATE_ON_TRANSPORT_TRANSACTION_COMPLETED));
        }
        // init state
        state = State.STATE_NONE;
        // Replenish keys after tx
        SUKDistributeManager.getInstance().startReplenishByDigitalCardId(SwipeCardManager.getInstance().getCurrentAid(), false);
        // Query transaction record after tx
        TransactionRecordManager.queryTransactionRecord();
        // Report pos transaction result
        BancomatReportUtil.reportPayment(SwipeCardManager.getInstance().getCurrentAid(),
                "payment success",
                "passType=" + SwipeCardManager.getInstance().getVerifyType() + " ;isDefault" + TextUtils.equals(DefaultCardUtil.getDefaultCard(BaseCommonContext.getContext()).getCardId(), SwipeCardManager.getInstance().getCurrentAid()) + " ;amount=" + amount + " ;trxType=" + (int) trxType);
    }

    /**
     * Storing STATE_TRANSACTION_STARTED sends a later error to the transport-error event, and
     * opening the swipe screen shows a transaction that began without the card being readied.
     */
    @Override
    public void onTransactionStarted() {
        LogC.infoWithFlag(TAG, "onTransactionStarted", false);
        LogC.infoWithFlag(TAG,
                "paymentExperience=" + PaymentExperienceSettings.getPaymentExperience(BaseCommonContext.getContext()),
                false);
        // Save current state
        state = State.STATE_TRANSACTION_STARTED;
        // Start transit activity
        BancomatSwipeUtil.startSwipeActivity();
    }

    /**
     * Receives the SDK's credential timeout callbacks for the payment service made active in
     * onReadyToTap; both callbacks only log.
     */
    public static class MyCVMResetTimeoutListener implements CVMResetTimeoutListener {

        private MyCVMResetTimeoutListener() {
        }

        @Override
        public void onCredentialsTimeout(PaymentService activatedPaymentService,
                                         CHVerificationMethod chVerificationMethod,
                                         long i) {
            LogC.infoWithFlag(TAG, "onCredentialsTimeout ;l=" + i, false);
        }

        @Override
        public void onCredentialsTimeoutCountDown(int i) {
            LogC.infoWithFlag(TAG, "onCredentialsTimeoutCountDown ;i=" + i, false);
        }
    }
    /**
     * Preference key under which onAuthenticationRequired stores the CVM reset timeout in seconds.
     */
    public static final String transactionTimeoutKey = "sp_key_transaction_timeout_in_second";
}
