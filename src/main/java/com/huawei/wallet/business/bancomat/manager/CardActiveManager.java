/*
 * Drives one card activation through a small state machine. A start call marks the card as in OTP
 * verification, and an asynchronous identity check moves it to waiting for a push. A periodic poll
 * then fetches push messages from the card server until the SDK reports a result or the poll limit
 * runs out. Per-card state lives in a concurrent map keyed by digital card id, but the observer
 * and the card id being polled are single shared fields, so the latest accepted start owns them.
 * Success and failure both reset the card to STATE_NONE and cancel its polling task, which lets a
 * new activation of that card begin.
 */
package com.huawei.wallet.business.bancomat.manager;

import android.text.TextUtils;

import com.huawei.nfc.carrera.logic.bankcardinfo.WalletCardInfoManagerUtil;
import com.huawei.nfc.carrera.logic.exception.WalletException;
import com.huawei.nfc.util.Router;
import com.huawei.wallet.business.bancomat.common.BancomatOpenCardConstant;
import com.huawei.wallet.business.bancomat.manager.inter.ICardActive;
import com.huawei.wallet.business.bancomat.model.http.request.BatchGetPushMessageRequest;
import com.huawei.wallet.business.bancomat.model.http.response.BatchGetPushMessageResponse;
import com.huawei.wallet.business.bancomat.model.http.server.BancomatCardServer;
import com.huawei.wallet.business.bancomat.model.push.BancomatPushMessageManager;
import com.huawei.wallet.business.bancomat.sdk.BancomatSdkOperator;
import com.huawei.wallet.business.bancomat.util.BancomatReportUtil;
import com.huawei.wallet.business.bancomat.util.IDVAndActiveCardUtil;
import com.huawei.wallet.business.financialresource.R;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.multilang.PollingTask;

