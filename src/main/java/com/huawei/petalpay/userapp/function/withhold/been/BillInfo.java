/*
 * Parcelable bean for one bill or transaction record, holding transaction, merchant, account-mask
 * and amount details as plain values set and read through accessors. A Parcel form of this record
 * carries only the merchant name, order amount and product name, written and read back in that
 * order by writeToParcel and the Parcel constructor. CREATOR lets Android rebuild instances from a
 * Parcel through that constructor.
 */
package com.huawei.petalpay.userapp.function.withhold.been;

import android.os.Parcel;
import android.os.Parcelable;

import com.huawei.petalpay.usercommon.base.proguard.KeepNotProguard;

/**
 * 支持Parcelable的账单流水信息
 */
@KeepNotProguard
public class BillInfo implements Parcelable {
    /**
     * 交易类型
     */
    private String transType;

    /**
     * 资金流向
     */
    private String fundFlowDirection;

    /**
     * 其他金额
     */
    private String amountOther;

    /**
     * 交易日期
     */
    private String transDate;

    /**
     * 城市
     */
    private String city;

    /**
     * 交易类型名称
     */
    private String transTypeName;

    /**
     * 流水状态
     */
    private String transStatus;

    /**
     * 展示类型名称
     */
    private String showTypeName;

    /**
     * 账号掩码
     */
    private String accountNoMask;

    /**
     * 商户简称
     */
    private String mercShortName;

    /**
     * 币种
     */
    private String currency;

    /**
     * 账户名掩码
     */
    private String accountNameMask;

    /**
     * 退款状态
     */
    private Integer refundStatus;

    /**
     * 目标账号掩码
     */
    private String toAccountNoMask;

    /**
     * 子商户简称
     */
    private String subMercShortName;

    /**
     * 摘要
     */
    private String summary;

    /**
     * 商户订单号
     */
    private String mercOrderNo;

    /**
     * 优惠金额
     */
    private String promotionAmount;

    /**
     * 支付金额
     */
    private String paymentAmount;

    /**
     * 创建时间
     */
    private String createTime;

    /**
     * 活动名称
     */
    private String activityName;

    /**
     * 手续费
     */
    private String feeAmount;

    /**
     * 最后更新时间
     */
    private String lastUpdateTime;

    /**
     * 订单类型
     */
    private String orderType;

    /**
     * 目标账户名掩码
     */
    private String toAccountNameMask;

    /**
     * 支付工具
     */
    private String paymentTool;

    /**
     * 银行名称
     */
    private String bankName;

    /**
     * 商户全称
     */
    private String mercFullName;

    /**
     * 备注
     */
    private String remark;

    /**
     * 订单编号
     */
    private String orderNo;

    /**
     * 交易金额
     */
    private String orderAmount;

    /**
     * 商户名字
     */
    private String mercName;

    /**
     * 商品名称
     */
    private String productName;

    /**
     * 退款总金额
     */
    private Long refundPaymentAmountSum;

    /**
     * Creates an empty record whose fields are all null until the setters fill them.
     */
    public BillInfo() {
    }

    /**
     * Reads three strings in the order writeToParcel writes them: mercName, orderAmount,
     * productName. Any change to the written fields has to be made at the same position in both
     * methods, or values land in the wrong fields.
     */
    public BillInfo(Parcel in) {
        // 以下获取顺序应与writeToParcel严格一致
        mercName = in.readString();
        orderAmount = in.readString();
        productName = in.readString();
    }


    /**
     * 获取资金流向
     *
     * @return String 资金流向
     */
    public String getFundFlowDirection() {
        // Returned as stored; this class has no mapping from the direction value to a label or
        // sign.
        return fundFlowDirection;
    }

    /**
     * 获取交易类型
     *
     * @return String
     */
    public String getTransType() {
        return transType;
    }

    /**
     * This amount, like the other amount fields except refundPaymentAmountSum, is kept as a
     * String, and nothing here parses or formats it.
     */
    public String getAmountOther() {
        return this.amountOther;
    }

    public String getTransDate() {
        return this.transDate;
    }

    public String getCity() {
        return this.city;
    }

    public String getTransTypeName() {
        return this.transTypeName;
    }

    public String getTransStatus() {
        return this.transStatus;
    }

    public String getShowTypeName() {
        return this.showTypeName;
    }

    public String getAccountNoMask() {
        return this.accountNoMask;
    }

    public String getMercShortName() {
        return this.mercShortName;
    }

    public String getCurrency() {
        return this.currency;
    }

    public String getAccountNameMask() {
        return this.accountNameMask;
    }

    /**
     * Boxed Integer that stays null when never set, so unboxing it to int throws
     * NullPointerException.
     */
    public Integer getRefundStatus() {
        return refundStatus;
    }

    public String getToAccountNoMask() {
        return this.toAccountNoMask;
    }

    public String getSubMercShortName() {
        return this.subMercShortName;
    }

    public String getSummary() {
        return this.summary;
    }

    public String getMercOrderNo() {
        return this.mercOrderNo;
    }

    public String getPromotionAmount() {
        return this.promotionAmount;
    }

