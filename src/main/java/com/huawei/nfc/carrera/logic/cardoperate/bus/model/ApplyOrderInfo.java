/*
 * A mutable order request for traffic card payments, with fields for account, card, money, payment
 * channel, ticket and analytics data. Constructors, the createBusOrder factory and setters fill it
 * before it is passed on. Money is kept in two pairs that are set on separate paths. The
 * constructors fill payMoney and rechargeMoney, while setMoneyInfo, setIssueMoney,
 * setPayAndRechargeAmount and setDiscountInfo fill payAmount and amount. Setters that write the
 * same field overwrite each other, so the last call wins.
 */
package com.huawei.nfc.carrera.logic.cardoperate.bus.model;

import com.huawei.nfc.carrera.logic.cardinfo.model.IssueMoney;
import com.huawei.nfc.carrera.logic.cardinfo.model.RechargeMoney;
import com.huawei.nfc.carrera.logic.model.NolTrafficTicketInfo;

public class ApplyOrderInfo
{
    /**
     * Marker for "not chosen". selectedIndex and selectedAmount hold it until setSelectedAmount
     * runs.
     */
    public static final int NO_VALUE = -1; 

    public String accountName;

    public String userId;

    /**
     * Taken from getRechargeMoney by setMoneyInfo or setIssueMoney, or passed in directly.
     * createBusOrder stores its amount argument here.
     */
    public int amount;

    public String appId;
    
    public String businessType;
    
    public String cardId;
    
    public String cardSerial;
    
    public String cardType;

    /**
     * Defaults to "CNY" unless setCurrency replaces it.
     */
    public String currency = "CNY";
    
    public String description;
    
    public String deviceId;

    public int extraCode;

    public String extraInfo;

    public String merchantId;
    
    public String orderDesc;

    public String orderNo;

    public int orderType = 0;

    public String outOrderNo;
    
    /**
     * Paid amount on the setter path. setDiscountInfo overwrites whatever setMoneyInfo,
     * setIssueMoney or setPayAndRechargeAmount stored here.
     */
    public int payAmount;
    
    /**
     * Filled by the constructors from the same RechargeMoney getter that setMoneyInfo uses for
     * payAmount. Setting one of the two fields does not change the other.
     */
    public int payMoney;
    
    public String payChannel;
    
    public String payeeId;
    
    public String sign;

    /**
     * Constructor counterpart of amount, read from the same getRechargeMoney.
     */
    public int rechargeMoney;
    
    public String subject;
    
    public String serviceId;
    
    public String tokenId;
    
    public String tradeNo;
    
    public String uuid;
    
    public int mode;
    
    public int quantity;
    
    public int serviceType;
    
    public int period;
    
    public boolean needConfirm = false;
    
    public int statusCode;
    
    public int channel;
    
    public String orderTime;
    
    /**
     * Stored as text; the NolTrafficTicketInfo overload keeps only that object's toString result.
     */
    public String ticketInfo;
    
    /**
     * Starts as the string "0", not null, so readers see a balance text even before setCardBalance
     * runs.
     */
    public String cardBalance = "0";
    
    public String phoneNo;
    
    public String instanceId;
    
    public String cityCode;
    
    public String ticketName;
    
    public String ticketNo;
    
    public String orderStatus;
    
    public String serialNo;

    /**
     * Delegates with the order type and both money values set to 0.
     */
    public ApplyOrderInfo()
    {
        this(0, 0, 0);
    }
    
    public ApplyOrderInfo(int orderType, int payMoney, int rechargeMoney)
    {
        this.orderType = orderType;
        this.payMoney = payMoney;
        this.rechargeMoney = rechargeMoney;
    }

    /**
     * A null selection sets both money fields to 0 instead of failing. uuid and the setter-path
     * amounts stay untouched.
     */
    public ApplyOrderInfo(int orderType, RechargeMoney selectedMoney)
    {
        this.orderType = orderType;
        if (selectedMoney != null)
        {
            this.payMoney = selectedMoney.getPayMoney();
            this.rechargeMoney = selectedMoney.getRechargeMoney();
        }
        else
        {
            this.payMoney = 0;
            this.rechargeMoney = 0;
        }
    }
    
