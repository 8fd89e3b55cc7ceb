/*
 * Carries a third-party order and its signature to the card server for verification. The
 * SerializedName annotations fix the JSON keys, so the order data goes out as "thirdOrderData",
 * its signature as "thirdOrderDataSign" and the brand as "cardBrand". Renaming the Java fields
 * does not change the wire format.
 */
package com.huawei.wallet.nfc.bankcard.onlinepay.request;

import com.google.gson.annotations.SerializedName;
import com.huawei.nfc.carrera.server.card.request.CardServerBaseRequest;
import com.huawei.wallet.proguard.KeepNotProguard;

@KeepNotProguard
public class ThirdWapPayVerifyRequest
  extends CardServerBaseRequest
{
  @SerializedName("cardBrand")
  private String cardBrand;
  @SerializedName("thirdOrderDataSign")
  private String signData;
  @SerializedName("thirdOrderData")
  private String sourceContent;
  
  public String getCardBrand()
  {
    return this.cardBrand;
  }
  
  public String getSignData()
  {
    return this.signData;
  }
  
  public String getSourceContent()
  {
    return this.sourceContent;
  }
  
  public void setCardBrand(String cardBrand)
  {
    this.cardBrand = cardBrand;
  }
  
  public void setSignData(String signData)
  {
    this.signData = signData;
  }
  
  public void setSourceContent(String sourceContent)
  {
    this.sourceContent = sourceContent;
  }
}
