package com.huawei.nfc.carrera.logic.cardoperate.bus.model;

import com.huawei.nfc.carrera.logic.spi.serveraccess.model.ApplyOrder;
import com.huawei.nfc.carrera.logic.spi.serveraccess.model.QueryOrder;
import com.huawei.nfc.carrera.logic.spi.serveraccess.model.TransferOrder;
import com.huawei.nfc.carrera.logic.alipay.AliPayInfo;
import com.huawei.nfc.carrera.logic.spi.serveraccess.model.UnionPayInfo;
import com.huawei.wallet.transportationcard.function.base.serviceaccess.model.PaymentOrder;
import com.tencent.soter.wxpay.WXPayInfo;
import java.util.List;

public class TrafficOrder {
    private AliPayInfo aliPayInfo;
    private String appCode;
    private String appOrders;
    private String appletVersion;
    private ApplyOrder applyOrder;
    private String applyOrderList;
    private List<ApplyOrder> applyOrders;
    private String bindCardInfo;
    private String bizContent;
    private String busOrderInfo;
    private String businessInfo;
    private cn.com.melrevik.nfcos.client.service.huawei.NfcosBusinessOrder businessOrder;
    private String cardExtra;
    private String cardNo;
    private int cardOrderType;
    private String cityCode;
    private java.util.Map<String, Object> coinPayData;
    private String extraParams;
    private boolean hasUnusedIssueOrder;
    private PaymentOrder huaweiPayInfo;
    private String hwOrderNo;
    private String isUiMode;
    private String issuerId;
    private String noPayTip;
    private String openCardParams;
    private int openScene;
    private String openType;
    private PaymentOrder orderDetail;
    private PaymentOrder orderExt;
    private String orderId;
    private ApplyOrder orderInfo;
    private List<QueryOrder> orderList;
    private String orderNo;
    private PaymentOrder orderRecord;
    private PaymentOrder orderRequest;
    private ApplyOrder orderResult;
    private int orderType;
    private String orderTypeName;
    private String oriCaller;
    private String originalCaller;
    private PaymentOrder partnerOrder;
    private PaymentOrder payChannelInfo;
    private PayInfo payInfo;
    private String payOrder;
    private int payType;
    private String paymentInfo;
    private PaymentOrder paymentOrder;
    private String phoneNum;
    private String phoneNumber;
    private List<QueryOrder> queryOrderList;
    private List<QueryOrder> queryOrders;
    private int rechargeAmount;
    private String reqId;
    private String requestInfo;
    private PaymentOrder requestOrder;
    private String requestSource;
    private String sourceChannel;
    private String spId;
    private String spIdForOpen;
    private String status;
    private String thirdPayOrder;
    private TransferOrder transferOrder;
    private String uiMode;
    private String unionOrder;
    private UnionPayInfo unionPayInfo;
    private String unionPayOrderInfo;
    private List<QueryOrder> unusedIssueOrders;
    private String virtualCardNo;
    private String virtualType;
    private WXPayInfo wXPayInfo;
    private String wxPayInfo;
    private boolean baseDistinctOrder;
    private boolean cardControl;
    private boolean coinPay;
    private boolean duplicateApply;
    private boolean finished;
    private boolean freeOrder;
    private boolean needRecharge;
    private boolean newPayVersion;
    private boolean noPayOrder;
    private boolean open;
    private boolean queryOrderMode;
    private boolean skipIssue;
    private boolean subscriptionOrder;
    private int amount;
    private String appId;
    private boolean autoQuery;
    private int balance;
    private String businessNo;
    private String businessRemark;
    private int cardType;
    private String channel;
    private boolean hasOrder;
    private boolean hasUnfinishedOrder;
    private boolean hasValidOrder;
    private boolean historyOrder;
    private String issueMode;
    private String merchantId;
    private boolean needActivate;
    private boolean needRefund;
    private int orderCount;
    private String orderData;
    private String orderDesc;
    private int orderFrom;
    private String orderSource;
    private String partnerId;
    private String payMode;
    private boolean preIssue;
    private boolean recharge;
    private String tradeValue;
    private String transactionId;

