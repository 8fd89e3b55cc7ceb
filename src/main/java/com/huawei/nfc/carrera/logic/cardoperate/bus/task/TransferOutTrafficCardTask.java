package com.huawei.nfc.carrera.logic.cardoperate.bus.task;

import android.content.Context;

import com.huawei.nfc.carrera.logic.cardoperate.bus.callback.TrafficCardOperator;
import com.huawei.nfc.carrera.logic.cardoperate.bus.exception.TrafficCardOperateException;
import com.huawei.nfc.carrera.logic.cardoperate.bus.resulthandler.TransferOutTrafficCardResultHandler;
import com.huawei.nfc.carrera.logic.cardoperate.bus.task.base.TrafficCardBaseTask;
import com.huawei.nfc.carrera.logic.cardoperate.impl.SPIOperatorManager;
import com.huawei.nfc.carrera.logic.dbmanager.IssuerInfoItem;
import com.huawei.nfc.carrera.server.card.model.TransferEvent;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.utils.StringUtil;

/**
 * Moves the issuer's traffic card out of this device (backed up to the cloud, then removed)
 * through the issuer's operator. The business id is the transfer event's id and the transfer
 * reason its source; the result (0 or the operator's error code) goes to the result handler.
 */
public class TransferOutTrafficCardTask extends TrafficCardBaseTask {
    private static final String TAG = "TransferOutTrafficCardTask";

    private final String cardNo;

    private final TransferOutTrafficCardResultHandler resultHandler;

    private String businessId;

    private String transferReason;

    public TransferOutTrafficCardTask(Context context, String cardNo, SPIOperatorManager operatorManager,
        String issuerId, TransferOutTrafficCardResultHandler resultHandler) {
        super(context, operatorManager, issuerId);
        this.cardNo = cardNo;
        this.resultHandler = resultHandler;
    }

    public void setBusinessId(String businessId) {
        this.businessId = businessId;
    }

    public void setTransferReason(String transferReason) {
        this.transferReason = transferReason;
    }

    @Override
    public void executeAction(TrafficCardOperator operator, IssuerInfoItem issuer) {
        if (issuer == null || operator == null) {
            LogC.error(TAG, "transfer out, issuer or operator not found: " + issuerId);
            resultHandler.postError(10, null);
            return;
        }
        onStart();
        enterMutex();
        try {
            operator.transferOutCard(new BusinessTransferEvent(businessId, transferReason), issuer,
                orderNo -> LogC.info(TAG, "transfer out order ready, card " + StringUtil.anonymize(cardNo), false), false);
            resultHandler.postResult(0, 0, null);
        } catch (TrafficCardOperateException e) {
            LogC.error(TAG, "transfer out failed, code=" + e.getCode());
            resultHandler.postResult(e.getCode(), e.getErrorSubCode(), null);
        } finally {
            exitMutex();
            onFinish();
        }
    }

    @Override
    public String getTaskName() {
        return TAG;
    }

    /** A transfer event started on this device: no order yet (the operator makes one). */
    private static final class BusinessTransferEvent extends TransferEvent {
        private final String eventId;

        private final String source;

        BusinessTransferEvent(String eventId, String source) {
            this.eventId = eventId;
            this.source = source;
        }

        @Override
        public String getEventId() {
            return eventId;
        }

        @Override
        public String getSource() {
            return source;
        }
    }
}
