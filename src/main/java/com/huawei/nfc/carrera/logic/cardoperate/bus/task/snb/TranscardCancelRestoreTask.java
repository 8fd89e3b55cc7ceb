/*
 * Cancels a transit card restore by submitting the stored transfer order through the
 * TrafficCardOperator, and reports the outcome to the analytics scene "Wallet_Restore_Cancel"
 * under the parent "Wallet_Restore". execute is the entry point. Every path, including missing
 * inputs, ends with one postResult call that pairs a result code with the unchanged restoreCode.
 * hianalyticsReport starts and reports the scene in one go once the submission has finished.
 */
package com.huawei.nfc.carrera.logic.cardoperate.bus.task.snb;

import android.content.Context;

import com.huawei.nfc.carrera.logic.cardoperate.bus.callback.TrafficCardOperator;
import com.huawei.nfc.carrera.logic.cardoperate.bus.exception.TrafficCardOperateException;
import com.huawei.nfc.carrera.logic.cardoperate.bus.resulthandler.TranscardCancelRestoreHandler;
import com.huawei.nfc.carrera.logic.cardoperate.bus.task.base.TrafficCardBaseTask;
import com.huawei.nfc.carrera.logic.cardoperate.impl.SPIOperatorManager;
import com.huawei.nfc.carrera.logic.dbmanager.IssuerInfoItem;
import com.huawei.nfc.carrera.logic.spi.serveraccess.model.TransferOrder;
import com.huawei.nfc.carrera.logic.util.Hianalytics.HianalyticsSceneInfo;
import com.huawei.nfc.carrera.util.hianalytics.HianalyticsUtil;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.utils.StringUtil;

public class TranscardCancelRestoreTask extends TrafficCardBaseTask {

    public static final String TAG = "TranscardCancelRestoreTask";

    public TransferOrder transferOrder;

    public TranscardCancelRestoreHandler resultHandler;

    /**
     * Never changed by the task; it is echoed back with every posted result so the handler can
     * match it.
     */
    public int restoreCode;

    public TranscardCancelRestoreTask(Context context, TransferOrder mTransferOrder, SPIOperatorManager mSpiOperator, String cplc, int restoreCode, TranscardCancelRestoreHandler resultHandle) {
        super(context, mSpiOperator, cplc);
        this.resultHandler = resultHandle;
        this.transferOrder = mTransferOrder;
        this.restoreCode = restoreCode;
    }

    @Override
    public String getTaskName() {
        return TAG;
    }

    /**
     * Attaches the order id to the scene only when both the scene and a non-blank order id exist;
     * otherwise it only logs which one was missing.
     */
    public final void setOrderNum(TransferOrder order, HianalyticsSceneInfo hianalyticsSceneInfo) {
        if (hianalyticsSceneInfo != null && !StringUtil.isEmpty(order.getOrderId(), true)) {
            hianalyticsSceneInfo.setOrderNumber(order.getOrderId());
        } else if (hianalyticsSceneInfo == null) {
            LogC.info(TAG, "TranscardCancelRestoreTask setOrderNum, hianalyticsSceneInfo is null");
        } else {
            LogC.info(TAG, "TranscardCancelRestoreTask setOrderNum, orderNumber is null");
        }
    }

    @Override
    public void execute(TrafficCardOperator trafficCardOperator, IssuerInfoItem issuerInfo) {
        // Any missing input posts code 10 at once and sends no analytics report.
        if (issuerInfo == null || trafficCardOperator == null || this.transferOrder == null) {
            this.resultHandler.postResult(10, this.restoreCode);
            return;
        }
        // Uses the task's issuerId field rather than the issuerInfo argument.
        HianalyticsSceneInfo reportEventInfo = HianalyticsUtil.createSceneInfo("Wallet_Restore_Cancel", this.issuerId, 0);
        reportEventInfo.setParentSceneId("Wallet_Restore");
        reportEventInfo.setOrderType(this.transferOrder.getOrderType());
        setOrderNum(this.transferOrder, reportEventInfo);
        try {
            trafficCardOperator.submitTransferOrder(issuerInfo, this.transferOrder);
            // On success, internal code 0, main code "0", step "0" and result "0" are reported,
            // and 0 is posted to the handler.
            hianalyticsReport(reportEventInfo, "TranscardCancelRestoreTask, transCardCancelRestore success", 0, String.valueOf(0), "0", "0");
            this.resultHandler.postResult(0, this.restoreCode);
        } catch (TrafficCardOperateException e) {
            // On failure, the exception's error code serves as both internal and main code, with
            // step "Wallet_Restore_Cancel001" and result "-1". The same code is posted, e.g. an
            // error code of 1922 is posted as 1922.
            hianalyticsReport(reportEventInfo, "TranscardCancelRestoreTask, transCardCancelRestore failed", e.getErrorCode(), String.valueOf(e.getErrorCode()), "Wallet_Restore_Cancel001", "-1");
            this.resultHandler.postResult(e.getErrorCode(), this.restoreCode);
        }
    }

    /**
     * Opens the scene and reports it at once, so the scene is started only after the submission
     * has finished.
     */
    private void hianalyticsReport(HianalyticsSceneInfo hianalyticsSceneInfo, String message, int internalCode, String mainCode, String step, String resultCode) {
        HianalyticsUtil.startScene(hianalyticsSceneInfo);
        HianalyticsUtil.reportResult(hianalyticsSceneInfo, resultCode, internalCode, mainCode, message, step);
        // The null check only chooses the log line; the scene has already been passed to
        // startScene and reportResult above.
        if (hianalyticsSceneInfo != null) {
            LogC.info(TAG, "TranscardCancelRestoreTask hianalyticsReport, reportEventInfo has been used, internalCode: " + internalCode + ", eventId:" + hianalyticsSceneInfo.getEventId() + ", eventResultDes: " + message);
            return;
        }
        LogC.info(TAG, "TranscardCancelRestoreTask hianalyticsReport, sceneInfo is null");
    }
}