    /**
     * Sets the fields in a fixed order: type 3, pay amount 0, amount as given, business type "14",
     * period 15, then the channel. The businessType argument is stored in orderDesc, while the
     * businessType field always gets "14". Example: createBusOrder(500, "c", "d") leaves payMoney,
     * rechargeMoney and payAmount at 0, with amount 500, payChannel "c" and orderDesc "d".
     */
    public static ApplyOrderInfo createBusOrder(int amount, String channel, String businessType)
    {
        ApplyOrderInfo applyBus = new ApplyOrderInfo(3, 0, 0);
        applyBus.setPayAndRechargeAmount(0, amount);
        applyBus.setBusinessType("14");
        applyBus.setPeriod(15);
        applyBus.setPayChannel(channel);
        applyBus.setOrderDesc(businessType);
        return applyBus;
    }

    public String getAccountName()
    {
        return accountName;
    }

    public int getAmount()
    {
        return amount;
    }

    public String getAppId()
    {
        return appId;
    }

    public String getBusinessType()
    {
        return businessType;
    }

    public String getCardId()
    {
        return cardId;
    }

    public String getCardSerial()
    {
        return cardSerial;
    }

    public String getCardType()
    {
        return cardType;
    }

    public String getDescription()
    {
        return description;
    }

    public String getCurrency()
    {
        return currency;
    }

    public int getExtraCode()
    {
        return extraCode;
    }

    public String getExtraInfo()
    {
        return extraInfo;
    }

    public String getMerchantId()
    {
        return merchantId;
    }

    public String getOrderDesc()
    {
        return orderDesc;
    }

    public String getOrderNo()
    {
        return orderNo;
    }

    public int getOrderType()
    {
        return orderType;
    }

    public String getOutOrderNo()
    {
        return outOrderNo;
    }

    public int getPayAmount()
    {
        return payAmount;
    }

    public int getPayMoney()
    {
        return payMoney;
    }

    public String getPayeeId()
    {
        return payeeId;
    }

    public int getRechargeMoney()
    {
        return rechargeMoney;
    }

    public String getSubject()
    {
        return subject;
    }

    public String getServiceId()
    {
        return serviceId;
    }

    public String getTokenId()
    {
        return tokenId;
    }

    public String getTradeNo()
    {
        return tradeNo;
    }

    public String getUuid()
    {
        return uuid;
    }

    public boolean isNeedConfirm()
    {
        return needConfirm;
    }

    public int getMode()
    {
        return mode;
    }

    public int getQuantity()
    {
        return quantity;
    }

    public int getStatusCode()
    {
        return statusCode;
    }

    public String getSign()
    {
        return sign;
    }

    public int getChannel()
    {
        return channel;
    }

    public int getServiceType()
    {
        return serviceType;
    }

    public String getOrderTime()
    {
        return orderTime;
    }

    public String getTicketInfo()
    {
        return ticketInfo;
    }

    public String getDeviceId()
    {
        return deviceId;
    }

    public int getPeriod()
    {
        return period;
    }

    public String getPayChannel()
    {
        return payChannel;
    }

    public String getCardBalance()
    {
        return cardBalance;
    }

    public String getPhoneNo()
    {
        return phoneNo;
    }

    public String getInstanceId()
    {
        return instanceId;
    }

    public String getCityCode()
    {
        return cityCode;
    }

    public String getTicketName()
    {
        return ticketName;
    }

    public String getTicketNo()
    {
        return ticketNo;
    }

    public String getOrderStatus()
    {
        return orderStatus;
    }

    public String getSerialNo()
    {
        return serialNo;
    }

    /**
     * Sets both fields in one call; each also has its own setter.
     */
    public void setServiceTypeAndQuantity(int serviceType, int quantity)
    {
        this.serviceType = serviceType;
        this.quantity = quantity;
    }

    public void setModeAndChannel(int mode, int channel)
    {
        this.mode = mode;
        this.channel = channel;
    }

    /**
     * A null selection changes nothing, so earlier amounts and uuid survive. Otherwise pay money,
     * recharge money and uuid all come from the same selection, replacing any earlier values.
     */
    public void setMoneyInfo(RechargeMoney selectedMoney)
    {
        if (selectedMoney != null)
        {
            this.payAmount = selectedMoney.getPayMoney();
            this.amount = selectedMoney.getRechargeMoney();
            this.uuid = selectedMoney.getUuid();
        }
    }

