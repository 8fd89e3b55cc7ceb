/*
 * Queries an access card's status by card ID through AccessCardOperator, with the outcome
 * delivered to QueryAccessCardResultHandler. A missing issuer item or operator, or an operator
 * exception, posts code 10 with a null payload.
 */
package com.huawei.wallet.accesscard.logic.task;

import android.content.Context;

import com.huawei.nfc.carrera.logic.dbmanager.IssuerInfoItem;
import com.huawei.wallet.accesscard.api.AccessCardOperator;
import com.huawei.wallet.accesscard.logic.exception.AccessCardOperatorException;
import com.huawei.wallet.accesscard.logic.resulthandler.QueryAccessCardResultHandler;
import com.huawei.wallet.accesscard.logic.task.base.AccessCardBaseTask;
import com.huawei.wallet.commonbase.log.LogC;

public class QueryAccessCardStatusTask extends AccessCardBaseTask {
    public static final String TAG = "QueryAccessCardStatusTask";

    public String cardId;

    public final QueryAccessCardResultHandler resultHandler;

    public QueryAccessCardStatusTask(Context context, String appName, String cardId, AccessCardOperator AccessCardOperator, QueryAccessCardResultHandler queryAccessCardResultHandler) {
        super(context, AccessCardOperator, appName);
        this.resultHandler = queryAccessCardResultHandler;
        this.cardId = cardId;
    }

    @Override
    public void executeAction(IssuerInfoItem issuerInfoItem) {
        // This early exit skips both beforeExecute and afterExecute.
        if (issuerInfoItem == null || this.accessCardOperator == null) {
            this.resultHandler.postResult(10, null);
            return;
        }
        beforeExecute();
        try {
            // On success the handler receives the result from the operator, not from this task.
            this.accessCardOperator.queryAccessCard(this.cardId, this.resultHandler);
        } catch (AccessCardOperatorException e) {
            LogC.error(TAG, "QueryAccessCardStatusTask excuteAction exception");
            // Same code and null payload as the missing-input case, so the handler cannot tell the
            // two failures apart.
            this.resultHandler.postResult(10, null);
        }
        afterExecute();
    }

    @Override
    public String getTaskName() {
        return TAG;
    }
}
