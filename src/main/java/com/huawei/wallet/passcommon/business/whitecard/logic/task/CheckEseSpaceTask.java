/*
 * Calls claimCardByType on the operator API for the eSE named by eseId with a required space
 * figure, reporting back through the result handler. No aid is involved: the base class receives
 * null for it, and execute uses only eseId and requiredSpace, bracketed by preExecute and
 * postExecute.
 */
package com.huawei.wallet.passcommon.business.whitecard.logic.task;

import android.content.Context;

import com.huawei.nfc.carrera.logic.dbmanager.IssuerInfoItem;
import com.huawei.wallet.passcommon.business.whitecard.base.BaseResultHandler;
import com.huawei.wallet.passcommon.business.whitecard.base.WhiteCardBaseTask;
import com.huawei.wallet.passcommon.business.whitecard.logic.operator.common.WhiteCardOperatorApi;

public class CheckEseSpaceTask extends WhiteCardBaseTask {
    /**
     * Passed as an int, unchanged, as the second argument to claimCardByType; no range check is
     * applied here.
     */
    public int requiredSpace;

    public BaseResultHandler resultHandler;

    public String eseId;

    public CheckEseSpaceTask(Context context, WhiteCardOperatorApi operatorApi, String eseId,
                             int requiredSpace, BaseResultHandler resultHandler) {
        super(context, operatorApi, null);
        this.resultHandler = resultHandler;
        this.requiredSpace = requiredSpace;
        this.eseId = eseId;
    }

    @Override
    public void execute(IssuerInfoItem issuerInfo) {
        preExecute();
        operatorApi.claimCardByType(eseId, requiredSpace, resultHandler);
        postExecute();
    }

    @Override
    public String getTaskName() {
        return "CheckEseSpaceTask";
    }
}
