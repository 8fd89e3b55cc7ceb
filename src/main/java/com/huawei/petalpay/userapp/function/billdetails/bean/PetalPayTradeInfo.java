package com.huawei.petalpay.userapp.function.billdetails.bean;

import com.huawei.petalpay.userapp.function.withhold.been.BillInfo;
import com.huawei.petalpay.usercommon.base.proguard.KeepNotProguard;

import java.util.ArrayList;
import java.util.List;

/**
 * 交易账单信息类
 */
@KeepNotProguard
public class PetalPayTradeInfo {
    /**
     * 金额
     */
    private String amountOther;

    /**
     * 币种
     */
    private String currency;

    /**
     * 订单号
     */
    private String orderNo;

    /**
     * 交易时间
     */
    private String transDate;

    private String createTime;

    private String bankName;

    /**
     * 最后更新时间
     */
    private String lastUpdateTime;

    /**
     * 子订单列表
     */
    private List<BillInfo> subOrders = new ArrayList<>();

    /**
     * 交易金额
     */
    private String transAmount;

    /**
     * 订单类型
     */
    private String orderType;

    /**
     * 交易类型
     */
    private String transType;

    /**
     * 交易类型名称
     */
    private String transTypeName;

    /**
     * 交易状态
     */
    private String transStatus;

    /** 展示类型名称 */
    private String showTypeName;

    /**
     * 资金流向
     */
    private String fundFlowDirection;

    /**
     * 账号
     */
    private String accountNoMask;

    /**
     * 账户名称
     */
    private String accountNameMask;

    /**
     * 对方账号
     */
    private String toAccountNoMask;

    /**
     * 对方账户名称
     */
    private String toAccountNameMask;

    /**
     * 手续费金额
     */
    private String feeAmount;

    /**
     * 摘要
     */
    private String summary;

    /**
     * 商户全称
     */
    private String mercFullName;

    /**
     * 商品名称
     */
    private String productName;

    /**
     * 商户简称
     */
    private String mercShortName;

    /** 商户名称 */
    private String mercName;

    /** 子商户简称 */
    private String subMercShortName;

    /** 订单金额 */
    private String orderAmount;

    /** remark */
    private String remark;

    /** city */
    private String city;

    /** 支付金额 */
    private String paymentAmount;

    /**
     * 商户订单号
     */
    private String mercOrderNo;

    /**
     * 赠送金额
     */
    private String promotionAmount;

    /**
     * 活动的名称
     */
    private String activityName;

    /**
     * refundStatus
     */
    private Integer refundStatus;

    /**
     * refundPaymentAmountSum
     */
    private Long refundPaymentAmountSum;

    /**
     * refundFlag
     */
    private boolean refundFlag;

    /**
     * paymentTool
     */
    private String paymentTool;

    /**
     * 获取账户名称
     *
     * @return 账户名称
     */
    public String getAccountNameMask() {
        // Returns exactly what was set. This class applies no masking of its own.
        return accountNameMask;
    }

    /**
     * 获取账号
     *
     * @return 账号
     */
    public String getAccountNoMask() {
        return accountNoMask;
    }

    /**
     * 获取活动名称
     *
     * @return 活动名称
     */
    public String getActivityName() {
        return activityName;
    }

    /**
     * 获取另一笔金额
     *
     * @return 另一笔金额
     */
    public String getAmountOther() {
        // A raw string like the other amounts, independent of transAmount, orderAmount and
        // paymentAmount. Nothing here keeps these values consistent with each other.
        return amountOther;
    }

    /**
     * 获取银行名称
     *
     * @return 银行名称
     */
    public String getBankName() {
        // Plain string with no default. It stays null unless setBankName is called.
        return bankName;
    }

    /**
     * 获取城市
     *
     * @return 城市
     */
    public String getCity() {
        return city;
    }

