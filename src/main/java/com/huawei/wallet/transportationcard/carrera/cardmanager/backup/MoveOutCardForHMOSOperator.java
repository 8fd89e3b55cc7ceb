/*
 * Moves a list of transport cards out one at a time for the "HMOSClone" flow and reports the
 * totals to one callback. startMoveCard fills the pending queue and resets the counters, then
 * calls moveNextCard. moveNextCard takes the head entry and runs MoveOutPreCheckOperator on its
 * card number. onPreCheckResult either records a failure or starts transferOutTrafficCardWithId,
 * and onTransferOutResult records that outcome; both then loop back to moveNextCard. When the
 * queue is empty, completeMoveOut delivers a TransCardMoveResult and resets the state. All of this
 * state lives on the shared INSTANCE, and isMoving turns away a second run until the first one
 * completes.
 */
package com.huawei.wallet.transportationcard.carrera.cardmanager.backup;

import android.content.Context;

import com.huawei.nfc.carrera.logic.LogicApiFactory;
import com.huawei.nfc.carrera.logic.model.TrafficErrorInfo;
import com.huawei.nfc.carrera.ui.bus.util.QueryErrorUtil;
import com.huawei.wallet.clone.TransCardMoveCallback;
import com.huawei.wallet.clone.bean.MigrateResult;
import com.huawei.wallet.clone.bean.TransCardMoveResult;
import com.huawei.wallet.commonbase.collections.ListUtils;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.transportationcard.R;
import com.huawei.wallet.transportationcard.base.util.LogTransUtil;
import com.huawei.wallet.transportationcard.carrera.cardmanager.operator.MoveOutPreCheckOperator;
import com.huawei.wallet.transportationcard.carrera.cardmanager.operator.MoveOutPreCheckParams;
import com.huawei.wallet.utils.StringUtil;

import java.util.ArrayList;
import java.util.List;

public class MoveOutCardForHMOSOperator {
    public static final String TRANS_MOVE_OUT_TAG = "[DATA_CLONE_HMOS_CLONE] TransMoveOut";
    public static final String LOG_PREFIX = "[DATA_CLONE_HMOS_CLONE]";

    /**
     * Single shared instance returned by getInstance, so every caller works on the same queue,
     * counters and callback.
     */
    public static final MoveOutCardForHMOSOperator INSTANCE = new MoveOutCardForHMOSOperator();

    public final Context appContext = BaseCommonContext.getContext();

    /**
     * Full entry of the card being processed, kept so failures and successes are reported under
     * the whole entry rather than just the card number.
     */
    public String currentCardRefId;

    public String currentCardNumber;

    /**
     * Queue of entries still to move, consumed from the front by moveNextCard.
     */
    public List<String> pendingCardRefIds;

    public int successNum;

    public int failNum;

    public List<String> successCardRefIds;

    public List<MigrateResult> failCards;

    /**
     * Set in startMoveCard and cleared only in completeMoveOut, so a batch that never reaches
     * completion keeps rejecting new starts.
     */
    public boolean isMoving;

    public TransCardMoveCallback moveCallback;

    /**
     * Start timestamp; completeMoveOut subtracts it from the current time to get the total migrate
     * time.
     */
    public long startTime;

    public MoveOutCardForHMOSOperator() {
        pendingCardRefIds = new ArrayList();
    }

    public static MoveOutCardForHMOSOperator getInstance() {
        return INSTANCE;
    }

    /**
     * Maps pre-check failure codes to the codes reported in MigrateResult, e.g. 6 and 100100107
     * both become 20113003, while any unlisted code such as 9 passes through unchanged;
     * transfer-out failures are not converted.
     */
    public final int convertResultCode(int resultCode) {
        switch (resultCode) {
            case 3:
                return 24113007;
            case 4:
                return 24013009;
            case 5:
                return 1;
            case 6:
            case 100100107:
                return 20113003;
            case 7:
                return 20113016;
            case 8:
                return 20113010;
            default:
                return resultCode;
        }
    }

    public final void onTransferOutResult(final int resultCode, final int newResultCode, final TrafficErrorInfo errorInfo) {
        LogTransUtil.logInfo(TRANS_MOVE_OUT_TAG, LOG_PREFIX,
                "transferOutCallback, resultCode=" + resultCode + ", newResultCode=" + newResultCode);
        // Zero counts as success; any other code is stored as received, together with the message
        // derived from errorInfo.
        if (resultCode == 0) {
            successNum += 1;
            successCardRefIds.add(currentCardRefId);
        } else {
            failNum += 1;
            MigrateResult cardResult = new MigrateResult();
            cardResult.setCardRefId(currentCardRefId);
            cardResult.setResultCode(resultCode);
            cardResult.setResultMsg(QueryErrorUtil.getErrorMessage(errorInfo));
            failCards.add(cardResult);
        }
        // The loop continues whatever the outcome, so one failed card does not stop the rest of
        // the batch.
        moveNextCard();
    }

