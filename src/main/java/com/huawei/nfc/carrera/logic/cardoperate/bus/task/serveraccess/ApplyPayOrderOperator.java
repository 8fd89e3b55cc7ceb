package com.huawei.nfc.carrera.logic.cardoperate.bus.task.serveraccess;

import android.content.Context;

import com.huawei.nfc.carrera.logic.cardoperate.bus.exception.TrafficCardOperateException;
import com.huawei.nfc.carrera.logic.cardoperate.bus.model.ApplyOrderInfo;
import com.huawei.nfc.carrera.logic.cardoperate.bus.model.TrafficOrder;
import com.huawei.nfc.carrera.logic.cardoperate.bus.resulthandler.ApplyPayOrderResultHandler;
import com.huawei.nfc.carrera.logic.cardoperate.bus.resulthandler.TaskResult;
import com.huawei.nfc.carrera.logic.cardoperate.bus.task.base.BaseTrafficCardOperator;
import com.huawei.nfc.carrera.logic.dbmanager.IssuerInfoItem;
import com.huawei.wallet.commonbase.log.LogC;

/**
 * Applies for and queries the pay order of a server-access traffic card operation (for example a
 * cloud transfer out). The card server offers no pay-order interface here, so, like the other
 * operations BaseTrafficCardOperator does not perform, both answer FAILED: applyPayOrder as a
 * failed result (also through the handler when one is given), queryPayOrder as a thrown
 * TrafficCardOperateException.
 */
public class ApplyPayOrderOperator {
    private static final String TAG = "ApplyPayOrderOperator";

    private final IssuerInfoItem issuerInfo;
    private final ApplyPayOrderResultHandler resultHandler;

    public ApplyPayOrderOperator(Context context, IssuerInfoItem issuerInfo, ApplyOrderInfo applyOrderInfo,
            ApplyPayOrderResultHandler resultHandler) {
        this.issuerInfo = issuerInfo;
        this.resultHandler = resultHandler;
    }

    public TaskResult<TrafficOrder> applyPayOrder() {
        String message = "applyPayOrder not supported, issuer " + issuerId();
        LogC.error(TAG, message);
        if (this.resultHandler != null) {
            this.resultHandler.handleResult(BaseTrafficCardOperator.FAILED, null,
                String.valueOf(BaseTrafficCardOperator.FAILED), message, null, 0, null);
        }
        return new TaskResult<>(BaseTrafficCardOperator.FAILED, message);
    }

    public TrafficOrder queryPayOrder() throws TrafficCardOperateException {
        String message = "queryPayOrder not supported, issuer " + issuerId();
        LogC.error(TAG, message);
        throw new TrafficCardOperateException(BaseTrafficCardOperator.FAILED, message);
    }

    private String issuerId() {
        return this.issuerInfo == null ? null : this.issuerInfo.getIssuerId();
    }
}