    /**
     * 获取创建时间
     *
     * @return 创建时间
     */
    public String getCreateTime() {
        // Kept as a raw string like transDate and lastUpdateTime, with no format checked or
        // converted here.
        return createTime;
    }

    /**
     * 获取货币单位
     *
     * @return 货币单位
     */
    public String getCurrency() {
        return currency;
    }

    /**
     * 获取手续费金额
     *
     * @return 手续费金额
     */
    public String getFeeAmount() {
        return feeAmount;
    }

    /**
     * 获取资金流向
     *
     * @return 资金流向
     */
    public String getFundFlowDirection() {
        return fundFlowDirection;
    }

    /**
     * 获取最后更新时间
     *
     * @return 最后更新时间
     */
    public String getLastUpdateTime() {
        return lastUpdateTime;
    }

    /**
     * 获取商户完整名称
     *
     * @return 商户完整名称
     */
    public String getMercFullName() {
        return mercFullName;
    }

    /**
     * 获取商户名称
     *
     * @return 商户名称
     */
    public String getMercName() {
        return mercName;
    }

    /**
     * 获取商户订单号
     *
     * @return 商户订单号
     */
    public String getMercOrderNo() {
        return mercOrderNo;
    }

    /**
     * 获取商户简称
     *
     * @return 商户简称
     */
    public String getMercShortName() {
        return mercShortName;
    }

    /**
     * 获取订单金额
     *
     * @return 订单金额
     */
    public String getOrderAmount() {
        return orderAmount;
    }

    /**
     * 获取订单号
     *
     * @return 订单号
     */
    public String getOrderNo() {
        return orderNo;
    }

    /**
     * 获取订单类型
     *
     * @return 订单类型
     */
    public String getOrderType() {
        return orderType;
    }

    /**
     * 获取支付金额
     *
     * @return 支付金额
     */
    public String getPaymentAmount() {
        return paymentAmount;
    }

    /**
     * 获取支付工具
     *
     * @return 支付工具
     */
    public String getPaymentTool() {
        return paymentTool;
    }

    /**
     * 获取产品名称
     *
     * @return 产品名称
     */
    public String getProductName() {
        return productName;
    }

    /**
     * 获取促销金额
     *
     * @return 促销金额
     */
    public String getPromotionAmount() {
        return promotionAmount;
    }

    /**
     * 获取退款支付金额总和
     *
     * @return 退款支付金额总和
     */
    public Long getRefundPaymentAmountSum() {
        // This is a boxed Long, not a string like the other amounts, and it is null when never
        // set. Unboxing it without a null check throws NullPointerException.
        return refundPaymentAmountSum;
    }

    /**
     * 获取退款状态
     *
     * @return 退款状态
     */
    public Integer getRefundStatus() {
        // This is a boxed Integer and is null when never set. Check it before comparing with a
        // primitive int.
        return refundStatus;
    }

    /**
     * 获取备注
     *
     * @return 备注
     */
    public String getRemark() {
        return remark;
    }

    /**
     * 获取显示类型名称
     *
     * @return 显示类型名称
     */
    public String getShowTypeName() {
        return showTypeName;
    }

    /**
     * 获取子商户简称
     *
     * @return 子商户简称
     */
    public String getSubMercShortName() {
        return subMercShortName;
    }

    /**
     * 获取子订单列表
     *
     * @return 子订单列表
     */
    public List<BillInfo> getSubOrders() {
        // Not null unless setSubOrders was given null, because the field starts as an empty
        // ArrayList. Returns the live list, so edits by callers change this object.
        return subOrders;
    }

    /**
     * 获取摘要
     *
     * @return 摘要
     */
    public String getSummary() {
        return summary;
    }

    /**
     * 获取另一个账号名称
     *
     * @return 另一个账号名称
     */
    public String getToAccountNameMask() {
        return toAccountNameMask;
    }

