/*
 * Gathers the fields of a transport-card order application into one request on top of
 * ServerAccessBaseRequest, with payType kept in this class. An instance is made in one of three
 * ways: empty and then filled through setters, through the six-argument constructor for the
 * secure-element and scene values, or by fromApplyOrderRequest, which copies an ApplyOrderRequest
 * into a new instance. All values are strings held as given. The only behaviour beyond storage is
 * the copying and the empty-value checks in fromApplyOrderRequest.
 */
package com.huawei.wallet.transportationcard.function.base.serviceaccess.request;

import android.text.TextUtils;

import com.huawei.nfc.carrera.server.card.request.ServerAccessBaseRequest;
import com.huawei.wallet.utils.StringUtil;

public class TransportServerApplyOrderRequest extends ServerAccessBaseRequest {
  public String operatorId;
  
  public String appVersion;
  
  public String appletVersion;
  
  public String seChipVersion;
  
  public String source;
  
  public String freeCardId;
  
  public String subType;
  
  public String cardNo;
  
  /**
   * Null unless the six-argument constructor's fourth argument, setScene or fromApplyOrderRequest
   * supplies it.
   */
  public String scene = null;
  
  public String deviceType;
  
  public String tradeNo;
  
  public String feeAmount;
  
  /**
   * Explicitly null, which is the same as leaving a String field uninitialized. The other fields
   * initialized to null behave the same way.
   */
  public String accountType = null;
  
  public String ticketType = null;
  
  public String userIp;
  
  public String couponId;
  
  public String partnerId;
  
  public String bizType;
  
  public String chargeType = null;
  
  public String merchantName;
  
  public String productCode = null;
  
  public String issueTime;
  
  public String cardKind = null;
  
  public String serviceType;
  
  public String cardType;
  
  public String channelId;
  
  public String activityCode;
  
  /**
   * Every new instance starts with CNY here. fromApplyOrderRequest overwrites it with the source's
   * currency without any check, so a null currency in the source ends up null here too.
   */
  public String currency = "CNY";
  
  public String rechargeType;
  
  public String extraInfo;
  
  public String applyOrderId;
  
  public String transitMode;
  
  public String transactionType = null;
  
  public String cardCategory;
  
  /**
   * Starts null. fromApplyOrderRequest sets it only when the source's getServiceFee value is
   * non-empty; otherwise it stays null.
   */
  public String logicCardNo = null;
  
  public String transferMode;
  
  public String entrustRequestId;
  
  public String orderNote;
  
  /**
   * Holds the same text as currency's initial value, but currency is initialized with its own
   * literal. Changing this constant alone leaves the default currency unchanged.
   */
  public static final String DEFAULT_CURRENCY = "CNY";
  
  public static final String CODE_ZERO = "0";
  
  public static final String CODE_ONE = "1";
  
  public static final String CODE_TWO = "2";
  
  /**
   * Leaves every field null except currency, which starts as CNY. fromApplyOrderRequest starts
   * from this constructor.
   */
  public TransportServerApplyOrderRequest() {}
  
  /**
   * Arguments go by position: first issuerId, second cplc, third appletAid, fourth scene, fifth
   * deviceModel, sixth seChipManuFacturer. For example, arguments "i", "c", "a", "s", "m", "f"
   * give issuerId "i", cplc "c", appletAid "a", scene "s", deviceModel "m" and seChipManuFacturer
   * "f". The fourth argument lands in scene, not deviceModel, and is stored last.
   */
  public TransportServerApplyOrderRequest(String paramString1, String paramString2, String paramString3, String paramString4, String paramString5, String paramString6) {
    setIssuerId(paramString1);
    setCplc(paramString2);
    setAppletAid(paramString3);
    setDeviceModel(paramString5);
    setSeChipManuFacturer(paramString6);
    this.scene = paramString4;
  }
  
  public String getExtraInfo() {
    return this.extraInfo;
  }
  
  public String getCardCategory() {
    return this.cardCategory;
  }
  
  public String getCardType() {
    return this.cardType;
  }
  
  public String getTicketType() {
    return this.ticketType;
  }
  
  public String getDeviceType() {
    return this.deviceType;
  }
  
  public String getAccountType() {
    return this.accountType;
  }
  
  public String getProductCode() {
    return this.productCode;
  }
  
  public String getTradeNo() {
    return this.tradeNo;
  }
  