    public String getPaymentAmount() {
        return this.paymentAmount;
    }

    public String getCreateTime() {
        return this.createTime;
    }

    public String getActivityName() {
        return this.activityName;
    }

    public String getFeeAmount() {
        return this.feeAmount;
    }

    public String getLastUpdateTime() {
        return this.lastUpdateTime;
    }

    public String getOrderType() {
        return this.orderType;
    }

    public String getToAccountNameMask() {
        return this.toAccountNameMask;
    }

    public String getPaymentTool() {
        return this.paymentTool;
    }

    public String getBankName() {
        return this.bankName;
    }

    public String getMercFullName() {
        return this.mercFullName;
    }

    public String getRemark() {
        return this.remark;
    }

    public String getOrderNo() {
        return this.orderNo;
    }

    /**
     * The order amount is one of the three fields that survive a Parcel round trip.
     */
    public String getOrderAmount() {
        return this.orderAmount;
    }

    public String getMercName() {
        return this.mercName;
    }

    public String getProductName() {
        return this.productName;
    }

    /**
     * Boxed Long, null until set; callers that add it to other amounts must check for null before
     * unboxing.
     */
    public Long getRefundPaymentAmountSum() {
        return refundPaymentAmountSum;
    }

    /**
     * Returns 0 because this object puts no file descriptors into the Parcel.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The setters store values as given with no validation, so null and empty strings are
     * accepted.
     */
    public void setTransType(String transType) {
        this.transType = transType;
    }

    public void setFundFlowDirection(String fundFlowDirection) {
        this.fundFlowDirection = fundFlowDirection;
    }

    public void setAmountOther(String amountOther) {
        this.amountOther = amountOther;
    }

    public void setTransDate(String transDate) {
        this.transDate = transDate;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setTransTypeName(String transTypeName) {
        this.transTypeName = transTypeName;
    }

    public void setTransStatus(String transStatus) {
        this.transStatus = transStatus;
    }

    public void setShowTypeName(String showTypeName) {
        this.showTypeName = showTypeName;
    }

    public void setAccountNoMask(String accountNoMask) {
        this.accountNoMask = accountNoMask;
    }

    public void setMercShortName(String mercShortName) {
        this.mercShortName = mercShortName;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public void setAccountNameMask(String accountNameMask) {
        this.accountNameMask = accountNameMask;
    }

    /**
     * Passing null clears the refund status back to its unset state.
     */
    public void setRefundStatus(Integer refundStatus) {
        this.refundStatus = refundStatus;
    }

    public void setToAccountNoMask(String toAccountNoMask) {
        this.toAccountNoMask = toAccountNoMask;
    }

    public void setSubMercShortName(String subMercShortName) {
        this.subMercShortName = subMercShortName;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public void setMercOrderNo(String mercOrderNo) {
        this.mercOrderNo = mercOrderNo;
    }

    public void setPromotionAmount(String promotionAmount) {
        this.promotionAmount = promotionAmount;
    }

    public void setPaymentAmount(String paymentAmount) {
        this.paymentAmount = paymentAmount;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setActivityName(String activityName) {
        this.activityName = activityName;
    }

    public void setFeeAmount(String feeAmount) {
        this.feeAmount = feeAmount;
    }

    public void setLastUpdateTime(String lastUpdateTime) {
        this.lastUpdateTime = lastUpdateTime;
    }

    public void setOrderType(String orderType) {
        this.orderType = orderType;
    }

    public void setToAccountNameMask(String toAccountNameMask) {
        this.toAccountNameMask = toAccountNameMask;
    }

    public void setPaymentTool(String paymentTool) {
        this.paymentTool = paymentTool;
    }

    public void setBankName(String bankName) {
        this.bankName = bankName;
    }

    public void setMercFullName(String mercFullName) {
        this.mercFullName = mercFullName;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public void setOrderAmount(String orderAmount) {
        this.orderAmount = orderAmount;
    }

    public void setMercName(String mercName) {
        this.mercName = mercName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    /**
     * Unlike the string amounts, this total is numeric, and it is not written to the Parcel.
     */
    public void setRefundPaymentAmountSum(Long refundPaymentAmountSum) {
        this.refundPaymentAmountSum = refundPaymentAmountSum;
    }

    /**
     * Writes three strings in the order the Parcel constructor reads them; flags is not used.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // 以下写入顺序应与BillInfo(Parcel)的读取顺序严格一致
        dest.writeString(mercName);
        dest.writeString(orderAmount);
        dest.writeString(productName);
    }

    /**
     * 从Parcel中读入数据并实例化对象
     */
    public static final Parcelable.Creator<BillInfo> CREATOR = new Parcelable.Creator<BillInfo>() {
        // Delegates to the Parcel constructor, so the fields it restores are exactly the three
        // written by writeToParcel.
        public BillInfo createFromParcel(Parcel in) {
            return new BillInfo(in);
        }

        // Returns an array of the requested size with every slot null, as Parcel expects.
        public BillInfo[] newArray(int size) {
            return new BillInfo[size];
        }
    };
}
