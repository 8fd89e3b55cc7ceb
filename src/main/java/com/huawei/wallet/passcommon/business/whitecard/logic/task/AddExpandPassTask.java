/*
 * Claims a card with four extra string details through the operator API. The constructor stores
 * pass type, pass type id, order number and token in four generically named fields. execute passes
 * them, in that order, to claimCardWithDetails between the preExecute and postExecute hooks; the
 * issuer argument is not used.
 */
package com.huawei.wallet.passcommon.business.whitecard.logic.task;

import android.content.Context;

import com.huawei.nfc.carrera.logic.dbmanager.IssuerInfoItem;
import com.huawei.wallet.passcommon.business.whitecard.base.BaseResultHandler;
import com.huawei.wallet.passcommon.business.whitecard.base.WhiteCardBaseTask;
import com.huawei.wallet.passcommon.business.whitecard.logic.operator.common.WhiteCardOperatorApi;

public class AddExpandPassTask extends WhiteCardBaseTask {
    public String primaryValue;

    public String secondaryValue;

    public String thirdValue;

    public String fourthValue;

    public BaseResultHandler resultHandler;

    public AddExpandPassTask(Context context, WhiteCardOperatorApi operatorApi, String cardId,
                             String passType, String passTypeId, String orderNo, String token,
                             BaseResultHandler resultHandler) {
        super(context, operatorApi, cardId);
        // The field order mirrors the argument order of claimCardWithDetails, so swapping two
        // assignments here would silently send, for example, the token in the order-number
        // position.
        this.primaryValue = passType;
        this.secondaryValue = passTypeId;
        this.thirdValue = orderNo;
        this.fourthValue = token;
        this.resultHandler = resultHandler;
    }

    @Override
    public void execute(IssuerInfoItem issuerInfo) {
        preExecute();
        operatorApi.claimCardWithDetails(aid, primaryValue, secondaryValue, thirdValue, fourthValue, resultHandler);
        postExecute();
    }

    @Override
    public String getTaskName() {
        return "AddExpandPassTask";
    }
}
