/*
 * Lists the short status strings used for red-packet orders. The PayResult mapping in
 * QuerySignOrderResponse treats SUCC and FAIL like TRX_SUCCESS and TRX_FAILED, and every other
 * value here yields the unknown code 30004.
 */
package com.huawei.petalpay.checkout.request.querysignorder.resp;

/**
 * The failed constant's value is "FAIL", not "FAILED", so a JSON status must match that spelling
 * exactly.
 */
public interface RedPacketStatus {
    /**
     * 申请
     */
    String RED_PACKET_ORDER_STATUS_APPLY = "APPLY";

    /**
     * 支付中
     */
    String RED_PACKET_ORDER_STATUS_PAYING = "PAYING";

    /**
     * 订单支付成功
     */
    String RED_PACKET_ORDER_STATUS_SUCC = "SUCC";

    /**
     * 关闭
     */
    String RED_PACKET_ORDER_STATUS_CLOSED = "CLOSED";

    /**
     * 核对
     */
    String RED_PACKET_ORDER_STATUS_CHECK = "CHECK";

    /**
     * 订单支付失败
     */
    String RED_PACKET_ORDER_STATUS_FAILED = "FAIL";

    /**
     * 确认
     */
    String RED_PACKET_ORDER_STATUS_CONFIRM = "CONFIRM";

    /**
     * 取消
     */
    String RED_PACKET_ORDER_STATUS_CANCEL = "CANCEL";

    /**
     * PROCESSING
     */
    String RED_PACKET_ORDER_STATUS_PROCESSING = "PROCESSING";
}
