/*
 * Holds a list of Transactions records and five strings beyond CardServerBaseResponse. All fields
 * are private and reached through plain getters and setters, with no checks or copying.
 */
package com.huawei.wallet.transportationcard.function.base.serviceaccess.response;

import com.huawei.nfc.carrera.server.card.model.Transactions;
import com.huawei.nfc.carrera.server.card.response.CardServerBaseResponse;
import com.huawei.wallet.proguard.KeepNotProguard;

import java.util.List;

@KeepNotProguard
public class ApplyNoPrepayCardResponse extends CardServerBaseResponse {
  /**
   * Null until setRecords runs. getRecords hands back the same list object, so a caller's changes
   * to that list show up in this response.
   */
  private List<Transactions> records;
  
  private String prepayCardToken;
  
  private String entrustRequestId;
  
  private String mercWithHoldStr;
  
  private String logicCardNo;
  
  private String preSignNo;
  
  public String getEntrustRequestId() {
    return this.entrustRequestId;
  }
  
  public String getLogicCardNo() {
    return this.logicCardNo;
  }
  
  public String getMercWithHoldStr() {
    return this.mercWithHoldStr;
  }
  
  public String getPreSignNo() {
    return this.preSignNo;
  }
  
  public String getPrepayCardToken() {
    return this.prepayCardToken;
  }
  
  public List<Transactions> getRecords() {
    return this.records;
  }
  
  public void setEntrustRequestId(String paramString) {
    this.entrustRequestId = paramString;
  }
  
  public void setLogicCardNo(String paramString) {
    this.logicCardNo = paramString;
  }
  
  public void setMercWithHoldStr(String paramString) {
    this.mercWithHoldStr = paramString;
  }
  
  public void setPreSignNo(String paramString) {
    this.preSignNo = paramString;
  }
  
  public void setPrepayCardToken(String paramString) {
    this.prepayCardToken = paramString;
  }
  
  public void setRecords(List<Transactions> paramList) {
    this.records = paramList;
  }
}
