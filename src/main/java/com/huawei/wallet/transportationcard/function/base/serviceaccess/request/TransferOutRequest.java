package com.huawei.wallet.transportationcard.function.base.serviceaccess.request;

import com.huawei.nfc.carrera.logic.spi.serveraccess.request.BaseRequest;

/**
 * Transfer-out request. The constructor fills only outOrderId, deviceId5 and the values held by
 * BaseRequest. logicCardNo, cardId, transferId, amount, extraInfo and balance stay null until
 * their setters run.
 */
public class TransferOutRequest extends BaseRequest {
  public String outOrderId;
  
  public String deviceId5;
  
  public String logicCardNo;
  
  public String cardId;
  
  public String transferId;
  
  public String amount;
  
  public String extraInfo;
  
  public String balance;
  
  /**
   * Argument order matters because all eight are plain strings. The first becomes outOrderId, the
   * eighth becomes deviceId5, and the second to seventh go to session id, access token, order
   * number, aid, applet id and pin code.
   */
  public TransferOutRequest(String paramString1, String paramString2, String paramString3, String paramString4, String paramString5, String paramString6, String paramString7, String paramString8) {
    this.outOrderId = paramString1;
    this.deviceId5 = paramString8;
    setSessionId(paramString2);
    setAccessToken(paramString3);
    setOrderNo(paramString4);
    setAid(paramString5);
    setAppletId(paramString6);
    setPinCode(paramString7);
  }
  
  public String getLogicCardNo() {
    return this.logicCardNo;
  }
  
  /**
   * Returns deviceId5, the same field that setDeviceId4 writes.
   */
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
