/*
 * Holds the card server's reply to a signature check: the reply content under the JSON key
 * "orderCheckResult" and its signature under "sign". ThirdWapPayPresenterImpl reads both to check
 * the reply itself before it accepts the result.
 */
package com.huawei.wallet.nfc.bankcard.onlinepay.response;

import com.google.gson.annotations.SerializedName;
import com.huawei.nfc.carrera.server.card.response.CardServerBaseResponse;
import com.huawei.wallet.proguard.KeepNotProguard;

@KeepNotProguard
public class ThirdWapPayVerifyResponse
  extends CardServerBaseResponse
{
  @SerializedName("sign")
  private String resSignData;
  @SerializedName("orderCheckResult")
  private String resSrcContent;
  
  public String getResSignData()
  {
    return this.resSignData;
  }
  
  public String getResSrcContent()
  {
    return this.resSrcContent;
  }
  
  public void setResSignData(String resSignData)
  {
    this.resSignData = resSignData;
  }
  
  public void setResSrcContent(String resSrcContent)
  {
    this.resSrcContent = resSrcContent;
  }
}
