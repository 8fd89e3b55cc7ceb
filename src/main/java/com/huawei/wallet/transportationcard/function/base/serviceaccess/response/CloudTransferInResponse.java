/*
 * Response holding signData, source, cardNo and logicCardNo strings beyond BaseResponse. It is
 * declared as a FaceAndLogicNumApi, so code working through that interface can use it. Each getter
 * returns the stored string unchanged, and each value stays null until its setter runs.
 */
package com.huawei.wallet.transportationcard.function.base.serviceaccess.response;

import com.huawei.nfc.carrera.logic.spi.serveraccess.response.BaseResponse;
import com.huawei.nfc.carrera.server.card.FaceAndLogicNumApi;

public class CloudTransferInResponse extends BaseResponse implements FaceAndLogicNumApi {
  public String signData;
  
  public String source;
  
  public String cardNo;
  
  public String logicCardNo;
  
  public String getCardNo() {
    return this.cardNo;
  }
  
  public String getLogicCardNo() {
    return this.logicCardNo;
  }
  
  public String getSignData() {
    return this.signData;
  }
  
  public String getSource() {
    return this.source;
  }
  
  public void setCardNo(String paramString) {
    this.cardNo = paramString;
  }
  
  public void setLogicCardNo(String paramString) {
    this.logicCardNo = paramString;
  }
  
  public void setSignData(String paramString) {
    this.signData = paramString;
  }
  
  public void setSource(String paramString) {
    this.source = paramString;
  }
}
