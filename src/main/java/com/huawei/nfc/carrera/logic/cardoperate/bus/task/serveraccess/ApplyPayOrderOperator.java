package com.huawei.nfc.carrera.logic.cardoperate.bus.task.serveraccess;

import android.content.Context;

import com.huawei.nfc.carrera.logic.cardoperate.bus.exception.TrafficCardOperateException;
import com.huawei.nfc.carrera.logic.cardoperate.bus.model.ApplyOrderInfo;
import com.huawei.nfc.carrera.logic.cardoperate.bus.model.TrafficOrder;
import com.huawei.nfc.carrera.logic.cardoperate.bus.resulthandler.ApplyPayOrderResultHandler;
import com.huawei.nfc.carrera.logic.cardoperate.bus.resulthandler.TaskResult;
import com.huawei.nfc.carrera.logic.cardoperate.bus.task.base.BaseTrafficCardOperator;
import com.huawei.nfc.carrera.logic.dbmanager.IssuerInfoItem;
import com.huawei.nfc.carrera.logic.ese.impl.ESEInfoManager;
import com.huawei.wallet.transportationcard.function.base.serviceaccess.request.ApplyOrderRequest;
import com.huawei.wallet.transportationcard.function.base.serviceaccess.response.ApplyOrderResponse;
import com.huawei.wallet.transportationcard.function.base.serviceaccess.servicewrapper.TransportServerAccessServiceImpl;
import com.huawei.wallet.utils.ProductConfigUtil;
import com.huawei.wallet.utils.device.PhoneDeviceUtil;
import com.huawei.wallet.commonbase.log.LogC;

/**
 * Applies for and queries the pay order of a server-access traffic card operation (for example
 * issuing a card or a cloud transfer out). applyPayOrder asks the card server for the order
 * (create.order) with the issuer, applet, CPLC, pay type and amounts, and hands the order (its
 * issuer, orders and coin pay data) to the handler when one is given; queryPayOrder answers FAILED as a
 * thrown TrafficCardOperateException.
 */
public class ApplyPayOrderOperator {
    private static final String TAG = "ApplyPayOrderOperator";

    private final Context context;
    private final IssuerInfoItem issuerInfo;
    private final ApplyOrderInfo applyOrderInfo;
    private final ApplyPayOrderResultHandler resultHandler;

    public ApplyPayOrderOperator(Context context, IssuerInfoItem issuerInfo, ApplyOrderInfo applyOrderInfo,
            ApplyPayOrderResultHandler resultHandler) {
        this.context = context;
        this.issuerInfo = issuerInfo;
        this.applyOrderInfo = applyOrderInfo;
        this.resultHandler = resultHandler;
    }

    public TaskResult<TrafficOrder> applyPayOrder() {
        ApplyOrderRequest request = new ApplyOrderRequest();
        request.setIssuerId(issuerId());
        request.setAppletAid(this.issuerInfo.getAid());
        request.setCplc(ESEInfoManager.getInstance(this.context).queryCplc());
        request.setDeviceModel(PhoneDeviceUtil.getDefaultPhoneModel());
        request.setSeChipManuFacturer(ProductConfigUtil.getProductVersion());
        request.setPayType(this.applyOrderInfo.getOrderPayType());
        // the order's scene (changeType) is its order type
        request.setCardNo(String.valueOf(this.applyOrderInfo.getOrderType()));
        // the card server's names: priceEnroll (appId), priceRecharge (recipientId), amountRecharge (issueFee)
        request.setAppId(String.valueOf(this.applyOrderInfo.getPayMoney()));
        request.setRecipientId(String.valueOf(this.applyOrderInfo.getPayAmount()));
        request.setIssueFee(String.valueOf(this.applyOrderInfo.getRechargeMoney()));
        ApplyOrderResponse response =
            TransportServerAccessServiceImpl.getOmaService(this.context, "TransportationCard").applyOrder(request);
        int result = response.getResultCode() == 0 ? 0 : BaseTrafficCardOperator.FAILED;
        TrafficOrder order = null;
        if (result == 0) {
            order = new TrafficOrder();
            order.setPayType(this.applyOrderInfo.getPayType());
            order.setIssuerId(issuerId());
            order.setApplyOrders(response.getApplyOrders());
            order.setCoinPayData(response.getExtraParams());
            order.setRechargeAmount(this.applyOrderInfo.getRechargeMoney());
        }
        LogC.info(TAG, "applyPayOrder, issuer " + issuerId() + ", result " + response.getResultCode());
        if (this.resultHandler != null) {
            this.resultHandler.handleResult(result, order, String.valueOf(response.getResultCode()),
                response.getResultDesc(), null, 0, null);
        }
        return new TaskResult<>(result, response.getResultCode(), response.getResultDesc(), order);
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
