package com.huawei.nfc.carrera.logic.cardoperate.bus.task.fm;

import android.content.Context;

import com.huawei.nfc.carrera.logic.cardoperate.bus.exception.TrafficCardOperateException;
import com.huawei.nfc.carrera.logic.cardoperate.bus.model.TrafficOrder;
import com.huawei.nfc.carrera.logic.cardoperate.bus.resulthandler.PreIssueTrafficCardResultHandler;
import com.huawei.nfc.carrera.logic.cardoperate.bus.resulthandler.RefundResultHandler;
import com.huawei.nfc.carrera.logic.cardoperate.bus.task.base.BaseTrafficCardOperator;
import com.huawei.nfc.carrera.logic.cardoperate.bus.task.fm.opencard.PreIssueTrafficCardFMOperator;
import com.huawei.nfc.carrera.logic.cardoperate.bus.task.fm.refund.RefundFMOperator;
import com.huawei.nfc.carrera.logic.cardoperate.bus.task.fm.transfer.CheckTransferOutConditionFMOperator;
import com.huawei.nfc.carrera.logic.dbmanager.IssuerInfoItem;
import com.huawei.wallet.transportationcard.function.base.serviceaccess.model.RefundData;

/**
 * The traffic card operator for FM issuers (SPIOperatorManager type 14): pre-issue, refund and the
 * transfer-out check run the FM operators of this package. The other operations have no FM
 * operator and answer FAILED as BaseTrafficCardOperator does.
 */
public class FMTrafficCardOperatorImpl extends BaseTrafficCardOperator {
    private static final String TAG = "FMTrafficCardOperatorImpl";

    public FMTrafficCardOperatorImpl(Context context) {
        super(context, TAG);
    }

    /** Creates the SSD and pre-downloads the applet; the result goes to the handler. */
    @Override
    public void preIssueCard(IssuerInfoItem issuerInfoItem, TrafficOrder trafficOrder,
            PreIssueTrafficCardResultHandler handler) {
        new PreIssueTrafficCardFMOperator(this.context, issuerInfoItem, handler).preIssueTrafficCard2();
    }

    @Override
    public void refundCard(IssuerInfoItem issuerInfoItem, RefundData refundData, RefundResultHandler handler) {
        new RefundFMOperator(this.context, issuerInfoItem, refundData, handler).refund();
    }

    /** Checks that the card may be moved out (CheckTransferOutConditionTask); flag: transfer out. */
    @Override
    public void unbindCard(IssuerInfoItem issuerInfoItem, boolean flag, String value)
            throws TrafficCardOperateException {
        new CheckTransferOutConditionFMOperator(this.context, issuerInfoItem).transferOut(flag);
    }
}