    public final void completeMoveOut() {
        LogTransUtil.logInfo(TRANS_MOVE_OUT_TAG, LOG_PREFIX, "trans out completed.");
        TransCardMoveResult moveResult = new TransCardMoveResult();
        moveResult.setTotalMigrateTime(System.currentTimeMillis() - startTime);
        moveResult.setFailNum(failNum);
        moveResult.setSuccessNum(successNum);
        moveResult.setMigrateFailCards(failCards);
        moveResult.setMigrateSuccessCards(successCardRefIds);
        // The callback may be null; the result is still built and the state is still reset.
        if (moveCallback != null) {
            moveCallback.onCardMoveResult(moveResult);
        }

        // Lists are replaced rather than cleared, so the lists just handed to moveResult stay
        // intact for the receiver, and the next startMoveCard is accepted.
        this.isMoving = false;
        this.moveCallback = null;
        this.successNum = 0;
        this.failNum = 0;
        this.successCardRefIds = new ArrayList<>();
        this.failCards = new ArrayList<>();
    }

    public final void onPreCheckResult(final Integer resultCode, final String resultMsg) {
        // Any non-zero pre-check code fails the card without attempting the transfer.
        if (resultCode != 0) {
            failNum += 1;
            MigrateResult cardResult = new MigrateResult();
            cardResult.setCardRefId(currentCardRefId);
            cardResult.setResultCode(convertResultCode(resultCode));
            // Falls back to a generic string resource when the pre-check gives no message.
            String displayMsg = StringUtil.isEmpty(resultMsg) ? BaseCommonContext.getContext().getString(R.string.returnCode900999des) : resultMsg;
            cardResult.setResultMsg(displayMsg);
            failCards.add(cardResult);
            moveNextCard();
        } else {
            // The transfer runs by card number, and its result returns through
            // onTransferOutResult, which continues the loop.
            LogicApiFactory.createCardOperateLogicApi(appContext)
                    .transferOutTrafficCardWithId(null, currentCardNumber, this::onTransferOutResult, "HMOSClone");
        }
    }

    public final void moveNextCard() {
        // An empty queue ends the batch, so starting with no cards completes immediately with zero
        // counts.
        if (ListUtils.isEmpty(pendingCardRefIds)) {
            completeMoveOut();
            return;
        }
        currentCardRefId = pendingCardRefIds.remove(0);
        // The card number is the part before the first "|", e.g. "1234|x" gives "1234"; an entry
        // without "|" is used whole.
        String[] cardInfos = currentCardRefId.split("\\|");
        currentCardNumber = cardInfos[0];
        MoveOutPreCheckParams moveOutPreCheckParams = new MoveOutPreCheckParams();
        moveOutPreCheckParams.cardNo = currentCardNumber;
        moveOutPreCheckParams.logTag = TRANS_MOVE_OUT_TAG;
        moveOutPreCheckParams.logPrefix = LOG_PREFIX;
        moveOutPreCheckParams.tag = "HMOSClone";
        moveOutPreCheckParams.resultCallback = this::onPreCheckResult;
        // The result arrives in onPreCheckResult, which either fails the card or starts its
        // transfer.
        new MoveOutPreCheckOperator(moveOutPreCheckParams).operate();
    }

    public void startMoveCard(List<String> cardRefIds, TransCardMoveCallback moveCallback) {
        LogTransUtil.logInfo(TRANS_MOVE_OUT_TAG, LOG_PREFIX, "startMoveCard");
        // While a batch runs, a new caller gets a result with code -1 at once, and the running
        // batch's state is left untouched.
        if (isMoving) {
            if (moveCallback != null) {
                TransCardMoveResult moveResult = new TransCardMoveResult();
                moveResult.setResultCode(-1);
                moveCallback.onCardMoveResult(moveResult);
            }
            return;
        }

        this.isMoving = true;
        startTime = System.currentTimeMillis();

        // Entries are copied into the operator's own list, so removing from the queue never
        // changes the caller's list.
        pendingCardRefIds.clear();
        if (!ListUtils.isEmpty(cardRefIds)) {
            pendingCardRefIds.addAll(cardRefIds);
        }

        this.moveCallback = moveCallback;
        this.successNum = 0;
        this.failNum = 0;
        this.successCardRefIds = new ArrayList<>();
        this.failCards = new ArrayList<>();

        // Starts with the first card; every later step is driven by callbacks.
        moveNextCard();
    }

}
