/*
 * Holds the values of a transfer-out call: inherited request fields plus card, order, amount,
 * refund and device strings, all kept as plain text with no parsing or checks. Callers build it
 * through the eight-argument constructor and then fill the remaining fields through setters before
 * passing it on.
 */
package com.huawei.wallet.transportationcard.function.base.serviceaccess.request;

import com.huawei.nfc.carrera.logic.spi.serveraccess.request.BaseRequest;

/**
 * Transfer-out request. The constructor fills the values held by BaseRequest, cardId and balance.
 */
public class TransferOutRequest extends BaseRequest {
  public String outOrderId;
  
  /**
   * Written by setDeviceId4 and read by getDeviceId7; these are the only accessors that touch it.
   */
  public String deviceId5;
  
  public String logicCardNo;
  
  public String cardId;
  
  public String transferId;
  
  /**
   * Kept as a string, like balance, so no numeric format is enforced here; a value such as "abc"
   * is stored exactly as given.
   */
  public String amount;
  
  public String extraInfo;
  
  public String balance;
  
  public String refundType;
  
  public String accountType;
  
  public String appCode;
  
  public String deviceInfo;
  
  /**
   * Arguments map to values one to one by position. Every field not passed in, such as amount,
   * transferId, logicCardNo and refundType, stays null until its setter runs. cardId and balance
   * are assigned directly, which leaves them exactly as setCardId and setBalance would.
   */
  public TransferOutRequest(String orderId, String issuerId, String cplc, String appletAid, String seChipManuFacturer, String deviceModel, String cardId, String balance) {
    setOrderId(orderId);
    setIssuerId(issuerId);
    setCplc(cplc);
    setAppletAid(appletAid);
    setSeChipManuFacturer(seChipManuFacturer);
    setDeviceModel(deviceModel);
    this.cardId = cardId;
    this.balance = balance;
  }
  
  public String getRefundType() {
    return this.refundType;
  }
  
  public void setRefundType(String paramString) {
    this.refundType = paramString;
  }
  
  public String getAccountType() {
    return this.accountType;
  }
  
  public void setAccountType(String paramString) {
    this.accountType = paramString;
  }
  
  public String getAppCode() {
    return this.appCode;
  }
  
  public void setAppCode(String paramString) {
    this.appCode = paramString;
  }
  
  public String getDeviceInfo() {
    return this.deviceInfo;
  }
  
  public void setDeviceInfo(String paramString) {
    this.deviceInfo = paramString;
  }
  
  public String getLogicCardNo() {
    return this.logicCardNo;
  }
  
  public String getDeviceId7() {
    return this.deviceId5;
  }
  
  public String getAmount() {
    return this.amount;
  }
  
  public String getOutOrderId() {
    return this.outOrderId;
  }
  
  public String getCardId() {
    return this.cardId;
  }
  
  public String getTransferId() {
    return this.transferId;
  }
  
  public String getExtraInfo() {
    return this.extraInfo;
  }
  
  public String getBalance() {
    return this.balance;
  }
  
  public void setLogicCardNo(String paramString) {
    this.logicCardNo = paramString;
  }
  
  public void setDeviceId4(String paramString) {
    this.deviceId5 = paramString;
  }
  
  public void setAmount(String paramString) {
    this.amount = paramString;
  }
  
  public void setOutOrderId(String paramString) {
    this.outOrderId = paramString;
  }
  
  public void setCardId(String paramString) {
    this.cardId = paramString;
  }
  
  public void setTransferId(String paramString) {
    this.transferId = paramString;
  }
  
  public void setExtraInfo(String paramString) {
    this.extraInfo = paramString;
  }
  
  public void setBalance(String paramString) {
    this.balance = paramString;
  }
}
