package com.huawei.nfc.carrera.logic.cardoperate.bus.task;

import android.content.Context;

import com.huawei.nfc.carrera.logic.cardoperate.bus.callback.TrafficCardOperator;
import com.huawei.nfc.carrera.logic.cardoperate.bus.exception.TrafficCardOperateException;
import com.huawei.nfc.carrera.logic.cardoperate.bus.resulthandler.UninstallTrafficCardResultHandler;
import com.huawei.nfc.carrera.logic.cardoperate.bus.task.base.TrafficCardBaseTask;
import com.huawei.nfc.carrera.logic.cardoperate.impl.SPIOperatorManager;
import com.huawei.nfc.carrera.logic.dbmanager.IssuerInfoItem;
import com.huawei.nfc.carrera.logic.spi.serveraccess.model.SAAutoRefundOrder;
import com.huawei.wallet.commonbase.log.LogC;

import java.util.List;

/**
 * Deletes a cloud traffic card, named by its card number and account, through the issuer's
 * operator (executeAutoRefund), refunding the given orders when refundFlag is set.
 */
public class UninstallCloudTrafficCardTask extends TrafficCardBaseTask {
    private static final String TAG = "UninstallCloudTrafficCardTask";

    private final UninstallTrafficCardResultHandler resultHandler;
    private final boolean uninstallFlag;
    private final String source;
    private final String reason;
    private final String description;
    private final String extendInfo;
    private final String remark;
    private final boolean refundFlag;
    private final List<SAAutoRefundOrder> refundOrders;
    private final String cardNo;
    private final String accountId;

    public UninstallCloudTrafficCardTask(Context context, SPIOperatorManager operatorManager, String issuerId,
        UninstallTrafficCardResultHandler resultHandler, boolean uninstallFlag, String source, String reason,
        String description, String extendInfo, String remark, boolean refundFlag, List<SAAutoRefundOrder> refundOrders,
        String cardNo, String accountId) {
        super(context, operatorManager, issuerId);
        this.resultHandler = resultHandler;
        this.uninstallFlag = uninstallFlag;
        this.source = source;
        this.reason = reason;
        this.description = description;
        this.extendInfo = extendInfo;
        this.remark = remark;
        this.refundFlag = refundFlag;
        this.refundOrders = refundOrders;
        this.cardNo = cardNo;
        this.accountId = accountId;
    }

    @Override
    public void executeAction(TrafficCardOperator operator, IssuerInfoItem issuer) {
        if (issuer == null || operator == null) {
            LogC.error(TAG, "uninstall cloud card, issuer or operator not found: " + issuerId);
            resultHandler.handleResult(10, 10, null, null);
            return;
        }
        onStart();
        try {
            boolean isSuccess = operator.executeAutoRefund(issuer, cardNo, accountId, uninstallFlag, source, reason,
                description, extendInfo, remark, refundOrders, refundFlag);
            resultHandler.handleResult(isSuccess ? 0 : -1, isSuccess ? 0 : -1, null, null);
        } catch (TrafficCardOperateException e) {
            LogC.error(TAG, "uninstall cloud card failed, code=" + e.getCode());
            resultHandler.handleResult(e.getCode(), e.getErrorSubCode(), e.getErrorInfo(), e.getSceneInfo());
        } finally {
            onFinish();
        }
    }

    @Override
    public String getTaskName() {
        return TAG;
    }
}
