package com.huawei.nfc.carrera.logic.cardoperate.bus.task.serveraccess;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.nfc.carrera.logic.cardoperate.bus.exception.TrafficCardOperateException;
import com.huawei.nfc.carrera.logic.cardoperate.bus.model.TrafficOrder;
import com.huawei.nfc.carrera.logic.dbmanager.IssuerInfoItem;
import com.huawei.nfc.carrera.logic.ese.impl.ESEInfoManager;
import com.huawei.nfc.carrera.logic.spi.SPIServiceFactory;
import com.huawei.nfc.carrera.logic.spi.serveraccess.model.ApplyOrder;
import com.huawei.nfc.carrera.logic.spi.serveraccess.model.QueryOrder;
import com.huawei.nfc.carrera.util.BusCardNumUtil;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.transportationcard.function.base.serviceaccess.request.RechargeRequest;
import com.huawei.wallet.transportationcard.function.base.serviceaccess.response.RechargeResponse;
import com.huawei.wallet.utils.ProductConfigUtil;
import com.huawei.wallet.utils.device.PhoneDeviceUtil;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Recharges a traffic card through the server: one recharge request per paid order of the traffic
 * order (its query orders, the orders placed for it, or its own order number), with the card's
 * applet, number and what was paid for the order. A refused request ends the run with a
 * TrafficCardOperateException that carries the server's code.
 */
public class RechargeSAOperator {
    private static final String TAG = "RechargeSAOperator";

    private final Context context;
    private final IssuerInfoItem issuerInfoItem;
    private final TrafficOrder trafficOrder;
    /** The open-card step the recharge belongs to (PersonalizingBusCardOprator.RETRY_OPEN), -1 if none. */
    private final int openStep;
    private String rechargeScene;

    public RechargeSAOperator(Context context, IssuerInfoItem issuerInfoItem, TrafficOrder trafficOrder) {
        this(context, issuerInfoItem, trafficOrder, -1);
    }

    public RechargeSAOperator(Context context, IssuerInfoItem issuerInfoItem, TrafficOrder trafficOrder, int openStep) {
        this.context = context;
        this.issuerInfoItem = issuerInfoItem;
        this.trafficOrder = trafficOrder;
        this.openStep = openStep;
    }

    public void setRechargeScene(String rechargeScene) {
        this.rechargeScene = rechargeScene;
    }

    /** Recharges the one order given. */
    public void rechargeOrder(QueryOrder order) throws TrafficCardOperateException {
        if (order == null) {
            throw new TrafficCardOperateException(10, 10, "1301", "RechargeSAOperator rechargeOrder, order is null", null);
        }
        sendRecharge(order.getOrderId(), order.getAmount(), RechargeRequest.TYPE_NORMAL);
    }

    /**
     * Recharges every order of the traffic order; rechargeType is the request's kind
     * (RechargeRequest.TYPE_NORMAL and the others).
     */
    public void recharge(String rechargeType) throws TrafficCardOperateException {
        // each order's id and what was paid for it (fen)
        Map<String, String> orderIds = new LinkedHashMap<>();
        if (this.trafficOrder != null && this.trafficOrder.isQueryOrderMode() && this.trafficOrder.getQueryOrders() != null) {
            for (QueryOrder order : this.trafficOrder.getQueryOrders()) {
                if (order != null && !TextUtils.isEmpty(order.getOrderId())) {
                    orderIds.put(order.getOrderId(), order.getAmount());
                }
            }
        } else if (this.trafficOrder != null && this.trafficOrder.getApplyOrders() != null
                && !this.trafficOrder.getApplyOrders().isEmpty()) {
            for (ApplyOrder order : this.trafficOrder.getApplyOrders()) {
                if (order != null && !TextUtils.isEmpty(order.getOrderId())) {
                    orderIds.put(order.getOrderId(), order.getAmount());
                }
            }
        } else if (this.trafficOrder != null && !TextUtils.isEmpty(this.trafficOrder.getOrderNo())) {
            orderIds.put(this.trafficOrder.getOrderNo(), String.valueOf(this.trafficOrder.getAmount()));
        }
        if (orderIds.isEmpty()) {
            throw new TrafficCardOperateException(10, 10, "1301", "RechargeSAOperator recharge, no order to recharge", null);
        }
        for (Map.Entry<String, String> order : orderIds.entrySet()) {
            sendRecharge(order.getKey(), order.getValue(), rechargeType);
        }
    }

    /** Whether the traffic order holds no more than one order, so its recharge amount is that order's. */
    private boolean hasSingleOrder() {
        if (this.trafficOrder == null) {
            return false;
        }
        if (this.trafficOrder.isQueryOrderMode() && this.trafficOrder.getQueryOrders() != null) {
            return this.trafficOrder.getQueryOrders().size() <= 1;
        }
        return this.trafficOrder.getApplyOrders() == null || this.trafficOrder.getApplyOrders().size() <= 1;
    }

    private void sendRecharge(String orderId, String payAmount, String rechargeType) throws TrafficCardOperateException {
        if (this.issuerInfoItem == null || TextUtils.isEmpty(orderId)) {
            throw new TrafficCardOperateException(10, 10, "1301", "RechargeSAOperator recharge, param is illegal", null);
        }
        RechargeRequest request = new RechargeRequest(null, orderId, rechargeType, null, null);
        request.setOrderId(orderId);
        request.setRechargeType(rechargeType);
        request.setIssuerId(this.issuerInfoItem.getIssuerId());
        request.setCplc(ESEInfoManager.getInstance(this.context).queryCplc());
        request.setAppletAid(this.issuerInfoItem.getAid());
        request.setCardId(BusCardNumUtil.getCardNum(this.context, this.issuerInfoItem.getAid(), 2));
        request.setPayAmount(payAmount);
        int rechargeAmount = hasSingleOrder() ? this.trafficOrder.getRechargeAmount() : 0;
        request.setRechargeAmount(rechargeAmount > 0 ? String.valueOf(rechargeAmount) : payAmount);
        request.setPayType(String.valueOf(this.trafficOrder == null ? 0 : this.trafficOrder.getPayType()));
        request.setDeviceModel(PhoneDeviceUtil.getDefaultPhoneModel());
        request.setSeChipManuFacturer(ProductConfigUtil.getProductVersion());
        RechargeResponse response = SPIServiceFactory.createTransportServerAccessService(this.context)
                .recharge(request, this.issuerInfoItem);
        int resultCode = response == null ? -99 : response.getResultCode();
        LogC.info(TAG, "recharge order, scene: " + this.rechargeScene + ", step: " + this.openStep
                + ", result: " + resultCode, false);
        if (resultCode != 0) {
            throw new TrafficCardOperateException(resultCode, resultCode, String.valueOf(resultCode),
                    "RechargeSAOperator recharge failed, resultCode: " + resultCode, null,
                    response == null ? null : response.getErrorInfo());
        }
    }
}
