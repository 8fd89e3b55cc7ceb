package com.huawei.nfc.carrera.logic.cardoperate.bus.task;

import android.content.Context;

import com.huawei.nfc.carrera.logic.cardoperate.bus.callback.TrafficCardOperator;
import com.huawei.nfc.carrera.logic.cardoperate.bus.callback.UninstallTrafficCardReportCallback;
import com.huawei.nfc.carrera.logic.cardoperate.bus.exception.TrafficCardOperateException;
import com.huawei.nfc.carrera.logic.cardoperate.bus.resulthandler.UninstallTrafficCardResultHandler;
import com.huawei.nfc.carrera.logic.cardoperate.bus.task.base.TrafficCardBaseTask;
import com.huawei.nfc.carrera.logic.cardoperate.impl.SPIOperatorManager;
import com.huawei.nfc.carrera.logic.dbmanager.IssuerInfoItem;
import com.huawei.nfc.carrera.logic.spi.serveraccess.model.SAAutoRefundOrder;
import com.huawei.wallet.commonbase.log.LogC;

import java.util.List;
import java.util.Map;

/**
 * Deletes the issuer's traffic card through its operator, with the deletion params either as a map
 * (refundWithParams) or one by one (refundAutoOrders), refunding the given orders when refundFlag
 * is set. The result goes to the handler, and a report callback hears whether it worked.
 */
public class UninstallTrafficCardTask extends TrafficCardBaseTask {
    private static final String TAG = "UninstallTrafficCardTask";

    private final UninstallTrafficCardResultHandler resultHandler;
    private final boolean uninstallFlag;
    private final UninstallTrafficCardReportCallback reportCallback;
    private final Map<String, String> params;
    private final String source;
    private final String reason;
    private final String description;
    private final String extendInfo;
    private final String remark;
    private final boolean refundFlag;
    private final List<SAAutoRefundOrder> refundOrders;

    public UninstallTrafficCardTask(Context context, SPIOperatorManager operatorManager,
        UninstallTrafficCardResultHandler resultHandler, boolean uninstallFlag,
        UninstallTrafficCardReportCallback reportCallback, Map<String, String> params, boolean refundFlag,
        List<SAAutoRefundOrder> refundOrders) {
        super(context, operatorManager, params.get("issuerId"));
        this.resultHandler = resultHandler;
        this.uninstallFlag = uninstallFlag;
        this.reportCallback = reportCallback;
        this.params = params;
        this.source = params.get("source");
        this.reason = params.get("reason");
        this.description = params.get("description");
        this.extendInfo = params.get("extendInfo");
        this.remark = params.get("remark");
        this.refundFlag = refundFlag;
        this.refundOrders = refundOrders;
    }

    public UninstallTrafficCardTask(Context context, SPIOperatorManager operatorManager, String issuerId,
        UninstallTrafficCardResultHandler resultHandler, boolean uninstallFlag,
        UninstallTrafficCardReportCallback reportCallback, String source, String reason, String description,
        String extendInfo, String remark, boolean refundFlag, List<SAAutoRefundOrder> refundOrders) {
        super(context, operatorManager, issuerId);
        this.resultHandler = resultHandler;
        this.uninstallFlag = uninstallFlag;
        this.reportCallback = reportCallback;
        this.params = null;
        this.source = source;
        this.reason = reason;
        this.description = description;
        this.extendInfo = extendInfo;
        this.remark = remark;
        this.refundFlag = refundFlag;
        this.refundOrders = refundOrders;
    }

    @Override
    public void executeAction(TrafficCardOperator operator, IssuerInfoItem issuer) {
        if (issuer == null || operator == null) {
            LogC.error(TAG, "uninstall, issuer or operator not found: " + issuerId);
            finish(10, 10, null);
            return;
        }
        onStart();
        try {
            boolean isSuccess = params != null
                ? operator.refundWithParams(issuer, uninstallFlag, params, refundOrders, refundFlag)
                : operator.refundAutoOrders(issuer, uninstallFlag, source, reason, description, extendInfo, remark,
                    refundOrders, refundFlag);
            finish(isSuccess ? 0 : -1, isSuccess ? 0 : -1, null);
        } catch (TrafficCardOperateException e) {
            LogC.error(TAG, "uninstall failed, code=" + e.getCode());
            finish(e.getCode(), e.getErrorSubCode(), e);
        } finally {
            onFinish();
        }
    }

    private void finish(int code, int subCode, TrafficCardOperateException e) {
        resultHandler.handleResult(code, subCode, e == null ? null : e.getErrorInfo(),
            e == null ? null : e.getSceneInfo());
        if (reportCallback != null) {
            reportCallback.onUninstallReported(issuerId, code == 0);
        }
    }

    @Override
    public String getTaskName() {
        return TAG;
    }
}
