package com.huawei.wallet.passcommon.business.whitecard.logic.task.pass;

import android.content.Context;

import com.huawei.nfc.carrera.logic.dbmanager.IssuerInfoItem;
import com.huawei.nfc.carrera.server.card.model.ServerAccessAPDU;
import com.huawei.wallet.passcommon.business.whitecard.base.BaseResultHandler;
import com.huawei.wallet.passcommon.business.whitecard.base.WhiteCardBaseTask;
import com.huawei.wallet.passcommon.business.whitecard.logic.operator.common.WhiteCardOperatorApi;

import java.util.List;

/**
 * Task that answers -3 when issuer info or the operator API is missing, and otherwise only logs
 * its start and end.
 */
public class RequestAccessCardSecTask extends WhiteCardBaseTask {
    public BaseResultHandler resultHandler;

    /**
     * Only the context, the operator API and the result handler are kept; the other arguments are
     * not stored.
     */
    public RequestAccessCardSecTask(Context context, WhiteCardOperatorApi operatorApi, String issuerId, String passType, List<ServerAccessAPDU> list, BaseResultHandler baseResultHandler) {
        super(context, operatorApi, "");
        this.resultHandler = baseResultHandler;
    }

    @Override
    public void execute(IssuerInfoItem issuerInfoItem) {
        if (issuerInfoItem == null || operatorApi == null) {
            this.resultHandler.onResult(-3, null);
        } else {
            // The start and end of the task are logged on every successful issuer lookup.
            preExecute();
            postExecute();
        }
    }

    @Override
    public String getTaskName() {
        return RequestAccessCardSecTask.class.getSimpleName();
    }
}