    /**
     * 获取另一个账号
     *
     * @return 另一个账号
     */
    public String getToAccountNoMask() {
        // Returns exactly what was set. No masking is applied here.
        return toAccountNoMask;
    }

    /**
     * 获取交易金额
     *
     * @return 交易金额
     */
    public String getTransAmount() {
        // Returned as the raw string that was set. Callers must parse and format it themselves,
        // together with getCurrency.
        return transAmount;
    }

    /**
     * 获取交易日期
     *
     * @return 交易日期
     */
    public String getTransDate() {
        return transDate;
    }

    /**
     * 获取交易状态
     *
     * @return 交易状态
     */
    public String getTransStatus() {
        return transStatus;
    }

    /**
     * 获取交易类型
     *
     * @return 交易类型
     */
    public String getTransType() {
        return transType;
    }

    /**
     * 获取交易类型名称
     *
     * @return 交易类型名称
     */
    public String getTransTypeName() {
        return transTypeName;
    }

    /**
     * 检查是否退款
     *
     * @return 是否退款
     */
    public boolean isRefundFlag() {
        // A primitive that defaults to false when never set, so "not set" cannot be told apart
        // from false.
        return refundFlag;
    }

    /**
     * 设置账户名称
     *
     * @param accountNameMask 账户名称
     */
    public void setAccountNameMask(String accountNameMask) {
        this.accountNameMask = accountNameMask;
    }

    /**
     * 设置账户号码
     * @param accountNoMask 账户号码
     */
    public void setAccountNoMask(String accountNoMask) {
        this.accountNoMask = accountNoMask;
    }

    /**
     * 设置活动名称
     * @param activityName 活动名称
     */
    public void setActivityName(String activityName) {
        this.activityName = activityName;
    }

    /**
     * 设置金额
     * @param amountOther 金额
     */
    public void setAmountOther(String amountOther) {
        this.amountOther = amountOther;
    }

    /**
     * 设置银行名称
     * @param bankName 银行名称
     */
    public void setBankName(String bankName) {
        this.bankName = bankName;
    }

    /**
     * 设置城市
     * @param city 城市
     */
    public void setCity(String city) {
        this.city = city;
    }

    /**
     * 设置创建时间
     * @param createTime 创建时间
     */
    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    /**
     * 设置货币
     * @param currency 货币
     */
    public void setCurrency(String currency) {
        this.currency = currency;
    }

    /**
     * 设置手续费金额
     * @param feeAmount 手续费金额
     */
    public void setFeeAmount(String feeAmount) {
        this.feeAmount = feeAmount;
    }

    /**
     * 设置资金流向
     * @param fundFlowDirection 资金流向
     */
    public void setFundFlowDirection(String fundFlowDirection) {
        this.fundFlowDirection = fundFlowDirection;
    }

    /**
     * 设置最后更新时间
     * @param lastUpdateTime 最后更新时间
     */
    public void setLastUpdateTime(String lastUpdateTime) {
        this.lastUpdateTime = lastUpdateTime;
    }

    /**
     * 设置商户全名
     * @param mercFullName 商户全名
     */
    public void setMercFullName(String mercFullName) {
        this.mercFullName = mercFullName;
    }

    /**
     * 设置商户名称
     * @param mercName 商户名称
     */
    public void setMercName(String mercName) {
        this.mercName = mercName;
    }

    /**
     * 设置商户订单号
     * @param mercOrderNo 商户订单号
     */
    public void setMercOrderNo(String mercOrderNo) {
        this.mercOrderNo = mercOrderNo;
    }

    /**
     * 设置商户简称
     * @param mercShortName 商户简称
     */
    public void setMercShortName(String mercShortName) {
        this.mercShortName = mercShortName;
    }

    /**
     * 设置订单金额
     * @param orderAmount 订单金额
     */
    public void setOrderAmount(String orderAmount) {
        this.orderAmount = orderAmount;
    }

