/*
 * Decides whether a card being bound takes the token 2.0 or the token 1.0 local path. If the card
 * record carries an issuer id, a card-center check is queued on ThreadPoolFactory, and its
 * response may mark the card as petal-bound and swap in the token-two issuer id. Without an issuer
 * id the step moves on at once. processNext then reads the identify result stored on the shared
 * bind info and starts either HPToken20LocalTask or HPToken10LocalTask with it.
 */
package com.huawei.wallet.bankcard.bindcard.processor.strategy;

import android.app.Activity;
import android.text.TextUtils;

import com.huawei.wallet.bankcard.bindcard.model.GuideBindCardInfo;
import com.huawei.wallet.bankcard.bindcard.processor.BaseProcessor;
import com.huawei.wallet.bankcard.bindcard.processor.task.HPToken10LocalTask;
import com.huawei.wallet.bankcard.bindcard.processor.task.HPToken20LocalTask;
import com.huawei.wallet.bankcard.server.response.CardCenterCheckCardResponse;
import com.huawei.wallet.bankcard.server.task.CardCenterCheckCardTask;
import com.huawei.wallet.business.financialcommon.api.model.IdentifyCardResult;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;

public class HPToken20SupportStrategy extends BaseProcessor {
    public static final String TAG = HPToken20SupportStrategy.class.getSimpleName();

    /**
     * constructor
     *
     * @param activityRef activityRef
     */
    public HPToken20SupportStrategy(Activity activityRef) {
        super(activityRef);
    }

    /**
     * start process
     *
     * @param source source
     */
    @Override
    public void startProcess(GuideBindCardInfo source) {
        super.startProcess(source);
        // An empty issuer id skips the server check, so this step stores no identify result and
        // the choice in processNext rests on whatever result the bind info already holds.
        if (!TextUtils.isEmpty(source.getDbBankCardInfo().getIssuerId())) {
            logAndReport("query token2.0 by issuerId");
            // The task's callback passes the response to handleCheckCardResult, which always ends
            // by calling proceedToNext, so the chain continues on both success and failure.
            ThreadPoolFactory.executeByType(10010, TAG, "checkCard",
                    new CardCenterCheckCardTask(source.getDbBankCardInfo().getIssuerId(),
                            source.getDbBankCardInfo().getCardType(),
                            response -> handleCheckCardResult(source, response)));
        } else {
            proceedToNext();
        }
    }

    /**
     * process next
     */
    @Override
    public void processNext() {
        super.processNext();
        IdentifyCardResult cardResult = bindCardInfo.getIdentifyResult();
        // A null result, or one that is not petal-bound, selects the 1.0 task.
        if (cardResult != null && cardResult.isPetalBound()) {
            parentProcessor = new HPToken20LocalTask(activityRef.get());
        } else {
            parentProcessor = new HPToken10LocalTask(activityRef.get());
        }
        parentProcessor.startProcess(bindCardInfo);
    }
    public final void handleCheckCardResult(GuideBindCardInfo source, CardCenterCheckCardResponse response) {
        // Only return code 0 stores a new result; any other code leaves the identify result
        // untouched. For example, bindType 2 sets petalBound true and replaces the issuer id,
        // while bindType 1 sets it false and keeps the old issuer id.
        if (response.getReturnCode() == 0) {
            IdentifyCardResult cardResult = new IdentifyCardResult();
            // bind type 2: the card supports token2.0
            boolean isPetalBound = (2 == (response.getBindType()));
            cardResult.setPetalBound(isPetalBound);
            if (isPetalBound) {
                source.getDbBankCardInfo().setIssuerId(response.getTokenTwoIssuerId());
            }
            source.setIdentifyResult(cardResult);
        }
        proceedToNext();
    }
}
