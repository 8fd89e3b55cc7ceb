/*
 * Carries the result of an order query on top of BaseResponse: order status, a result code and
 * description, and nested result-extension and promotion objects. Every field is a plain holder
 * with no checks; fields never set stay null, and nested objects are held by reference, not
 * copied.
 */
package com.huawei.petalpay.checkout.request.cropqueryorder.resp;

import com.huawei.petalpay.checkout.request.base.BaseResponse;
import com.huawei.petalpay.checkout.request.queryorder.resp.OrderResultExtend;
import com.huawei.petalpay.checkout.request.queryorder.resp.PromotionResult;

/**
 * Query order response entity
 *
 */
public class CropQueryOrderResponse extends BaseResponse {

    /**
     * 订单状态
     */
    private String orderStatus;

    /**
     * 订单结果扩展
     */
    private OrderResultExtend orderResultExtend;

    /**
     * 促销结果
     */
    private PromotionResult promotionResult;

    /**
     * 订单结果代码
     */
    private String orderResultCode;

    /**
     * 订单结果描述
     */
    private String orderResultDesc;

    /**
     * getOrderResultCode
     *
     * @return orderResultCode
     */
    public String getOrderResultCode()
    {
        // Result code and orderStatus are stored separately; neither is derived from the other.
        return orderResultCode;
    }

    /**
     * getOrderResultDesc
     *
     * @return orderResultDesc
     */
    public String getOrderResultDesc()
    {
        // Description text, null unless set.
        return orderResultDesc;
    }

    /**
     * getOrderResultExtend
     *
     * @return orderResultExtend
     */
    public OrderResultExtend getOrderResultExtend()
    {
        // Returns the same OrderResultExtend instance passed to the setter.
        return orderResultExtend;
    }

    /**
     * getOrderStatus
     *
     * @return orderStatus
     */
    public String getOrderStatus()
    {
        // Free string; no allowed values are checked here.
        return orderStatus;
    }

    /**
     * getPromotionResult
     *
     * @return promotionResult
     */
    public PromotionResult getPromotionResult()
    {
        // Returns null when no promotion result was set.
        return promotionResult;
    }

    /**
     * setOrderResultCode
     *
     * @param orderResultCode orderResultCode
     */
    public void setOrderResultCode(final String orderResultCode)
    {
        // Stores the value as given, null included.
        this.orderResultCode = orderResultCode;
    }

    /**
     * setOrderResultDesc
     *
     * @param orderResultDesc orderResultDesc
     */
    public void setOrderResultDesc(final String orderResultDesc)
    {
        this.orderResultDesc = orderResultDesc;
    }

    /**
     * setOrderResultExtend
     *
     * @param orderResultExtend orderResultExtend
     */
    public void setOrderResultExtend(final OrderResultExtend orderResultExtend)
    {
        // Keeps the reference, so later edits to the object show through the getter.
        this.orderResultExtend = orderResultExtend;
    }

    /**
     * setOrderStatus
     *
     * @param orderStatus orderStatus
     */
    public void setOrderStatus(final String orderStatus)
    {
        this.orderStatus = orderStatus;
    }

    /**
     * setPromotionResult
     *
     * @param promotionResult promotionResult
     */
    public void setPromotionResult(final PromotionResult promotionResult)
    {
        // Keeps the reference without copying it.
        this.promotionResult = promotionResult;
    }
}
