/*
 * Nullifies a batch of access cards in one AccessCardOperator call, passing the whole TACardInfo
 * list. Results go to HandleNullifyResultHandler. A missing issuer item or operator, or an
 * operator exception, posts code 10 instead.
 */
package com.huawei.wallet.accesscard.logic.task;

import android.content.Context;

import com.huawei.nfc.carrera.logic.dbmanager.IssuerInfoItem;
import com.huawei.nfc.carrera.logic.ta.TACardInfo;
import com.huawei.wallet.accesscard.api.AccessCardOperator;
import com.huawei.wallet.accesscard.logic.exception.AccessCardOperatorException;
import com.huawei.wallet.accesscard.logic.resulthandler.HandleNullifyResultHandler;
import com.huawei.wallet.accesscard.logic.task.base.AccessCardBaseTask;
import com.huawei.wallet.commonbase.log.LogC;

import java.util.List;

public class InitAccessCardTask extends AccessCardBaseTask {
    public static final String TAG = "InitAccessCardTask";
    /**
     * Held by reference and handed to the operator unchanged; this task does no null or empty
     * check on it.
     */
    public List<TACardInfo> cardInfoList;
    public HandleNullifyResultHandler resultHandler;

    public InitAccessCardTask(Context context, List<TACardInfo> mCardInfoList, String appName, AccessCardOperator accessCardOperator, HandleNullifyResultHandler resultHandler) {
        super(context, accessCardOperator, appName);
        this.resultHandler = resultHandler;
        this.cardInfoList = mCardInfoList;
    }

    @Override
    public void executeAction(IssuerInfoItem issuerInfoItem) {
        // This early return posts 10 before beforeExecute, so afterExecute is not run either.
        if (issuerInfoItem == null || this.accessCardOperator == null) {
            this.resultHandler.postResult(10);
            return;
        }
        beforeExecute();
        try {
            // One call covers every card in the list. Per-card outcomes are left to the operator
            // and handler.
            this.accessCardOperator.nullifyAccessCards(this.cardInfoList, this.resultHandler);
        } catch (AccessCardOperatorException e) {
            LogC.error(TAG, "excuteAction exception");
            this.resultHandler.postResult(10);
        }
        afterExecute();
    }

    @Override
    public String getTaskName() {
        return TAG;
    }
}
