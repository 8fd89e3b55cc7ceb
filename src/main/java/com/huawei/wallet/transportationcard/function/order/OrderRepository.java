/*
 * Static helpers that pick orders out of server order lists and query a single order online.
 * getOpenOrder collects every order accepted by isOpenOrder into a TrafficOrder.
 * getTransferInOrder copies the first order accepted by isTransferInOrder into a TransferOrder.
 * hasPendingOrder looks for status "2" first among apply orders and then among query orders.
 * queryOrder sends a query-type "1" request through the transportation server API. No state is
 * kept between calls.
 */
package com.huawei.wallet.transportationcard.function.order;

import androidx.annotation.Nullable;

import com.huawei.nfc.carrera.logic.cardoperate.bus.model.TrafficOrder;
import com.huawei.nfc.carrera.logic.spi.SPIServiceFactory;
import com.huawei.nfc.carrera.logic.spi.serveraccess.model.ApplyOrder;
import com.huawei.nfc.carrera.logic.spi.serveraccess.model.QueryOrder;
import com.huawei.nfc.carrera.logic.spi.serveraccess.model.TransferOrder;
import com.huawei.nfc.carrera.logic.ta.TACardInfo;
import com.huawei.nfc.carrera.logic.ta.WalletTaManager;
import com.huawei.wallet.commonbase.collections.ListUtils;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.transportationcard.function.base.serviceaccess.request.QueryOrderRequest;
import com.huawei.wallet.transportationcard.function.base.serviceaccess.response.QueryOrderResponse;

import java.util.ArrayList;
import java.util.List;

/**
 * 订单结果获取类
 */
public class OrderRepository {
    public static final String TAG = "OrderRepository";

    /**
     * 根据订单列表，获取开卡订单信息
     *
     * @param orderList 订单列表
     * @return TrafficOrder 开卡订单信息
     */
    public static TrafficOrder getOpenOrder(List<QueryOrder> orderList) {
        // A TrafficOrder is always returned, never null; for a null or empty list it carries no
        // orders and hasOrder is not set.
        TrafficOrder order = new TrafficOrder();

        if (ListUtils.isEmpty(orderList)) {
            return order;
        }

        // The matches keep their input order, and hasOrder is set true only when at least one
        // order matches.
        List<QueryOrder> matchOrders = new ArrayList<>();
        for (QueryOrder queryOrder : orderList) {
            if (isOpenOrder(queryOrder)) {
                matchOrders.add(queryOrder);
            }
        }

        if (!matchOrders.isEmpty()) {
            LogC.logInfo(TAG,
                    "OrderRepository getOpenOrder, size = " + matchOrders.size(), false);
            order.setQueryOrderList(matchOrders);
            order.setHasOrder(true);
        }
        return order;
    }

    /**
     * An order counts only when its status is "2" or "0" and its type is "801", "802" or "803".
     * For example, status "0" with type "802" gives true, status "1" with type "801" gives false,
     * and a null order gives false.
     */
    public static boolean isOpenOrder(QueryOrder queryOrder) {
        if (queryOrder == null) {
            return false;
        }
        boolean isStatusSuccess;
        if ("2".equals(queryOrder.getStatus()) || "0".equals(
                queryOrder.getStatus())) {
            isStatusSuccess = true;
        } else {
            isStatusSuccess = false;
        }

        boolean isProductOpen;
        if ("803".equals(queryOrder.getOrderType()) || "802".equals(
                queryOrder.getOrderType())
                || "801".equals(queryOrder.getOrderType())) {
            isProductOpen = true;
        } else {
            isProductOpen = false;
        }
        return isStatusSuccess && isProductOpen;
    }

    /**
     * 根据订单列表，获取转入订单结果
     *
     * @param orderList 订单列表
     * @param aid aid
     * @return TransferOrder 转入订单信息
     */
    @Nullable
    public static TransferOrder getTransferInOrder(List<QueryOrder> orderList, String aid) {
        // Returns null for an empty list or when no order matches; otherwise only the first match
        // in list order is used.
        if (ListUtils.isEmpty(orderList)) {
            return null;
        }

        for (QueryOrder queryOrder : orderList) {
            if (isTransferInOrder(queryOrder, aid)) {
                LogC.logInfo(TAG, "OrderRepository getTransferInOrder success",
                        false);
                TransferOrder transferOrder = new TransferOrder();
                transferOrder.setStatus(queryOrder.getStatus());
                transferOrder.setOrderType(queryOrder.getOrderType());
                transferOrder.setCardId(queryOrder.getCardId());
                transferOrder.setOrderId(queryOrder.getOrderId());
                return transferOrder;
            }
        }
        return null;
    }

    /**
     * Only type "1101" orders can match. If there is no TA card for aid, or that card has status
     * 36, any card id is accepted. Otherwise the order's card id must equal the local card's.
     */
    public static boolean isTransferInOrder(QueryOrder queryOrder, String aid) {
        if (!"1101".equals(queryOrder.getOrderType())) {
            return false;
        }

        // The context comes from BaseCommonContext, since these helpers receive none.
        TACardInfo cardInfo =
                WalletTaManager.getOrInitInstance(BaseCommonContext.getContext())
                        .getCard(aid);

        if (cardInfo == null || cardInfo.getCardStatus() == 36) {
            return true;
        }
        return queryOrder.getCardId().equals(cardInfo.getCardId());
    }

    /**
     * 检查订单列表中是否存在状态为2的订单
     *
     * @param orderInfo orderInfo
     * @return boolean
     */
    public static boolean hasPendingOrder(TrafficOrder orderInfo) {
        // A null order container means no pending order.
        if (orderInfo == null) {
            return false;
        }

        List<ApplyOrder> applyOrders = orderInfo.getApplyOrders();
        if (!ListUtils.isEmpty(applyOrders)) {
            for (ApplyOrder applyOrder : applyOrders) {
                // Apply orders keep their status in getOrderStatus, while query orders use
                // getStatus; any "2" in either list returns true at once.
                if ("2".equals(applyOrder.getOrderStatus())) {
                    return true;
                }
            }
        }

        List<QueryOrder> queryOrderList = orderInfo.getQueryOrderList();
        if (ListUtils.isEmpty(queryOrderList)) {
            return false;
        }

        for (QueryOrder queryOrder : queryOrderList) {
            if ("2".equals(queryOrder.getStatus())) {
                return true;
            }
        }

        return false;
    }

    /**
     * 线上查询订单结果
     *
     * @param orderType 订单类型
     * @param orderId orderId
     * @return QueryOrderResponse
     */
    public static QueryOrderResponse queryOrder(String orderType, String orderId) {
        // Every query sent from here carries query type "1" in addition to the given order type
        // and id.
        QueryOrderRequest queryOrderRequest = new QueryOrderRequest(orderType, orderId);
        queryOrderRequest.setQueryType("1");
        return SPIServiceFactory.getTransportationServerApi(BaseCommonContext.getContext()).queryOrder(queryOrderRequest);
    }
}