  public String getTransitMode() {
    return this.transitMode;
  }
  
  public void setLogicCardNo(String paramString) {
    this.logicCardNo = paramString;
  }
  
  public void setTransactionType(String paramString) {
    this.transactionType = paramString;
  }
  
  public void setChargeType(String paramString) {
    this.chargeType = paramString;
  }
  
  public void setCardKind(String paramString) {
    this.cardKind = paramString;
  }
  
  public void setSeChipVersion(String paramString) {
    this.seChipVersion = paramString;
  }
  
  public void setApplyOrderId(String paramString) {
    this.applyOrderId = paramString;
  }
  
  public void setAppVersion(String paramString) {
    this.appVersion = paramString;
  }
  
  public void setIssueTime(String paramString) {
    this.issueTime = paramString;
  }
  
  public void setAppletVersion(String paramString) {
    this.appletVersion = paramString;
  }
  
  public void setMerchantName(String paramString) {
    this.merchantName = paramString;
  }
  
  public void setOperatorId(String paramString) {
    this.operatorId = paramString;
  }
  
  public void setCardNo(String paramString) {
    this.cardNo = paramString;
  }
  
  public void setBizType(String paramString) {
    this.bizType = paramString;
  }
  
  public void setOrderNote(String paramString) {
    this.orderNote = paramString;
  }
  
  public void setServiceType(String paramString) {
    this.serviceType = paramString;
  }
  
  public void setFeeAmount(String paramString) {
    this.feeAmount = paramString;
  }
  
  public String getLogicCardNo() {
    return this.logicCardNo;
  }
  
  public void setChannelId(String paramString) {
    this.channelId = paramString;
  }
  
  public String getTransactionType() {
    return this.transactionType;
  }
  
  public void setTransferMode(String paramString) {
    this.transferMode = paramString;
  }
  
  public String getChargeType() {
    return this.chargeType;
  }
  
  public void setRechargeType(String paramString) {
    this.rechargeType = paramString;
  }
  
  public String getCardKind() {
    return this.cardKind;
  }
  
  public void setExtraInfo(String paramString) {
    this.extraInfo = paramString;
  }
  
  public String getSeChipVersion() {
    return this.seChipVersion;
  }
  
  public String getApplyOrderId() {
    return this.applyOrderId;
  }
  
  public void setCardCategory(String paramString) {
    this.cardCategory = paramString;
  }
  
  public String getAppVersion() {
    return this.appVersion;
  }
  
  public void setCardType(String paramString) {
    this.cardType = paramString;
  }
  
  public String getIssueTime() {
    return this.issueTime;
  }
  
  public void setTicketType(String paramString) {
    this.ticketType = paramString;
  }
  
  public void setDeviceType(String paramString) {
    this.deviceType = paramString;
  }
  
  public void setAccountType(String paramString) {
    this.accountType = paramString;
  }
  
  public String getAppletVersion() {
    return this.appletVersion;
  }
  
  public void setProductCode(String paramString) {
    this.productCode = paramString;
  }
  
  public void setTradeNo(String paramString) {
    this.tradeNo = paramString;
  }
  
  public String getMerchantName() {
    return this.merchantName;
  }
  
  public void setTransitMode(String paramString) {
    this.transitMode = paramString;
  }
  
  public String getOperatorId() {
    return this.operatorId;
  }
  
  public String getCardNo() {
    return this.cardNo;
  }
  
  public String getBizType() {
    return this.bizType;
  }
  
  public String getOrderNote() {
    return this.orderNote;
  }
  
  public String getServiceType() {
    return this.serviceType;
  }
  
  public String getFeeAmount() {
    return this.feeAmount;
  }
  
  public String getChannelId() {
    return this.channelId;
  }
  
  public String getTransferMode() {
    return this.transferMode;
  }
  
  public String getRechargeType() {
    return this.rechargeType;
  }
  
