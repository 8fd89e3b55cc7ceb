/*
 * Encrypts the data of a card reached over IsoDep for virtualization by passing the card number,
 * name, extra info, card id and connection to the TrafficCardOperator, and hands the outcome to a
 * VirtualCardResultHandler. The card id comes from setCardId and is null unless set before
 * execute.
 */
package com.huawei.nfc.carrera.logic.cardoperate.bus.task;

import android.content.Context;
import android.nfc.tech.IsoDep;

import com.huawei.nfc.carrera.logic.cardoperate.bus.callback.TrafficCardOperator;
import com.huawei.nfc.carrera.logic.cardoperate.bus.exception.TrafficCardOperateException;
import com.huawei.nfc.carrera.logic.cardoperate.bus.resulthandler.VirtualCardResultHandler;
import com.huawei.nfc.carrera.logic.cardoperate.bus.task.base.TrafficCardBaseTask;
import com.huawei.nfc.carrera.logic.cardoperate.impl.SPIOperatorManager;
import com.huawei.nfc.carrera.logic.dbmanager.IssuerInfoItem;
import com.huawei.wallet.commonbase.log.LogC;

public class CardVirtualizationTask extends TrafficCardBaseTask {
    public static final String TAG = "CardVirtualizationTask";
    public VirtualCardResultHandler resultHandler;
    public String cardId;
    public final String cardNo;
    public final IsoDep isoDep;
    public final String cardName;
    public final String extraInfo;

    public CardVirtualizationTask(Context context, SPIOperatorManager spiOperatorManager, String cardNo, String cardName, String issuerId, String extraInfo, IsoDep isoDep, VirtualCardResultHandler resultHandler) {
        super(context, spiOperatorManager, issuerId);
        this.resultHandler = resultHandler;
        this.cardNo = cardNo;
        this.isoDep = isoDep;
        this.cardName = cardName;
        this.extraInfo = extraInfo;
    }

    public void setCardId(String cardId) {
        this.cardId = cardId;
    }

    @Override
    public void execute(TrafficCardOperator trafficCardOperator, IssuerInfoItem issuerInfoItem) {
        // Missing input is reported as 10 with every other result argument null.
        if (issuerInfoItem == null || trafficCardOperator == null) {
            this.resultHandler.handleResult(10, null, null, null, null, null, null);
            return;
        }
        try {
            // The encrypted data is the third handler argument, paired with result 0.
            this.resultHandler.handleResult(0, null, trafficCardOperator.encryptCardData(issuerInfoItem, this.cardNo, this.cardName, this.extraInfo, this.cardId, this.isoDep), null, null, null, null);
        } catch (TrafficCardOperateException e) {
            // Failure passes the code, info, extra message, message and scene info, with the
            // original error code as a string in the last slot.
            this.resultHandler.handleResult(e.getErrorCode(), e.getErrorInfo(), null, e.getExtraMessage(), e.getMessage(), e.getSceneInfo(), e.getOriErrorCode() + "");
            LogC.info(TAG, "TrafficCardOperateException");
        }
    }

    @Override
    public String getTaskName() {
        // Returns the runtime class name, so a subclass reports its own name.
        return getClass().getSimpleName();
    }
}
