/*
 * Holds one transaction order as a mutable bean: order numbers, currency, status, two amounts,
 * trade time, merchant short name, and nested red packet, merchant order, append rule and
 * extension objects. Each getter returns the field as last stored, and each setter replaces it
 * with no checks, so fields can be set in any order. Fields never set stay null, and the two long
 * amounts stay 0. Nested objects are held by reference, so changes made to them after they are set
 * show through the getters.
 */
package com.huawei.petalpay.checkout.request.createorder.resp;

import com.huawei.petalpay.checkout.request.createorder.req.MercAppendRule;
import com.huawei.petalpay.checkout.request.createorder.req.MercOrder;
import com.huawei.petalpay.checkout.request.createorder.req.RedPacket;

/**
 * 交易订单实体类
 *
 */
public class TransactionOrder {
    /**
     * 系统订单号
     */
    private String sysTransOrderNo;

    /**
     * 货币类型
     */
    private String currency;

    /**
     * 订单状态
     */
    private String orderStatus;

    /**
     * 实付金额
     */
    private long paymentAmount;

    /**
     * 促销金额
     */
    private long promotionAmount;

    /**
     * 订单交易时间
     */
    private String tradeTime;

    /**
     * 红包
     */
    private RedPacket redPacket;

    /**
     * 商户简称
     */
    private String mercShortName;

    /**
     * 商户订单号
     */
    private String custTransOrderNo;

    /**
     * getCurrency
     *
     * @return currency
     */
    public String getCurrency()
    {
        // Returns null until setCurrency is called; the value is not checked against any list of
        // currencies.
        return currency;
    }

    /**
     * getCustTransOrderNo
     *
     * @return custTransOrderNo
     */
    public String getCustTransOrderNo()
    {
        // Merchant-side order number, stored apart from sysTransOrderNo; neither is derived from
        // the other.
        return custTransOrderNo;
    }

    /**
     * 商户订单
     */
    private MercOrder mercOrder;

    /**
     * 商户附加规则
     */
    private MercAppendRule mercAppendRule;

    /**
     * 拓展信息
     */
    private com.huawei.petalpay.checkout.request.createorder.req.ExtInfo extInfo;

    /**
     * getExtInfo
     *
     * @return extInfo
     */
    public com.huawei.petalpay.checkout.request.createorder.req.ExtInfo getExtInfo()
    {
        // Returns the stored ExtInfo reference; the type is the one from the createorder req
        // package, written by its full name.
        return extInfo;
    }

    /**
     * getMercAppendRule
     *
     * @return mercAppendRule
     */
    public MercAppendRule getMercAppendRule()
    {
        // Returns null until setMercAppendRule is called.
        return mercAppendRule;
    }

    /**
     * getMercOrder
     *
     * @return mercOrder
     */
    public MercOrder getMercOrder()
    {
        // Returns the same MercOrder instance given to setMercOrder, not a copy.
        return mercOrder;
    }

    /**
     * getMercShortName
     *
     * @return mercShortName
     */
    public String getMercShortName()
    {
        return mercShortName;
    }

    /**
     * getOrderStatus
     *
     * @return orderStatus
     */
    public String getOrderStatus()
    {
        // Status is a free string; no allowed values are enforced here.
        return orderStatus;
    }

    /**
     * getPaymentAmount
     *
     * @return paymentAmount
     */
    public long getPaymentAmount()
    {
        // Returns 0 until set; it is not compared with promotionAmount or checked for sign.
        return paymentAmount;
    }

    /**
     * getPromotionAmount
     *
     * @return promotionAmount
     */
    public long getPromotionAmount()
    {
        // Returns 0 both when never set and when set to 0, so the two cases look the same.
        return promotionAmount;
    }

    /**
     * getRedPacket
     *
     * @return redPacket
     */
    public RedPacket getRedPacket()
    {
        // Returns null when no red packet was set.
        return redPacket;
    }

    /**
     * getSysTransOrderNo
     *
     * @return sysTransOrderNo
     */
    public String getSysTransOrderNo()
    {
        return sysTransOrderNo;
    }

    /**
     * getTradeTime
     *
     * @return tradeTime
     */
    public String getTradeTime()
    {
        // Trade time is kept as the string given and never parsed, so its format is up to whoever
        // sets it.
        return tradeTime;
    }

    /**
     * setCurrency
     *
     * @param currency currency
     */
    public void setCurrency(final String currency)
    {
        // Stores the value as given, null included.
        this.currency = currency;
    }

    /**
     * setCustTransOrderNo
     *
     * @param custTransOrderNo custTransOrderNo
     */
    public void setCustTransOrderNo(final String custTransOrderNo)
    {
        this.custTransOrderNo = custTransOrderNo;
    }

    /**
     * setExtInfo
     *
     * @param extInfo extInfo
     */
    public void setExtInfo(final com.huawei.petalpay.checkout.request.createorder.req.ExtInfo extInfo)
    {
        this.extInfo = extInfo;
    }

    /**
     * setMercAppendRule
     *
     * @param mercAppendRule mercAppendRule
     */
    public void setMercAppendRule(final MercAppendRule mercAppendRule)
    {
        this.mercAppendRule = mercAppendRule;
    }

    /**
     * setMercOrder
     *
     * @param mercOrder mercOrder
     */
    public void setMercOrder(final MercOrder mercOrder)
    {
        // Keeps the reference, so later edits to the MercOrder show through getMercOrder.
        this.mercOrder = mercOrder;
    }

    /**
     * setMercShortName
     *
     * @param mercShortName mercShortName
     */
    public void setMercShortName(final String mercShortName)
    {
        this.mercShortName = mercShortName;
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
     * setPaymentAmount
     *
     * @param paymentAmount paymentAmount
     */
    public void setPaymentAmount(final long paymentAmount)
    {
        // Any long is accepted, negatives included.
        this.paymentAmount = paymentAmount;
    }

    /**
     * setPromotionAmount
     *
     * @param promotionAmount promotionAmount
     */
    public void setPromotionAmount(final long promotionAmount)
    {
        this.promotionAmount = promotionAmount;
    }

    /**
     * setRedPacket
     *
     * @param redPacket redPacket
     */
    public void setRedPacket(final RedPacket redPacket)
    {
        // Keeps the reference, so later edits to the RedPacket show through getRedPacket.
        this.redPacket = redPacket;
    }

    /**
     * setSysTransOrderNo
     *
     * @param sysTransOrderNo sysTransOrderNo
     */
    public void setSysTransOrderNo(final String sysTransOrderNo)
    {
        this.sysTransOrderNo = sysTransOrderNo;
    }

    /**
     * setTradeTime
     *
     * @param tradeTime tradeTime
     */
    public void setTradeTime(final String tradeTime)
    {
        this.tradeTime = tradeTime;
    }
}