    /**
     * Writes the setter-path pair directly. A later setDiscountInfo, setMoneyInfo or setIssueMoney
     * replaces payAmount.
     */
    public void setPayAndRechargeAmount(int payAmount, int amount)
    {
        this.payAmount = payAmount;
        this.amount = amount;
    }

    public void setAccountName(String accountName)
    {
        this.accountName = accountName;
    }

    public String getUserId()
    {
        return userId;
    }

    public void setUserId(String userId)
    {
        this.userId = userId;
    }

    public void setAppId(String appId)
    {
        this.appId = appId;
    }

    public void setOrderType(int orderType)
    {
        this.orderType = orderType;
    }

    public void setOrderDesc(String orderDesc)
    {
        this.orderDesc = orderDesc;
    }

    public void setOutOrderNo(String outOrderNo)
    {
        this.outOrderNo = outOrderNo;
    }

    public void setCardType(String cardType)
    {
        this.cardType = cardType;
    }

    public void setMerchantId(String merchantId)
    {
        this.merchantId = merchantId;
    }

    public void setOrderNo(String orderNo)
    {
        this.orderNo = orderNo;
    }

    public void setExtraCode(int extraCode)
    {
        this.extraCode = extraCode;
    }

    public void setExtraInfo(String extraInfo)
    {
        this.extraInfo = extraInfo;
    }
    
    public void setRechargeMoney(int rechargeMoney)
    {
        this.rechargeMoney = rechargeMoney;
    }
    
    public void setPayMoney(int payMoney)
    {
        this.payMoney = payMoney;
    }

    public void setBusinessType(String businessType)
    {
        this.businessType = businessType;
    }

    public void setSubject(String subject)
    {
        this.subject = subject;
    }

    public void setServiceId(String serviceId)
    {
        this.serviceId = serviceId;
    }

    public void setUuid(String uuid)
    {
        this.uuid = uuid;
    }

    public void setNeedConfirm(boolean needConfirm)
    {
        this.needConfirm = needConfirm;
    }

    public void setMode(int mode)
    {
        this.mode = mode;
    }

    public void setQuantity(int quantity)
    {
        this.quantity = quantity;
    }

    public void setSign(String sign)
    {
        this.sign = sign;
    }

    public void setChannel(int channel)
    {
        this.channel = channel;
    }

    public void setServiceType(int serviceType)
    {
        this.serviceType = serviceType;
    }

    public void setOrderTime(String orderTime)
    {
        this.orderTime = orderTime;
    }

    /**
     * The argument must not be null, because its toString is called. Only the resulting text is
     * kept, not the object.
     */
    public void setTicketInfo(NolTrafficTicketInfo ticketInfo)
    {
        this.ticketInfo = ticketInfo.toString();
    }
    
    /**
     * Stores the text as given, null included.
     */
    public void setTicketInfo(String ticketInfoStr)
    {
        this.ticketInfo = ticketInfoStr;
    }

    public void setDeviceId(String deviceId)
    {
        this.deviceId = deviceId;
    }

    public void setStatusCode(int statusCode)
    {
        this.statusCode = statusCode;
    }

    public void setPeriod(int period)
    {
        this.period = period;
    }

    public void setPayChannel(String payChannel)
    {
        this.payChannel = payChannel;
    }
    
    public void setCardSerial(String cardSerial)
    {
        this.cardSerial = cardSerial;
    }

    public void setTokenId(String tokenId)
    {
        this.tokenId = tokenId;
    }

    public void setTradeNo(String tradeNo)
    {
        this.tradeNo = tradeNo;
    }

    public void setPayAmount(int payAmount)
    {
        this.payAmount = payAmount;
    }

    public void setAmount(int amount)
    {
        this.amount = amount;
    }

    public void setCurrency(String currency)
    {
        this.currency = currency;
    }

    public void setCardBalance(String cardBalance)
    {
        this.cardBalance = cardBalance;
    }

    public void setPhoneNo(String phoneNo)
    {
        this.phoneNo = phoneNo;
    }

    public void setDescription(String description)
    {
        this.description = description;
    }

    public void setInstanceId(String instanceId)
    {
        this.instanceId = instanceId;
    }

    public void setCityCode(String cityCode)
    {
        this.cityCode = cityCode;
    }