  /**
   * Builds a fresh instance and copies the source into it in two passes. The first pass is forty
   * setter calls that copy unconditionally; the second is a set of guarded copies that run only
   * when the source value is non-empty. The source must not be null, since the first getter call
   * would throw NullPointerException. Unconditional copies replace the defaults even with null, so
   * currency and the fields initialized to null take whatever the source holds.
   */
  public static TransportServerApplyOrderRequest fromApplyOrderRequest(ApplyOrderRequest applyOrderRequest) {
    TransportServerApplyOrderRequest transportServerApplyOrderRequest = new TransportServerApplyOrderRequest();
    // Target and source names differ on most of these lines. Trace a value by the setter each line
    // calls, not by matching names.
    transportServerApplyOrderRequest.setIssuerId(applyOrderRequest.getIssuerId());
    transportServerApplyOrderRequest.setCplc(applyOrderRequest.getCplc());
    transportServerApplyOrderRequest.setAppletAid(applyOrderRequest.getAppletAid());
    transportServerApplyOrderRequest.setDeviceModel(applyOrderRequest.getDeviceModel());
    transportServerApplyOrderRequest.setSeChipManuFacturer(applyOrderRequest.getSeChipManuFacturer());
    transportServerApplyOrderRequest.setScene(applyOrderRequest.getCardNo());
    transportServerApplyOrderRequest.setCardId(applyOrderRequest.getCardId());
    transportServerApplyOrderRequest.setChargeType(applyOrderRequest.getInsuranceFee());
    transportServerApplyOrderRequest.setAccountType(applyOrderRequest.getAppId());
    transportServerApplyOrderRequest.setCardKind(applyOrderRequest.getIssueFee());
    transportServerApplyOrderRequest.setProductCode(applyOrderRequest.getRecipientId());
    transportServerApplyOrderRequest.setDeviceType(applyOrderRequest.getTransactionType());
    transportServerApplyOrderRequest.setTransactionType(applyOrderRequest.getOrderId());
    // Replaces the CNY default unconditionally; a source currency of null or "" is kept as is.
    transportServerApplyOrderRequest.setCurrency(applyOrderRequest.getCurrency());
    // Calls this class's own setPayType, so the value is read back through the overridden
    // getPayType.
    transportServerApplyOrderRequest.setPayType(applyOrderRequest.getPayType());
    transportServerApplyOrderRequest.setPhoneNumber(applyOrderRequest.getPhoneNumber());
    transportServerApplyOrderRequest.setReserved(applyOrderRequest.getReserved());
    transportServerApplyOrderRequest.setUserId(applyOrderRequest.getUserId());
    transportServerApplyOrderRequest.setOperatorId(applyOrderRequest.getProductDesc());
    transportServerApplyOrderRequest.setAppVersion(applyOrderRequest.getMerchantId());
    transportServerApplyOrderRequest.setSeChipVersion(applyOrderRequest.getSeChipVersion());
    transportServerApplyOrderRequest.setSn(applyOrderRequest.getSn());
    transportServerApplyOrderRequest.setPartnerId(applyOrderRequest.getCardSerialNo());
    transportServerApplyOrderRequest.setCouponId(applyOrderRequest.getShopId());
    transportServerApplyOrderRequest.setTransitMode(applyOrderRequest.getChannelId());
    transportServerApplyOrderRequest.setActivityCode(applyOrderRequest.getOutTradeNo());
    transportServerApplyOrderRequest.setFreeCardId(applyOrderRequest.getProductName());
    transportServerApplyOrderRequest.setServiceType(applyOrderRequest.getPaymentMethod());
    transportServerApplyOrderRequest.setBizType(applyOrderRequest.getDiscountAmount());
    transportServerApplyOrderRequest.setAppletVersion(applyOrderRequest.getOrderAmount());
    transportServerApplyOrderRequest.setSource(applyOrderRequest.getTotalAmount());
    transportServerApplyOrderRequest.setIssueTime(applyOrderRequest.getInitialBalance());
    transportServerApplyOrderRequest.setCardType(applyOrderRequest.getOriginalPrice());
    transportServerApplyOrderRequest.setCardCategory(applyOrderRequest.getDiscountAmountRemark());
    transportServerApplyOrderRequest.setChannelId(applyOrderRequest.getOrderExtendInfo());
    transportServerApplyOrderRequest.setTransferMode(applyOrderRequest.getCardTypeCode());
    transportServerApplyOrderRequest.setUserIp(applyOrderRequest.getRemark());
    transportServerApplyOrderRequest.setRechargeType(applyOrderRequest.getSubject());
    transportServerApplyOrderRequest.setExtraInfo(applyOrderRequest.getNotifyUrl3());
    transportServerApplyOrderRequest.setEntrustRequestId(applyOrderRequest.getSign());
    // TextUtils.isEmpty counts both null and "" as empty. merchantName and orderNote are set only
    // when the ticket count is non-empty. Inside that branch, orderNote is copied even if the
    // source extra info is empty, while tradeNo and feeAmount each also need their own source
    // value to be non-empty. Example: ticket count "2", device id "" and card owner id "p" give
    // merchantName "2", tradeNo null and feeAmount "p".
    if (!TextUtils.isEmpty(applyOrderRequest.getTicketCount())) {
      transportServerApplyOrderRequest.setMerchantName(applyOrderRequest.getTicketCount());
      transportServerApplyOrderRequest.setOrderNote(applyOrderRequest.getExtraInfo());
      if (!TextUtils.isEmpty(applyOrderRequest.getDeviceId4()))
        transportServerApplyOrderRequest.setTradeNo(applyOrderRequest.getDeviceId4()); 
      if (!TextUtils.isEmpty(applyOrderRequest.getCardOwnerId()))
        transportServerApplyOrderRequest.setFeeAmount(applyOrderRequest.getCardOwnerId()); 
    } 
    // These two checks use StringUtil.isEmpty with true instead of TextUtils.isEmpty, so what
    // counts as empty here follows that helper. When the test reports empty, applyOrderId and
    // cardNo stay null.
    if (!StringUtil.isEmpty(applyOrderRequest.getMchOrderId(), true))
      transportServerApplyOrderRequest.setApplyOrderId(applyOrderRequest.getMchOrderId()); 
    if (!StringUtil.isEmpty(applyOrderRequest.getMobileNo(), true))
      transportServerApplyOrderRequest.setCardNo(applyOrderRequest.getMobileNo()); 
    // Each of the last three copies runs only for a non-null, non-empty value; otherwise subType,
    // logicCardNo and ticketType stay null. No guarded field is set in the unconditional pass, so
    // skipping a guarded copy never erases a value written earlier.
    if (!TextUtils.isEmpty(applyOrderRequest.getBusinessType()))
      transportServerApplyOrderRequest.setSubType(applyOrderRequest.getBusinessType()); 
    if (!TextUtils.isEmpty(applyOrderRequest.getServiceFee()))
      transportServerApplyOrderRequest.setLogicCardNo(applyOrderRequest.getServiceFee()); 
    if (!TextUtils.isEmpty(applyOrderRequest.getPayerId()))
      transportServerApplyOrderRequest.setTicketType(applyOrderRequest.getPayerId()); 
    return transportServerApplyOrderRequest;
  }
  
