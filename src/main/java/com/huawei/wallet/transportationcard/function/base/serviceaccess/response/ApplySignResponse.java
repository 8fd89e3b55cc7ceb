/*
 * Response holding a sign string and a long timeStamp beyond CardServerBaseResponse. timeStamp is
 * 0 until set, and no unit or range is checked.
 */
package com.huawei.wallet.transportationcard.function.base.serviceaccess.response;

import com.huawei.nfc.carrera.server.card.response.CardServerBaseResponse;

public class ApplySignResponse extends CardServerBaseResponse {
  public String sign;
  
  public long timeStamp;
  
  public String getSign() {
    return this.sign;
  }
  
  public long getTimeStamp() {
    return this.timeStamp;
  }
  
  public void setSign(String paramString) {
    this.sign = paramString;
  }
  
  public void setTimeStamp(long paramLong) {
    this.timeStamp = paramLong;
  }
}
