/*
 * Claims a living-payment card: the task holds a LivingPaymentCardEntity and a result handler and,
 * when executed, calls claimLivingCard with the card id as aid. The call sits between the base
 * preExecute and postExecute hooks, and the IssuerInfoItem parameter is unused, so results come
 * back only via the handler.
 */
package com.huawei.wallet.passcommon.business.whitecard.logic.task;

import android.content.Context;

import com.huawei.nfc.carrera.logic.dbmanager.IssuerInfoItem;
import com.huawei.wallet.base.Payment.LivingPaymentCardEntity;
import com.huawei.wallet.passcommon.business.whitecard.base.BaseResultHandler;
import com.huawei.wallet.passcommon.business.whitecard.base.WhiteCardBaseTask;
import com.huawei.wallet.passcommon.business.whitecard.logic.operator.common.WhiteCardOperatorApi;

// 添加生活缴费任务
public class AddLivingPaymentCardPassTask extends WhiteCardBaseTask {
    public LivingPaymentCardEntity livingPaymentCard;

    public BaseResultHandler resultHandler;

    public AddLivingPaymentCardPassTask(Context context, WhiteCardOperatorApi operatorApi,
                                        String cardId, LivingPaymentCardEntity livingPaymentCard,
                                        BaseResultHandler resultHandler) {
        // The card id becomes the base class's aid, which execute later reads as the first
        // argument to claimLivingCard.
        super(context, operatorApi, cardId);
        this.resultHandler = resultHandler;
        this.livingPaymentCard = livingPaymentCard;
    }

    @Override
    public void execute(IssuerInfoItem issuerInfo) {
        preExecute();
        operatorApi.claimLivingCard(aid, livingPaymentCard, resultHandler);
        postExecute();
    }

    @Override
    public String getTaskName() {
        return "AddLivingPaymentCardPassTask";
    }
}
