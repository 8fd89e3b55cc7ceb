/*
 * Starts moving a transport card out of the device: nothing changes locally, isNeedModifyCloud
 * returns true, and modifyCloudCardInfo looks up the card's issuer, asks CardOperateLogic whether
 * transfer-out is allowed, and on result 0 starts the transfer. Both steps answer through
 * callbacks that only log, so the boolean returned means the check was started, not that the card
 * moved.
 */
package com.huawei.wallet.transportationcard.function.lostmanager;

import android.content.Context;

import com.huawei.nfc.carrera.logic.LogicApiFactory;
import com.huawei.nfc.carrera.logic.bankcardinfo.model.BaseCardInfo;
import com.huawei.nfc.carrera.logic.cardoperate.CardOperateLogic;
import com.huawei.nfc.carrera.logic.lostmanager.lost.CardStatusBaseModifier;
import com.huawei.nfc.carrera.logic.model.TrafficErrorInfo;
import com.huawei.nfc.carrera.logic.spi.serveraccess.model.ErrorInfo;
import com.huawei.nfc.carrera.logic.ta.TACardInfo;
import com.huawei.nfc.carrera.logic.ta.WalletTaManager;
import com.huawei.wallet.commonbase.log.LogC;

public class CardBackupModifier extends CardStatusBaseModifier {
    public static final String TAG = CardBackupModifier.class.getSimpleName();

    public CardBackupModifier(Context context, String refId) {
        super(refId, context);
    }

    @Override
    public void handleTaCardInfo(Context context, TACardInfo taInfo, String refId) {
    }

    @Override
    public void handleModifyResult(String refId, String ese, Context context, String batchId) {
    }

    @Override
    public boolean modifyCloudCardInfo(String refId, Context context, String batchId) {
        // Returns false only when the TA has no card for refId; otherwise it returns true as soon
        // as the check is started.
        BaseCardInfo baseCardInfo = WalletTaManager.getOrInitInstance(context).getCard(refId);
        if (baseCardInfo == null) {
            return false;
        }
        String issuerId = baseCardInfo.getBankIssuerId();
        CardOperateLogic logicApi = CardOperateLogic.getInstance(context);
        // The callback's second value, named reason here, arrives as newResult in
        // checkCloudTransferOutCondition.
        logicApi.checkTransferOutCondition(issuerId, (result, reason, info) -> {
            checkCloudTransferOutCondition(issuerId, context, result, reason, info);
        }, false, "Management");
        return true;
    }

    @Override
    public boolean isNeedModifyCloud() {
        return true;
    }

    @Override
    public boolean modifyLocalCardInfo(String refId, Context context, int currentStatus) {
        return true;
    }

    public final void checkCloudTransferOutCondition(String issuerId, Context context, int result, int newResult,
        ErrorInfo info) {
        String logString = "checkCloudTransferOutCondition issuerId : " + issuerId + " resultCode : "
            + result + " newResultCode : " + newResult;
        LogC.infoWithFlag(TAG, logString, false);
        // Any nonzero result ends the flow after the log line; only 0 leads to transferOut.
        if (result != 0) {
            return;
        }

        transferOut(context, issuerId);
    }

    public final void transferOut(Context context, String issuerId) {
        // The transfer outcome is only logged in onTransferOutResult; no local state is updated
        // and nothing is retried.
        LogicApiFactory.createCardOperateLogicApi(context).transferOutTrafficCardWithId(null, issuerId,
            (resultCode, newResultCode, errorInfo) -> {
                onTransferOutResult(resultCode, newResultCode, errorInfo);
            }, "Management");
    }

    public static void onTransferOutResult(int resultCode, int newResultCode, TrafficErrorInfo info) {
        LogC.info(TAG, "transferOut resultCode is " + resultCode + " newResultCode is " + newResultCode);
    }
}
