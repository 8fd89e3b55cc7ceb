/*
 * Response holding an activation flag and signed data on top of BaseResponse. activated starts as
 * true, so it reads true until something writes false to it.
 */
package com.huawei.wallet.transportationcard.function.base.serviceaccess.response;

import com.huawei.nfc.carrera.logic.spi.serveraccess.response.BaseResponse;

public class ActivatedResponse extends BaseResponse {
  public boolean activated = true;
  
  public String signData;
  
  public boolean isActivated() {
    return this.activated;
  }
  
  public void setActivated(boolean paramBoolean) {
    this.activated = paramBoolean;
  }
  
  public String getSignData() {
    return this.signData;
  }
  
  public void setSignData(String paramString) {
    this.signData = paramString;
  }
}
