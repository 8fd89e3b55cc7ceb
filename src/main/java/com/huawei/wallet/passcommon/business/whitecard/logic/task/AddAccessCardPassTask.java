/*
 * Issues an access-card pass by forwarding a stored claim entity to the operator API. The
 * constructor captures the aid, entity and result handler. execute wraps the single
 * claimAccessCard call between the base class's preExecute and postExecute hooks and ignores the
 * IssuerInfoItem it is given, so the outcome reaches callers only through the handler.
 */
package com.huawei.wallet.passcommon.business.whitecard.logic.task;

import android.content.Context;

import com.huawei.nfc.carrera.logic.dbmanager.IssuerInfoItem;
import com.huawei.wallet.passcommon.business.accesscard.entity.ClaimAccessCardEntity;
import com.huawei.wallet.passcommon.business.whitecard.base.BaseResultHandler;
import com.huawei.wallet.passcommon.business.whitecard.base.WhiteCardBaseTask;
import com.huawei.wallet.passcommon.business.whitecard.logic.operator.common.WhiteCardOperatorApi;

public class AddAccessCardPassTask extends WhiteCardBaseTask {
    /**
     * Claim payload passed unchanged to claimAccessCard; it is stored as given, with no null
     * check.
     */
    public ClaimAccessCardEntity accessCardEntity;

    public BaseResultHandler resultHandler;

    public AddAccessCardPassTask(final Context paramContext, final WhiteCardOperatorApi
            operatorApi, final String aid, final ClaimAccessCardEntity accessCardEntity,
                                 final BaseResultHandler resultHandler) {
        super(paramContext, operatorApi, aid);
        this.resultHandler = resultHandler;
        this.accessCardEntity = accessCardEntity;
    }

    @Override
    public void execute(IssuerInfoItem issuerInfoItem) {
        preExecute();
        operatorApi.claimAccessCard(this.aid, this.accessCardEntity, this.resultHandler);
        postExecute();
    }

    @Override
    public String getTaskName() {
        return "IssueAccessCardPassTask";
    }
}
