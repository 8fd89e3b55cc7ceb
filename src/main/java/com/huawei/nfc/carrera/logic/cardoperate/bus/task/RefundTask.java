/*
 * Starts a traffic card refund. The constructor copies the fields of a RefundData. executeAction
 * rebuilds one with the selected issuer's id and passes it, with the result handler, to the
 * operator's refundCard. The task itself posts a result only when the issuer or operator is
 * missing.
 */
package com.huawei.nfc.carrera.logic.cardoperate.bus.task;

import android.content.Context;

import com.huawei.nfc.carrera.logic.cardoperate.bus.callback.TrafficCardOperator;
import com.huawei.nfc.carrera.logic.cardoperate.bus.resulthandler.RefundResultHandler;
import com.huawei.nfc.carrera.logic.cardoperate.bus.task.base.TrafficCardBaseTask;
import com.huawei.nfc.carrera.logic.cardoperate.impl.SPIOperatorManager;
import com.huawei.nfc.carrera.logic.dbmanager.IssuerInfoItem;
import com.huawei.wallet.transportationcard.function.base.serviceaccess.model.RefundData;

public class RefundTask extends TrafficCardBaseTask
{
    public String orderNo;

    public int refundType;

    public boolean silent;

    public RefundResultHandler resultHandler;

    public boolean useSpecialPartner;

    public RefundTask(Context context, SPIOperatorManager operatorManager, RefundData refundData, RefundResultHandler resultHandler)
    {
        // refundData must be non-null, since its getters are called; its issuer id identifies the
        // card for the base task.
        super(context, operatorManager, refundData.getIssuerId());

        this.orderNo = refundData.getOrderNo();
        this.refundType = refundData.getRefundType();
        this.silent = refundData.isSilent();
        this.resultHandler = resultHandler;
        this.useSpecialPartner = refundData.isUseSpecialPartner();
    }

    @Override
    public void executeAction(TrafficCardOperator operator, IssuerInfoItem selectedIssuer)
    {
        if ((selectedIssuer == null) || (operator == null))
        {
            // Code 10 marks a missing issuer or operator, the same code the other tasks here use.
            this.resultHandler.postResult(10);
            return;
        }
        // The issuer id comes from the selected issuer, not from the constructor's refund data;
        // the other four values are the copied fields.
        RefundData refundData = new RefundData(selectedIssuer.getIssuerId(),
                this.orderNo, this.refundType, this.silent, this.useSpecialPartner);
        operator.refundCard(selectedIssuer, refundData, this.resultHandler);
    }

    @Override
    public String getTaskName()
    {
        return "RefundTask";
    }
}
