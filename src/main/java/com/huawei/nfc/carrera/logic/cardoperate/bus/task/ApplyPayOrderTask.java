package com.huawei.nfc.carrera.logic.cardoperate.bus.task;

import android.content.Context;

import com.huawei.nfc.carrera.logic.cardoperate.bus.callback.TrafficCardOperator;
import com.huawei.nfc.carrera.logic.cardoperate.bus.model.ApplyOrderInfo;
import com.huawei.nfc.carrera.logic.cardoperate.bus.resulthandler.ApplyPayOrderResultHandler;
import com.huawei.nfc.carrera.logic.cardoperate.bus.task.base.TrafficCardBaseTask;
import com.huawei.nfc.carrera.logic.cardoperate.impl.SPIOperatorManager;
import com.huawei.nfc.carrera.logic.dbmanager.IssuerInfoItem;
import com.huawei.nfc.carrera.logic.util.Hianalytics.HianalyticsSceneInfo;
import com.huawei.wallet.commonbase.log.LogC;

/**
 * Applies for a pay order of the issuer's traffic card through its operator; the operator answers
 * through the result handler.
 */
public class ApplyPayOrderTask extends TrafficCardBaseTask {
    private static final String TAG = "ApplyPayOrderTask";

    private final ApplyOrderInfo applyOrderInfo;
    private final ApplyPayOrderResultHandler resultHandler;

    public ApplyPayOrderTask(Context context, SPIOperatorManager operatorManager, String issuerId,
        ApplyOrderInfo applyOrderInfo, ApplyPayOrderResultHandler resultHandler, HianalyticsSceneInfo sceneInfo) {
        super(context, operatorManager, issuerId);
        this.applyOrderInfo = applyOrderInfo;
        this.resultHandler = resultHandler;
        if (sceneInfo != null) {
            resultHandler.setSceneInfo(sceneInfo);
        }
    }

    @Override
    public void executeAction(TrafficCardOperator operator, IssuerInfoItem issuer) {
        if (issuer == null || operator == null) {
            LogC.error(TAG, "applyPayOrder, issuer or operator not found: " + issuerId);
            resultHandler.reportResult(10, null, "10", "issuer or operator not found", null);
            return;
        }
        onStart();
        try {
            operator.applyPayOrder(issuer, applyOrderInfo, resultHandler);
        } finally {
            onFinish();
        }
    }

    @Override
    public String getTaskName() {
        return TAG;
    }
}
