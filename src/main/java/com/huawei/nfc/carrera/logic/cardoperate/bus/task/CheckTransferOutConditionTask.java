/*
 * Unbinds a transport card through the issuer's operator as a TrafficCardBaseTask and reports the
 * outcome to a CheckTransferOutConditionResultHandler. The caller sets the transfer-out flag and
 * reason with the setters before execute runs; if left unset, they are false and null.
 */
package com.huawei.nfc.carrera.logic.cardoperate.bus.task;

import android.content.Context;

import com.huawei.nfc.carrera.logic.account.NFCAccountManager;
import com.huawei.nfc.carrera.logic.cardoperate.bus.callback.TrafficCardOperator;
import com.huawei.nfc.carrera.logic.cardoperate.bus.exception.TrafficCardOperateException;
import com.huawei.nfc.carrera.logic.cardoperate.bus.resulthandler.CheckTransferOutConditionResultHandler;
import com.huawei.nfc.carrera.logic.cardoperate.bus.task.base.TrafficCardBaseTask;
import com.huawei.nfc.carrera.logic.cardoperate.impl.SPIOperatorManager;
import com.huawei.nfc.carrera.logic.cardoperate.opencardlogupload.LogUploadOperator;
import com.huawei.nfc.carrera.logic.dbmanager.IssuerInfoItem;
import com.huawei.nfc.carrera.util.logger.CloudEyeLogger;

public class CheckTransferOutConditionTask extends TrafficCardBaseTask {
    public CheckTransferOutConditionResultHandler resultHandler;

    /**
     * Passed to unbindCard together with transferOutFlag.
     */
    public String transferOutReason;

    public boolean transferOutFlag;

    public CheckTransferOutConditionTask(Context context, SPIOperatorManager spiOperatorManager,
                                         String issuerId,
                                         CheckTransferOutConditionResultHandler resultHandler) {
        super(context, spiOperatorManager, issuerId);
        this.resultHandler = resultHandler;
    }

    /**
     * Missing issuer info or a missing operator reports code 10 at once. On success
     * reportResult(0) is sent. On failure the error is logged to CloudEyeLogger with the account
     * name and uploaded through LogUploadOperator, then passed on through postResult with its
     * code, original sub code and error info.
     */
    @Override
    public void execute(TrafficCardOperator trafficCardOperator, IssuerInfoItem issuerInfoItem) {
        if (issuerInfoItem == null || trafficCardOperator == null) {
            this.resultHandler.reportResult(10, null);
            return;
        }

        try {
            trafficCardOperator.unbindCard(issuerInfoItem, this.transferOutFlag,
                    this.transferOutReason);
            this.resultHandler.reportResult(0, null);
        } catch (TrafficCardOperateException tcOpNotSupportEx) {
            CloudEyeLogger.createFailureLog(907125875, tcOpNotSupportEx.getErrorDetail(), this.issuerId)
                    .setResultCode(tcOpNotSupportEx.getErrorCode())
                    .setResultDesc(tcOpNotSupportEx.getMessage())
                    .addParam("uid", NFCAccountManager.getAccountName2())
                    .upload();
            LogUploadOperator.getInstance(context)
                    .uploadOpenCardLog(issuerId,
                            tcOpNotSupportEx.getErrorDetail(), tcOpNotSupportEx.getMessage(),
                            11);
            this.resultHandler.postResult(tcOpNotSupportEx.getErrorCode(),
                    tcOpNotSupportEx.getOriErrorSubCode(), tcOpNotSupportEx.getErrorInfo());
        }
    }

    @Override
    public String getTaskName() {
        return "CheckTransferOutConditionTask";
    }

    public void setTransferOutReason(String transferOutReason) {
        this.transferOutReason = transferOutReason;
    }

    public void setTransferOutFlag(boolean transferOutFlag) {
        this.transferOutFlag = transferOutFlag;
    }
}