    public AliPayInfo getAliPayInfo() {
        return aliPayInfo;
    }

    public String getAppCode() {
        return appCode;
    }

    public String getAppOrders() {
        return appOrders;
    }

    public String getAppletVersion() {
        return appletVersion;
    }

    public ApplyOrder getApplyOrder() {
        return applyOrder;
    }

    public String getApplyOrderList() {
        return applyOrderList;
    }

    public List<ApplyOrder> getApplyOrders() {
        return applyOrders;
    }

    public void setApplyOrders(List<ApplyOrder> applyOrders) {
        this.applyOrders = applyOrders;
    }

    public String getBindCardInfo() {
        return bindCardInfo;
    }

    public String getBizContent() {
        return bizContent;
    }

    public String getBusOrderInfo() {
        return busOrderInfo;
    }

    public String getBusinessInfo() {
        return businessInfo;
    }

    /** The NFCOS business order the order-status query returned for this order. */
    public cn.com.melrevik.nfcos.client.service.huawei.NfcosBusinessOrder getBusinessOrder() {
        return businessOrder;
    }

    /**
     * The business order when it is of the given business order type (NfcosBusinessOrder
     * businessOrderType), else null.
     */
    public cn.com.melrevik.nfcos.client.service.huawei.NfcosBusinessOrder getBusinessOrder(int businessOrderType) {
        return businessOrder != null && businessOrder.businessOrderType == businessOrderType ? businessOrder : null;
    }

    public void setBusinessOrder(cn.com.melrevik.nfcos.client.service.huawei.NfcosBusinessOrder businessOrder) {
        this.businessOrder = businessOrder;
    }

    public String getCardExtra() {
        return cardExtra;
    }

    public String getCardNo() {
        return cardNo;
    }

    public void setCardNo(String cardNo) {
        this.cardNo = cardNo;
    }

    public int getCardOrderType() {
        return cardOrderType;
    }

    public String getCityCode() {
        return cityCode;
    }

    public void setCityCode(String cityCode) {
        this.cityCode = cityCode;
    }

    /** The coin-pay request data handed to the coin pay page. */
    public java.util.Map<String, Object> getCoinPayData() {
        return coinPayData;
    }

    public void setCoinPayData(java.util.Map<String, Object> coinPayData) {
        this.coinPayData = coinPayData;
    }

    /** The coin-pay order's number (null without coin-pay data). */
    public String getCoinPayInfo() {
        return coinPayData == null ? null : (String) coinPayData.get("orderNo");
    }

    /** The values handed to the coin-pay page with this order: its coin-pay data (null until set). */
    public java.util.Map<String, Object> getConsumerMessageMap() {
        return coinPayData;
    }

    /** Extra order values by key: its coin-pay data, such as "orderNo" of a coin-pay order and the pay "source". */
    public java.util.Map<String, Object> getExtraInfo() {
        return coinPayData;
    }

    public void setExtraInfo(java.util.Map<String, Object> extraInfo) {
        this.coinPayData = extraInfo;
    }

    public String getExtraParams() {
        return extraParams;
    }

    public boolean getHasUnusedIssueOrder() {
        return hasUnusedIssueOrder;
    }

    public void setHasUnusedIssueOrder(boolean hasUnusedIssueOrder) {
        this.hasUnusedIssueOrder = hasUnusedIssueOrder;
    }

    public PaymentOrder getHuaweiPayInfo() {
        return huaweiPayInfo;
    }

    public String getHwOrderNo() {
        return hwOrderNo;
    }

    public String getIsUiMode() {
        return isUiMode;
    }

    public String getIssuerId() {
        return issuerId;
    }

    public void setIssuerId(String issuerId) {
        this.issuerId = issuerId;
    }

    public String getNoPayTip() {
        return noPayTip;
    }

    public String getOpenCardParams() {
        return openCardParams;
    }

    public int getOpenScene() {
        return openScene;
    }

    public String getOpenType() {
        return openType;
    }

    public void setOpenType(String openType) {
        this.openType = openType;
    }

    public PaymentOrder getOrderDetail() {
        return orderDetail;
    }