    /**
     * 设置订单号
     * @param orderNo 订单号
     */
    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    /**
     * 设置订单类型
     * @param orderType 订单类型
     */
    public void setOrderType(String orderType) {
        this.orderType = orderType;
    }

    /**
     * 设置支付金额
     * @param paymentAmount 支付金额
     */
    public void setPaymentAmount(String paymentAmount) {
        this.paymentAmount = paymentAmount;
    }

    /**
     * 设置支付工具
     * @param paymentTool 支付工具
     */
    public void setPaymentTool(String paymentTool) {
        this.paymentTool = paymentTool;
    }

    /**
     * 设置产品名称
     * @param productName 产品名称
     */
    public void setProductName(String productName) {
        this.productName = productName;
    }

    /**
     * 设置促销金额
     * @param promotionAmount 促销金额
     */
    public void setPromotionAmount(String promotionAmount) {
        this.promotionAmount = promotionAmount;
    }

    /**
     * 设置退款标识
     * @param refundFlag 退款标识
     */
    public void setRefundFlag(boolean refundFlag) {
        this.refundFlag = refundFlag;
    }

    /**
     * 设置退款支付金额总和
     * @param refundPaymentAmountSum 退款支付金额总和
     */
    public void setRefundPaymentAmountSum(Long refundPaymentAmountSum) {
        // Accepts null, which later comes back unchanged from getRefundPaymentAmountSum.
        this.refundPaymentAmountSum = refundPaymentAmountSum;
    }

    /**
     * 设置退款状态
     * @param refundStatus 退款状态
     */
    public void setRefundStatus(Integer refundStatus) {
        // Accepts null, which later comes back unchanged from getRefundStatus.
        this.refundStatus = refundStatus;
    }

    /**
     * 设置备注
     * @param remark 备注
     */
    public void setRemark(String remark) {
        this.remark = remark;
    }

    /**
     * 设置展示类型名称
     * @param showTypeName 展示类型名称
     */
    public void setShowTypeName(String showTypeName) {
        this.showTypeName = showTypeName;
    }

    /**
     * 设置子商户简称
     * @param subMercShortName 子商户简称
     */
    public void setSubMercShortName(String subMercShortName) {
        this.subMercShortName = subMercShortName;
    }

    /**
     * 设置子订单列表
     * @param subOrders 子订单列表
     */
    public void setSubOrders(List<BillInfo> subOrders) {
        // Stores the reference as given. Passing null makes getSubOrders return null instead of
        // the initial empty list.
        this.subOrders = subOrders;
    }

    /**
     * 设置摘要
     * @param summary 摘要
     */
    public void setSummary(String summary) {
        this.summary = summary;
    }

    /**
     * 设置到账号名称
     * @param toAccountNameMask 到账号名称
     */
    public void setToAccountNameMask(String toAccountNameMask) {
        this.toAccountNameMask = toAccountNameMask;
    }

    /**
     * 设置到账号
     * @param toAccountNoMask 到账号
     */
    public void setToAccountNoMask(String toAccountNoMask) {
        this.toAccountNoMask = toAccountNoMask;
    }

    /**
     * 设置交易金额
     * @param transAmount 交易金额
     */
    public void setTransAmount(String transAmount) {
        this.transAmount = transAmount;
    }

    /**
     * 设置交易日期
     * @param transDate 交易日期
     */
    public void setTransDate(String transDate) {
        this.transDate = transDate;
    }

    /**
     * 设置交易状态
     * @param transStatus 交易状态
     */
    public void setTransStatus(String transStatus) {
        this.transStatus = transStatus;
    }

    /**
     * 设置交易类型
     * @param transType 交易类型
     */
    public void setTransType(String transType) {
        this.transType = transType;
    }

    /**
     * 设置交易类型名称
     * @param transTypeName 交易类型名称
     */
    public void setTransTypeName(String transTypeName) {
        this.transTypeName = transTypeName;
    }
}
