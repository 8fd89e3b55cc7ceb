/*
 * Claims a white card by aid, passing a card-info string and the result handler to claimCard
 * inside the base class's preExecute and postExecute hooks.
 */
package com.huawei.wallet.passcommon.business.whitecard.logic.task;

import android.content.Context;

import com.huawei.nfc.carrera.logic.dbmanager.IssuerInfoItem;
import com.huawei.wallet.passcommon.business.whitecard.base.BaseResultHandler;
import com.huawei.wallet.passcommon.business.whitecard.base.WhiteCardBaseTask;
import com.huawei.wallet.passcommon.business.whitecard.logic.operator.common.WhiteCardOperatorApi;

public class AddWhiteCardTask extends WhiteCardBaseTask {
    public String cardInfo;

    public BaseResultHandler resultHandler;

    /**
     * Unlike the other tasks here, the handler precedes the payload, both in this constructor and
     * in the claimCard call.
     */
    public AddWhiteCardTask(final Context paramContext, final WhiteCardOperatorApi
            operatorApi, final String aid, final BaseResultHandler resultHandler, final String
                                    cardInfo) {
        super(paramContext, operatorApi, aid);
        this.resultHandler = resultHandler;
        this.cardInfo = cardInfo;
    }

    @Override
    public void execute(IssuerInfoItem issuerInfoItem) {
        preExecute();
        // cardInfo is forwarded as given; execute does no parsing or validation of it.
        operatorApi.claimCard(aid, resultHandler, cardInfo);
        postExecute();
    }

    @Override
    public String getTaskName() {
        return "AddWhiteCardTask";
    }
}