    public void setPayeeId(String payeeId)
    {
        this.payeeId = payeeId;
    }

    public void setTicketName(String ticketName)
    {
        this.ticketName = ticketName;
    }

    public void setTicketNo(String ticketNo)
    {
        this.ticketNo = ticketNo;
    }

    public void setOrderStatus(String orderStatus)
    {
        this.orderStatus = orderStatus;
    }

    public void setSerialNo(String serialNo)
    {
        this.serialNo = serialNo;
    }
    
    public void setCardId(String cardId)
    {
        this.cardId = cardId;
    }

    /**
     * Private order attributes, each written only by its own setter.
     */
    private int payType;
    private String source;
    private String activityCode;
    private String cardNo;
    private String serviceFee;
    private int operateType;
    private int transferType;
    private String swipeRechargeFlag;
    private String swipeRecharge;
    private String settleCurrency;
    private String rechargeType;
    private String promotionId;
    private String phoneNum;
    private String payCurrency;
    private boolean norTcOrderType;
    private String networkType;
    private String hbCardNo;
    private String gift;
    private String freeCardId;
    private String eventId;
    private String deviceInfo;
    private String customAmount;
    private String couponId;
    private String couponCode;
    private String cardNumber;
    private String cardCurrency;
    private String businessNo;
    private String balance;
    private int applyType;

    /** The pay type reported to analytics when the order itself carries none. */
    private String reportPayType;
    /** Where and why a restore order was started, for its analytics scene. */
    private String restoreSource;
    private String restoreDetail;

    public String getReportPayType() {
        return reportPayType;
    }

    public void setReportPayType(String reportPayType) {
        this.reportPayType = reportPayType;
    }

    public String getRestoreSource() {
        return restoreSource;
    }

    public void setRestoreSource(String restoreSource) {
        this.restoreSource = restoreSource;
    }

    public String getRestoreDetail() {
        return restoreDetail;
    }

    public void setRestoreDetail(String restoreDetail) {
        this.restoreDetail = restoreDetail;
    }

