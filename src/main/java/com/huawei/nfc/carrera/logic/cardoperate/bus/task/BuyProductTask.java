package com.huawei.nfc.carrera.logic.cardoperate.bus.task;

import android.content.Context;

import com.huawei.nfc.carrera.logic.cardoperate.bus.callback.TrafficCardOperator;
import com.huawei.nfc.carrera.logic.cardoperate.bus.exception.TrafficCardOperateException;
import com.huawei.nfc.carrera.logic.cardoperate.bus.model.TrafficOrder;
import com.huawei.nfc.carrera.logic.cardoperate.bus.resulthandler.BuyProductResultHandler;
import com.huawei.nfc.carrera.logic.cardoperate.bus.task.base.TrafficCardBaseTask;
import com.huawei.nfc.carrera.logic.cardoperate.bus.task.serveraccess.BuyProductSAOperator;
import com.huawei.nfc.carrera.logic.cardoperate.impl.SPIOperatorManager;
import com.huawei.nfc.carrera.logic.dbmanager.IssuerInfoItem;
import com.huawei.wallet.commonbase.log.LogC;

/**
 * Buys the order's product for the issuer's traffic card through the server access service.
 */
public class BuyProductTask extends TrafficCardBaseTask {
    private static final String TAG = "BuyProductTask";

    private final TrafficOrder trafficOrder;
    private final BuyProductResultHandler resultHandler;

    public BuyProductTask(Context context, SPIOperatorManager operatorManager, String issuerId, TrafficOrder trafficOrder,
        BuyProductResultHandler resultHandler) {
        super(context, operatorManager, issuerId);
        this.trafficOrder = trafficOrder;
        this.resultHandler = resultHandler;
    }

    @Override
    public void execute(TrafficCardOperator operator, IssuerInfoItem issuer) {
        if (issuer == null || trafficOrder == null) {
            LogC.error(TAG, "buyProduct, issuer or order missing: " + issuerId);
            resultHandler.handleResult(10, "10", 10, "issuer or order missing", null, null);
            return;
        }
        onStart();
        try {
            int result = new BuyProductSAOperator(context, issuer, trafficOrder).buyProduct2(trafficOrder.getOrderId());
            resultHandler.handleResult(result, String.valueOf(result), result, null, null, null);
        } catch (TrafficCardOperateException e) {
            resultHandler.handleResult(e.getCode(), String.valueOf(e.getErrorCode()), e.getCode(), e.getMessage(),
                e.getSceneInfo(), e.getErrorInfo());
        } finally {
            onFinish();
        }
    }

    @Override
    public String getTaskName() {
        return TAG;
    }
}