  public void setActivityCode(String paramString) {
    this.activityCode = paramString;
  }
  
  public void setCouponId(String paramString) {
    this.couponId = paramString;
  }
  
  public void setCurrency(String paramString) {
    this.currency = paramString;
  }
  
  public void setEntrustRequestId(String paramString) {
    this.entrustRequestId = paramString;
  }
  
  public void setFreeCardId(String paramString) {
    this.freeCardId = paramString;
  }
  
  public void setPartnerId(String paramString) {
    this.partnerId = paramString;
  }
  
  public void setScene(String paramString) {
    this.scene = paramString;
  }
  
  public void setSource(String paramString) {
    this.source = paramString;
  }
  
  public void setSubType(String paramString) {
    this.subType = paramString;
  }
  
  public void setUserIp(String paramString) {
    this.userIp = paramString;
  }
  
  public String getActivityCode() {
    return this.activityCode;
  }
  
  public String getCouponId() {
    return this.couponId;
  }
  
  public String getCurrency() {
    return this.currency;
  }
  
  public String getEntrustRequestId() {
    return this.entrustRequestId;
  }
  
  public String getFreeCardId() {
    return this.freeCardId;
  }
  
  public String getPartnerId() {
    return this.partnerId;
  }
  
  public String getScene() {
    return this.scene;
  }
  
  public String getSource() {
    return this.source;
  }
  
  public String getSubType() {
    return this.subType;
  }
  
  public String getUserIp() {
    return this.userIp;
  }

    /** Held here because the base request has no setter for it; getPayType reads this one. */
    public String payType;

    @Override
    public String getPayType() {
        return this.payType;
    }

    /**
     * Writes only this class's payType field. fromApplyOrderRequest calls it with the source pay
     * type.
     */
    public void setPayType(String payType) {
        this.payType = payType;
    }
}