    /**
     * This int overload writes payType. setPayType(String) writes orderPayType instead, and
     * getPayType returns only the int.
     */
    public void setPayType(int payType) {
        this.payType = payType;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public int getPayType() {
        return payType;
    }

    /** The pay type as the card server names it ("4", "5" ...), beside the page's own pay type. */
    private String orderPayType;

    /**
     * Overloads setPayType(int) but writes a separate field. A null argument resolves here, since
     * null cannot be an int, and payType keeps its value.
     */
    public void setPayType(String orderPayType) {
        this.orderPayType = orderPayType;
    }

    public String getOrderPayType() {
        return orderPayType;
    }

    public void setActivityCode(String activityCode) {
        this.activityCode = activityCode;
    }

    public void setCardNo(String cardNo) {
        this.cardNo = cardNo;
    }

    public void setServiceFee(String serviceFee) {
        this.serviceFee = serviceFee;
    }

    public void setOperateType(int operateType) {
        this.operateType = operateType;
    }

    public void setTransferType(int transferType) {
        this.transferType = transferType;
    }

    public void setSwipeRechargeFlag(String swipeRechargeFlag) {
        this.swipeRechargeFlag = swipeRechargeFlag;
    }

    public void setSwipeRecharge(String swipeRecharge) {
        this.swipeRecharge = swipeRecharge;
    }

    public void setSettleCurrency(String settleCurrency) {
        this.settleCurrency = settleCurrency;
    }

    public void setRechargeType(String rechargeType) {
        this.rechargeType = rechargeType;
    }

    public void setPromotionId(String promotionId) {
        this.promotionId = promotionId;
    }

    public void setPhoneNum(String phoneNum) {
        this.phoneNum = phoneNum;
    }

    public void setPayCurrency(String payCurrency) {
        this.payCurrency = payCurrency;
    }

    public void setNorTcOrderType(boolean norTcOrderType) {
        this.norTcOrderType = norTcOrderType;
    }

    public void setNetworkType(String networkType) {
        this.networkType = networkType;
    }

    public void setHbCardNo(String hbCardNo) {
        this.hbCardNo = hbCardNo;
    }

    public void setGift(String gift) {
        this.gift = gift;
    }

    public void setFreeCardId(String freeCardId) {
        this.freeCardId = freeCardId;
    }

    public void setEventId(String eventId) {
        this.eventId = eventId;
    }

    public void setDeviceInfo(String deviceInfo) {
        this.deviceInfo = deviceInfo;
    }

    public void setCustomAmount(String customAmount) {
        this.customAmount = customAmount;
    }

    public void setCouponId(String couponId) {
        this.couponId = couponId;
    }

    public void setCouponCode(String couponCode) {
        this.couponCode = couponCode;
    }

    public void setCardNumber(String cardNumber) {
        this.cardNumber = cardNumber;
    }

    public void setCardCurrency(String cardCurrency) {
        this.cardCurrency = cardCurrency;
    }

    public void setBusinessNo(String businessNo) {
        this.businessNo = businessNo;
    }

    public void setBalance(String balance) {
        this.balance = balance;
    }

    public void setApplyType(int applyType) {
        this.applyType = applyType;
    }

    /**
     * Issue fees, discount and selection state. The int fields start at 0, except the selection
     * pair, which starts at NO_VALUE.
     */
    private int issueAmount;
    private int issueStdAmount;
    private int discountAmount;
    private int selectedIndex = NO_VALUE;
    private int selectedAmount = NO_VALUE;
    private String orderChannel;
    /**
     * Stored as text, unlike the int amounts above.
     */
    private String commission;
    private String payTip;
    private String certificateId;
    private String aid;
    private String cardRefId;

    /** The issue fee charged and the standard issue fee it was taken from. */
    public void setIssueAmount(int issueAmount, int issueStdAmount) {
        this.issueAmount = issueAmount;
        this.issueStdAmount = issueStdAmount;
    }

    public int getIssueAmount() {
        return issueAmount;
    }

    public int getIssueStdAmount() {
        return issueStdAmount;
    }

    /** Like setMoneyInfo, for the issue money: pay and recharge money, uuid and the issue fees. */
    public void setIssueMoney(IssueMoney issueMoney) {
        // Null leaves every field as it was. Otherwise the setMoneyInfo fields are written first,
        // then the two issue fees through setIssueAmount. For example, pay 2000, recharge 1000,
        // issue 1000 and standard 2000 land in payAmount, amount, issueAmount and issueStdAmount.
        if (issueMoney != null) {
            this.payAmount = issueMoney.getPayMoney();
            this.amount = issueMoney.getRechargeMoney();
            this.uuid = issueMoney.getUuid();
            setIssueAmount(issueMoney.getIssueMoney(), issueMoney.getIssueStdMoney());
        }
    }

    /** The discount taken off the order and the amount left to pay. */
    public void setDiscountInfo(int discountAmount, int payAmount) {
        // Also replaces payAmount, so call it after setMoneyInfo or setIssueMoney. With payAmount
        // 1000 from the selection, setDiscountInfo(200, 800) leaves discountAmount 200 and
        // payAmount 800. Both values are stored exactly as passed, with no sum taken.
        this.discountAmount = discountAmount;
        this.payAmount = payAmount;
    }

    public int getDiscountAmount() {
        return discountAmount;
    }

    /** The chosen entry of the amount list and its amount. */
    public void setSelectedAmount(int selectedIndex, int selectedAmount) {
        // Index and amount are stored as a pair. getSelectedIndex returns NO_VALUE (-1) until this
        // runs.
        this.selectedIndex = selectedIndex;
        this.selectedAmount = selectedAmount;
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    public int getSelectedAmount() {
        return selectedAmount;
    }

    public void setOrderChannel(String orderChannel) {
        this.orderChannel = orderChannel;
    }

    public String getOrderChannel() {
        return orderChannel;
    }

    public void setCommission(String commission) {
        this.commission = commission;
    }

    public String getCommission() {
        return commission;
    }

    public void setPayTip(String payTip) {
        this.payTip = payTip;
    }

    public String getPayTip() {
        return payTip;
    }

    public void setCertificateId(String certificateId) {
        this.certificateId = certificateId;
    }

    public String getCertificateId() {
        return certificateId;
    }

    public void setAid(String aid) {
        this.aid = aid;
    }

    public String getAid() {
        return aid;
    }

    public void setCardRefId(String cardRefId) {
        this.cardRefId = cardRefId;
    }

    public String getCardRefId() {
        return cardRefId;
    }
}