import java.lang.ref.WeakReference;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class CardActiveManager implements ICardActive {
    public static final String TAG = CardActiveManager.class.getSimpleName();

    /**
     * Passed to PollingTask as the interval in startPolling; together with POLL_MAX_RETRY as the
     * max count it bounds how long activation waits for a push before onPollOverLimit reports a
     * timeout.
     */
    public static final int POLL_TIMEOUT_MS = 5000;
    public static final int POLL_MAX_RETRY = 6;

    /**
     * Held weakly so a finished screen can be collected; every notify path checks both the
     * reference and its referent for null before calling it.
     */
    public WeakReference<ICardActive.Observer> observerRef;

    /**
     * volatile so the double-checked locking in getInstance publishes a fully built object to
     * other threads.
     */
    public static volatile CardActiveManager instance;

    /**
     * Written from the caller's thread and from the verify and polling callbacks, hence
     * concurrent; entries are never removed, only reset to STATE_NONE.
     */
    public Map<String, CardActiveData> cardActiveDataMap = new ConcurrentHashMap<>();
    /**
     * Card id that pollPushMessage and onPollOverLimit act on; otpActive overwrites it on each
     * accepted start.
     */
    public String activeCardId;

    /**
     * Activation progress of a card.
     */
    public enum State {
        /**
         * Idle; the only state in which otpActive accepts a new activation, and the state both
         * activateSuccess and activateFailed return to.
         */
        STATE_NONE,
        STATE_OTP_VERIFY,
        STATE_WAIT_PUSH,
        STATE_SDK_ACTIVE
    }

    public class CardActiveData {
        public State state;
        /**
         * Weak so the map does not keep a finished poller alive; getPollingTask returns null once
         * it is collected or was never set.
         */
        public WeakReference<PollingTask> pollingTask;

        public CardActiveData(State state) {
            this.state = state;
        }

        public State getState() {
            return this.state;
        }

        public PollingTask getPollingTask() {
            if (this.pollingTask == null) {
                return null;
            }
            return this.pollingTask.get();
        }

        public void setState(State state) {
            this.state = state;
        }

        public void setPollingTask(PollingTask pollingTask) {
            // Passing null still creates a wrapper whose get returns null, which is how the finish
            // paths clear the task.
            this.pollingTask = new WeakReference<>(pollingTask);
        }
    }

    public BancomatCardServer cardServer = new BancomatCardServer(BaseCommonContext.getContext());

    public static CardActiveManager getInstance() {
        if (instance == null) {
            synchronized (CardActiveManager.class) {
                if (instance == null) {
                    instance = new CardActiveManager();
                }
            }
        }
        return instance;
    }

    @Override
    public void activateCard(ICardActive.Observer observer, String walletId, String cardType,
                  String mobileNumber, String cardNumber, String digitalCardId) {
        otpActive(observer, walletId, cardType, mobileNumber, cardNumber, digitalCardId);
    }

    public void otpActive(ICardActive.Observer observer, String walletId, String cardType,
                  String mobileNumber, String cardNumber, String digitalCardId) {
        LogC.info(TAG, "otpActive", false);
        // Any state other than STATE_NONE means the card is mid-activation, so a second start is
        // rejected and reported as a conflict without touching the shared observer or
        // activeCardId.
        State state = getCardState(digitalCardId);
        if (state != State.STATE_NONE) {
            observer.onActiveFailure(BaseCommonContext.getContext().getString(R.string.umps_retrun_error_22_message));
            BancomatReportUtil.reportActiveCard(digitalCardId,
                    ICardActive.Observer.ErrorType.ACTIVE_CONFLICT_ERROR.name(), "This card is already start active!");
            return;
        }
        // Stored before notifyActivating because that method reads the observer through
        // observerRef.
        observerRef = new WeakReference<>(observer);
        notifyActivating();
        activeCardId = digitalCardId;
        // Set before the asynchronous verify is queued, so another start for the same card is
        // already rejected while verification runs.
        cardActiveDataMap.put(digitalCardId, new CardActiveData(State.STATE_OTP_VERIFY));
        // Runs on a ThreadPoolFactory worker; its callback continues the flow in onVerifyResult on
        // that worker thread.
        IDVerifyManager.verifyCardAsync(walletId, cardType, digitalCardId, mobileNumber, cardNumber, (resultCode,
                resultDesc) -> onVerifyResult(digitalCardId, resultCode, resultDesc));
    }

    /**
     * Reports the error, then tells the observer only while the card is still active, so a second
     * failure for an already reset card does not reach the UI again; finally resets to STATE_NONE
     * and cancels any polling.
     */
    public final void activateFailed(String digitalCardId, String errorCode, String errorDesc) {
        LogC.info(TAG, "activateFailed ,currentState=" + getCardState(digitalCardId)
                + " ,errorCode=" + errorCode, false);
        BancomatReportUtil.reportActiveCard(digitalCardId, errorCode, errorDesc);
        if (observerRef != null) {
            Observer observer = observerRef.get();
            if (observer != null && getCardState(digitalCardId) != State.STATE_NONE) {
                observer.onActiveFailure(errorDesc);
            }
        }
        // Reset only after the notification, because the check above reads the state from before
        // the failure.
        getCardActiveData(digitalCardId).setState(State.STATE_NONE);
        if (getCardActiveData(digitalCardId).getPollingTask() != null) {
            getCardActiveData(digitalCardId).getPollingTask().cancel();
            getCardActiveData(digitalCardId).setPollingTask(null);
        }
    }

    /**
     * STATE_SDK_ACTIVE holds only while the card status update, Router refresh and report run; the
     * method ends by returning the card to STATE_NONE, as the failure path does.
     */
    public final void activateSuccess(String digitalCardId) {
        LogC.info(TAG, "activateSuccess ,currentState=" + getCardState(digitalCardId), false);
        getCardActiveData(digitalCardId).setState(State.STATE_SDK_ACTIVE);
        // A WalletException here is only logged, so the observer still receives success.
        updateWalletCardInfo(digitalCardId);
        Router.getInstance(BaseCommonContext.getContext()).refresh("bankCard");
        BancomatReportUtil.reportActiveCard(digitalCardId, "ACTIVATE SUCCESS", "");
        if (observerRef != null) {
            Observer observer = observerRef.get();
            if (observer != null) {
                observer.onActiveSuccess();
            }
        }
        getCardActiveData(digitalCardId).setState(State.STATE_NONE);
        // Cancelling stops further polls; pollPushMessage would also cancel itself once it sees
        // the state is no longer STATE_WAIT_PUSH.
        if (getCardActiveData(digitalCardId).getPollingTask() != null) {
            getCardActiveData(digitalCardId).getPollingTask().cancel();
            getCardActiveData(digitalCardId).setPollingTask(null);
        }
    }

    public final void notifyActivating() {
        LogC.info(TAG, "activating", false);
        if (observerRef != null) {
            Observer observer = observerRef.get();
            if (observer != null) {
                observer.onActivating();
            }
        }
    }

    /**
     * Returns null only for an empty id; an unknown id gets a new STATE_NONE entry inserted and
     * returned, so callers with a real id never see a missing entry.
     */
    public final CardActiveData getCardActiveData(String digitalId) {
        if (TextUtils.isEmpty(digitalId)) {
            LogC.error(TAG, "digitalCardId is empty!", false);
            return null;
        }
        if (!cardActiveDataMap.containsKey(digitalId)) {
            LogC.print(TAG, "Can't found this digitalCardId="
                    + IDVAndActiveCardUtil.maskString(digitalId)
                    + " in relation. It's weird, and you should check the reason.");
            CardActiveData cardActiveData = new CardActiveData(State.STATE_NONE);
            cardActiveDataMap.put(digitalId, cardActiveData);
            return cardActiveData;
        }
        return cardActiveDataMap.get(digitalId);
    }

    /**
     * Empty ids read as STATE_NONE instead of failing.
     */
    public State getCardState(String digitalCardId) {
        CardActiveData cardActiveData = getCardActiveData(digitalCardId);
        if (cardActiveData == null) {
            LogC.error(TAG, "getCardActiveData is empty, use default state none!", false);
            return State.STATE_NONE;
        }
        return cardActiveData.getState();
    }

    public String getActiveCardId() {
        return activeCardId;
    }

    /**
     * A non-zero code, e.g. 5, fails the activation with "5" as the error code; zero moves the
     * card to STATE_WAIT_PUSH and starts polling.
     */
    public final void onVerifyResult(String digitalCardId, int resultCode, String resultDesc) {
        if (resultCode != 0) {
            activateFailed(digitalCardId, String.valueOf(resultCode), resultDesc);
        } else if (resultCode == 0) {
            getCardActiveData(digitalCardId).setState(State.STATE_WAIT_PUSH);
            startPolling();
        }
    }

    public final void pollPushMessage(BatchGetPushMessageRequest request, PollingTask task) {
        LogC.info(TAG, "active task restart", false);
        // Any state other than STATE_WAIT_PUSH means success or failure already happened, so the
        // task cancels itself instead of fetching again.
        if (getCardState(activeCardId) != State.STATE_WAIT_PUSH) {
            LogC.info(TAG, "task state already changed, currentDigCardId", false);
            task.cancel();
            return;
        }
        // The first poll records its task on the card so the finish paths can cancel it.
        if (getCardActiveData(activeCardId).getPollingTask() == null) {
            getCardActiveData(activeCardId).setPollingTask(task);
        }
        BatchGetPushMessageResponse response = cardServer.getPushMessage(request);
        // The fetched messages are handed to BancomatPushMessageManager, and the poll is repeated
        // through task.next().
        BancomatPushMessageManager.getInstance().parsePushMessageResponse(response);
        task.next();
    }

    /**
     * Reached when the poll limit runs out without a result; the localized timeout text serves as
     * both error code and description.
     */
    public final void onPollOverLimit() {
        LogC.warn(TAG, "active task overLimit", false);
        activateFailed(activeCardId, BaseCommonContext.getContext().getString(
            com.huawei.oto.R.string.common_request_timeout),
            BaseCommonContext.getContext().getString(com.huawei.oto.R.string.common_request_timeout));
    }

    /**
     * SDK success completes activation, SDK_IS_WORKING leaves the card's state untouched, and any
     * other result fails with the generic error message.
     */
    public void onSdkOperatorResult(String digitalId, BancomatOpenCardConstant.SdkOperatorResult sdkOperatorResult) {
        switch (sdkOperatorResult) {
            case SDK_OPERATOR_SUCCESS: {
                activateSuccess(digitalId);
                break;
            }
            case SDK_IS_WORKING:
                LogC.print(TAG, "SDK_IS_WORKING, card status = " + getCardState(digitalId));
                break;
            default:
                activateFailed(digitalId, BaseCommonContext.getContext().getString(
                    R.string.umps_retrun_error_22_message), BaseCommonContext.getContext()
                    .getString(R.string.umps_retrun_error_22_message));
        }
    }

    public final void startPolling() {
        BatchGetPushMessageRequest request = new BatchGetPushMessageRequest();

        request.setCardBrand(String.valueOf(19));
        request.setDeviceId(BancomatSdkOperator.getInstance().getWalletId2());
        // The request is built once and reused by every poll; interval and max count come from
        // POLL_TIMEOUT_MS and POLL_MAX_RETRY.
        PollingTask.builder().setType(2).setInterval(POLL_TIMEOUT_MS).setMaxCount(POLL_MAX_RETRY).setOnPoll((task) -> pollPushMessage(request, task)).setOnOverLimit(() -> onPollOverLimit()).start();
    }

    public final void updateWalletCardInfo(String digitalCardId) {
        try {
            WalletCardInfoManagerUtil.getBankCardInfoOperateInstance(BaseCommonContext.getContext())
                .updateCardStatus(digitalCardId, 0);
        } catch (WalletException e) {
            LogC.error(TAG, "WalletException", false);
        }
    }
}