    public PaymentOrder getOrderExt() {
        return orderExt;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    /** The apply order this traffic order was placed as (its type and request id). */
    public ApplyOrder getOrderInfo() {
        return orderInfo;
    }

    public void setOrderInfo(ApplyOrder orderInfo) {
        this.orderInfo = orderInfo;
    }

    public List<QueryOrder> getOrderList() {
        return orderList;
    }

    public void setOrderList(List<QueryOrder> orderList) {
        this.orderList = orderList;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public PaymentOrder getOrderRecord() {
        return orderRecord;
    }

    public PaymentOrder getOrderRequest() {
        return orderRequest;
    }

    /** The apply order the server answered with once the order was placed. */
    public ApplyOrder getOrderResult() {
        return orderResult;
    }

    public void setOrderResult(ApplyOrder orderResult) {
        this.orderResult = orderResult;
    }

    public int getOrderType() {
        return orderType;
    }

    public void setOrderType(int orderType) {
        this.orderType = orderType;
    }

    /** The order's kind by name, such as "order_type_issue_recharge" for a recharge after issuing. */
    public void setOrderType(String orderTypeName) {
        this.orderTypeName = orderTypeName;
    }

    public String getOrderTypeName() {
        return orderTypeName;
    }

    public String getOriCaller() {
        return oriCaller;
    }

    public String getOriginalCaller() {
        return originalCaller;
    }

    public PaymentOrder getPartnerOrder() {
        return partnerOrder;
    }

    public PaymentOrder getPayChannelInfo() {
        return payChannelInfo;
    }

    public PayInfo getPayInfo() {
        return payInfo;
    }

    public void setPayInfo(PayInfo payInfo) {
        this.payInfo = payInfo;
    }

    public String getPayOrder() {
        return payOrder;
    }

    public int getPayType() {
        return payType;
    }

    public void setPayType(int payType) {
        this.payType = payType;
    }

    public String getPaymentInfo() {
        return paymentInfo;
    }

    public PaymentOrder getPaymentOrder() {
        return paymentOrder;
    }

    public String getPhoneNum() {
        return phoneNum;
    }

    public void setPhoneNum(String phoneNum) {
        this.phoneNum = phoneNum;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public List<QueryOrder> getQueryOrderList() {
        return queryOrderList;
    }

    public void setQueryOrderList(List<QueryOrder> queryOrderList) {
        this.queryOrderList = queryOrderList;
    }

    public boolean hasQueryOrders() {
        return queryOrders != null && !queryOrders.isEmpty();
    }

    public List<QueryOrder> getQueryOrders() {
        return queryOrders;
    }

    public void setQueryOrders(List<QueryOrder> queryOrders) {
        this.queryOrders = queryOrders;
    }

    public int getRechargeAmount() {
        return rechargeAmount;
    }

    public void setRechargeAmount(int rechargeAmount) {
        this.rechargeAmount = rechargeAmount;
    }

    public String getReqId() {
        return reqId;
    }

    public String getRequestInfo() {
        return requestInfo;
    }

    public PaymentOrder getRequestOrder() {
        return requestOrder;
    }

    public String getRequestSource() {
        return requestSource;
    }

    public String getSourceChannel() {
        return sourceChannel;
    }

    public String getSpId() {
        return spId;
    }

    public void setSpId(String spId) {
        this.spId = spId;
    }

    public String getSpIdForOpen() {
        return spIdForOpen;
    }

    public String getStatus() {
        return status;
    }

    public String getThirdPayOrder() {
        return thirdPayOrder;
    }

    public TransferOrder getTransferOrder() {
        return transferOrder;
    }

    public void setTransferOrder(TransferOrder transferOrder) {
        this.transferOrder = transferOrder;
    }

    public String getUiMode() {
        return uiMode;
    }

    public String getUnionOrder() {
        return unionOrder;
    }

    public UnionPayInfo getUnionPayInfo() {
        return unionPayInfo;
    }

    public String getUnionPayOrderInfo() {
        return unionPayOrderInfo;
    }

    public List<QueryOrder> getUnusedIssueOrders() {
        return unusedIssueOrders;
    }

    public String getVirtualCardNo() {
        return virtualCardNo;
    }

    public String getVirtualType() {
        return virtualType;
    }

    public WXPayInfo getWXPayInfo() {
        return wXPayInfo;
    }

    public String getWxPayInfo() {
        return wxPayInfo;
    }

    public boolean isBaseDistinctOrder() {
        return baseDistinctOrder;
    }

    public boolean isCardControl() {
        return cardControl;
    }

    public boolean isCoinPay() {
        return coinPay;
    }

    public boolean isDuplicateApply() {
        return duplicateApply;
    }

    public boolean isFinished() {
        return finished;
    }

    public boolean isFreeOrder() {
        return freeOrder;
    }

    public boolean isNeedRecharge() {
        return needRecharge;
    }

    public boolean isNewPayVersion() {
        return newPayVersion;
    }

    public boolean isNoPayOrder() {
        return noPayOrder;
    }

    public boolean isOpen() {
        return open;
    }

    public boolean isQueryOrderMode() {
        return queryOrderMode;
    }

    public void setQueryOrderMode(boolean queryOrderMode) {
        this.queryOrderMode = queryOrderMode;
    }

    public boolean isSkipIssue() {
        return skipIssue;
    }

    public boolean isSubscriptionOrder() {
        return subscriptionOrder;
    }

    public int getAmount() {
        return amount;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setAutoQuery(boolean autoQuery) {
        this.autoQuery = autoQuery;
    }

    public void setBalance(int balance) {
        this.balance = balance;
    }

    public void setBusinessNo(String businessNo) {
        this.businessNo = businessNo;
    }

    public void setBusinessRemark(String businessRemark) {
        this.businessRemark = businessRemark;
    }

    public void setCardType(int cardType) {
        this.cardType = cardType;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public void setHasOrder(boolean hasOrder) {
        this.hasOrder = hasOrder;
    }

    public void setHasUnfinishedOrder(boolean hasUnfinishedOrder) {
        this.hasUnfinishedOrder = hasUnfinishedOrder;
    }

    public void setHasValidOrder(boolean hasValidOrder) {
        this.hasValidOrder = hasValidOrder;
    }

    public void setHistoryOrder(boolean historyOrder) {
        this.historyOrder = historyOrder;
    }

    public void setIssueMode(String issueMode) {
        this.issueMode = issueMode;
    }

    public void setMerchantId(String merchantId) {
        this.merchantId = merchantId;
    }

    public void setNeedActivate(boolean needActivate) {
        this.needActivate = needActivate;
    }

    public void setNeedRefund(boolean needRefund) {
        this.needRefund = needRefund;
    }

    public void setOrderCount(int orderCount) {
        this.orderCount = orderCount;
    }

    public void setOrderData(String orderData) {
        this.orderData = orderData;
    }

    public void setOrderDesc(String orderDesc) {
        this.orderDesc = orderDesc;
    }

    public void setOrderFrom(int orderFrom) {
        this.orderFrom = orderFrom;
    }

    public void setOrderSource(String orderSource) {
        this.orderSource = orderSource;
    }

    public void setPartnerId(String partnerId) {
        this.partnerId = partnerId;
    }

    public void setPayMode(String payMode) {
        this.payMode = payMode;
    }

    public void setPreIssue(boolean preIssue) {
        this.preIssue = preIssue;
    }

    public void setRecharge(boolean recharge) {
        this.recharge = recharge;
    }

    public void setTradeValue(String tradeValue) {
        this.tradeValue = tradeValue;
    }

    public void setTransactionId(String transactionId) {
        this.transactionId = transactionId;
    }

    private String orderChannel;

    public String getOrderChannel() {
        return orderChannel;
    }

    public void setOrderChannel(String orderChannel) {
        this.orderChannel = orderChannel;
    }

    public boolean hasUnusedIssueOrder() {
        return hasUnusedIssueOrder;
    }

    public boolean hasUnfinishedOrder() {
        return hasUnfinishedOrder;
    }

    public boolean hasValidOrder() {
        return hasValidOrder;
    }
}
