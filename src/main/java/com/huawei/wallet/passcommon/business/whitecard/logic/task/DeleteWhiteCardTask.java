/*
 * Deletes a white card through the operator API. The constructor stores the aid in the base class
 * and keeps the card id, pass id and extra deletion parameters here. execute hands all of them,
 * with the result handler, to deleteWhiteCard, wrapped by preExecute and postExecute, without
 * using the issuer argument.
 */
package com.huawei.wallet.passcommon.business.whitecard.logic.task;

import android.content.Context;

import com.huawei.nfc.carrera.logic.dbmanager.IssuerInfoItem;
import com.huawei.wallet.passcommon.base.passcomponent.model.DeleteWhiteCardExtraParams;
import com.huawei.wallet.passcommon.business.whitecard.base.BaseResultHandler;
import com.huawei.wallet.passcommon.business.whitecard.base.WhiteCardBaseTask;
import com.huawei.wallet.passcommon.business.whitecard.logic.operator.common.WhiteCardOperatorApi;

public class DeleteWhiteCardTask extends WhiteCardBaseTask {
    public String cardId;

    public String passId;

    /**
     * Options such as the reason string and delete source, like those set in
     * WhiteCardNullifiedTask; this task forwards the object unchanged.
     */
    public DeleteWhiteCardExtraParams extraParams;

    public BaseResultHandler resultHandler;

    public DeleteWhiteCardTask(final Context paramContext, final WhiteCardOperatorApi
            operatorApi, final String aid, final String cardId, final String passId,
                               final DeleteWhiteCardExtraParams extraParams, final
                               BaseResultHandler resultHandler) {
        super(paramContext, operatorApi, aid);
        this.resultHandler = resultHandler;
        this.cardId = cardId;
        this.passId = passId;
        this.extraParams = extraParams;
    }

    @Override
    public void execute(IssuerInfoItem issuerInfoItem) {
        preExecute();
        operatorApi.deleteWhiteCard(aid, cardId, passId, extraParams, resultHandler);
        postExecute();
    }

    @Override
    public String getTaskName() {
        return "DeleteWhiteCardTask";
    }
}
