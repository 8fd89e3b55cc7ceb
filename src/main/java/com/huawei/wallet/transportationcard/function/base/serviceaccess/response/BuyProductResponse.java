/*
 * Response carrying an APDU count, an enabled flag and a next-step string beyond
 * ServerAccessBaseResponse. apduCount and nextStep are bound to JSON keys of the same names
 * through Gson's SerializedName.
 */
package com.huawei.wallet.transportationcard.function.base.serviceaccess.response;

import com.google.gson.annotations.SerializedName;
import com.huawei.nfc.carrera.server.card.response.ServerAccessBaseResponse;

public class BuyProductResponse extends ServerAccessBaseResponse {
  @SerializedName("apduCount")
  private int apduCount;
  
  /**
   * Starts as true; it becomes false only when setEnabled(false) runs or the public field is
   * written directly.
   */
  public boolean enabled = true;
  
  @SerializedName("nextStep")
  private String nextStep;
  
  public int getApduCount() {
    return this.apduCount;
  }
  
  public boolean isEnabled() {
    return this.enabled;
  }
  
  public void setApduCount(int paramInt) {
    this.apduCount = paramInt;
  }
  
  public void setEnabled(boolean paramBoolean) {
    this.enabled = paramBoolean;
  }
  
  public String getNextStep() {
    return this.nextStep;
  }
  
  public void setNextStep(String paramString) {
    this.nextStep = paramString;
  }
}
