/*
 * Asks the operator to sync the selected card to a given state string and posts one result code to
 * the handler. It posts 0 on success, the exception's code on failure, and 10 when the issuer or
 * operator is missing.
 */
package com.huawei.nfc.carrera.logic.cardoperate.bus.task;

import android.content.Context;

import com.huawei.nfc.carrera.logic.cardoperate.bus.callback.TrafficCardOperator;
import com.huawei.nfc.carrera.logic.cardoperate.bus.exception.TrafficCardOperateException;
import com.huawei.nfc.carrera.logic.cardoperate.bus.resulthandler.RollBackCardVirtualizationResultHandler;
import com.huawei.nfc.carrera.logic.cardoperate.bus.task.base.TrafficCardBaseTask;
import com.huawei.nfc.carrera.logic.cardoperate.impl.SPIOperatorManager;
import com.huawei.nfc.carrera.logic.dbmanager.IssuerInfoItem;
import com.huawei.wallet.commonbase.log.LogC;

public class RollBackCardVirtualizationTask extends TrafficCardBaseTask
{
    public RollBackCardVirtualizationResultHandler resultHandler;

    /**
     * Passed unchanged to syncCardState; the task does not check its value.
     */
    public String state;

    public RollBackCardVirtualizationTask(Context context, SPIOperatorManager operatorManager, String aid, String state,
            RollBackCardVirtualizationResultHandler resultHandler)
    {
        super(context, operatorManager, aid);
        this.resultHandler = resultHandler;
        this.state = state;
    }

    @Override
    public void executeAction(TrafficCardOperator operator, IssuerInfoItem selectedIssuer)
    {
        if ((selectedIssuer == null) || (operator == null))
        {
            this.resultHandler.postResult(10);
            return;
        }
        try
        {
            // postResult(0) runs only if syncCardState returns without throwing.
            operator.syncCardState(selectedIssuer, this.state);
            this.resultHandler.postResult(0);
        }
        catch (TrafficCardOperateException e)
        {
            // Only the exception's code is forwarded to the handler.
            this.resultHandler.postResult(e.getCode());
            LogC.info("RollBackCardVirtualizationTask", "TrafficCardOperateException");
        }
    }

    @Override
    public String getTaskName()
    {
        return RollBackCardVirtualizationTask.class.getSimpleName();
    }
}
