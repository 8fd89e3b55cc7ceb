/*
 * Provides one shared helper that assembles a TrafficOrder for a single product purchase. Callers
 * get it through getInstance, which returns the object held by the nested Instance class.
 */
package com.huawei.nfc.openapi.impl.hwTransitOpen;

import com.huawei.nfc.carrera.logic.cardoperate.bus.model.PayInfo;
import com.huawei.nfc.carrera.logic.cardoperate.bus.model.TrafficOrder;
import com.huawei.nfc.carrera.logic.spi.serveraccess.model.ApplyOrder;

import java.util.ArrayList;
import java.util.List;

public class HwTransitOpenOperatorUtils {
    private HwTransitOpenOperatorUtils() {
    }

    public static class Instance {
        public static HwTransitOpenOperatorUtils INSTANCE = new HwTransitOpenOperatorUtils();

        public static HwTransitOpenOperatorUtils get() {
            return INSTANCE;
        }
    }

    public static HwTransitOpenOperatorUtils getInstance() {
        return Instance.get();
    }

    /**
     * Wraps orderId and productId in a single ApplyOrder, derives the pay info from it, and marks
     * the order as needing activation; orderNo fills both the transaction id and the order number.
     */
    public TrafficOrder buildTrafficOrder(String productId, String orderId, String orderNo, String orderDesc, String merchantId) {
        TrafficOrder trafficOrder = new TrafficOrder();
        ApplyOrder applyOrder = new ApplyOrder();
        applyOrder.setOrderId(orderId);
        applyOrder.setProductId(productId);
        List<ApplyOrder> applyOrders = new ArrayList<>();
        applyOrders.add(applyOrder);
        trafficOrder.setApplyOrders(applyOrders);
        trafficOrder.setPayInfo(PayInfo.fromApplyOrder(applyOrder));
        trafficOrder.setTransactionId(orderNo);
        trafficOrder.setOrderNo(orderNo);
        trafficOrder.setNeedActivate(true);
        trafficOrder.setMerchantId(merchantId);
        trafficOrder.setOrderDesc(orderDesc);
        return trafficOrder;
    }
}
