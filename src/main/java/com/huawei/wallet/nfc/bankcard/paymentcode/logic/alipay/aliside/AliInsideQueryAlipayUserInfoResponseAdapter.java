/*
 * Exposes a QueryAlipayUserInfoResponse through the AliInsideResponse interface. It maps the
 * wrapped returnCode to success (0) or retry (3). Its profile getters give "" while no response is
 * set. On failure it builds an AliPaymentCodeResponse. A response must be attached with
 * setResponse before the result is read.
 */
package com.huawei.wallet.nfc.bankcard.paymentcode.logic.alipay.aliside;

import com.huawei.server.uniwallet.response.QueryAlipayUserInfoResponse;
import com.huawei.wallet.nfc.bankcard.paymentcode.logic.alipay.response.AliInsideResponse;
import com.huawei.wallet.nfc.bankcard.paymentcode.logic.alipay.response.AliPaymentCodeResponse;
import com.huawei.wallet.nfc.bankcard.paymentcode.logic.base.PaymentCodeResponse;

public class AliInsideQueryAlipayUserInfoResponseAdapter extends AliInsideResponse
{
  /**
   * Stays null until setResponse. Every accessor except getCode checks for that and falls back to
   * false or "".
   */
  QueryAlipayUserInfoResponse userInfoResponse = null;
  
  public void setResponse(QueryAlipayUserInfoResponse paramQueryAlipayUserInfoResponse)
  {
    this.userInfoResponse = paramQueryAlipayUserInfoResponse;
  }
  
  public boolean isSuccess()
  {
    if (this.userInfoResponse == null) {
      return false;
    }
    return this.userInfoResponse.returnCode == 0;
  }
  
  public boolean isRetry()
  {
    if (this.userInfoResponse == null) {
      return false;
    }
    return this.userInfoResponse.returnCode == 3;
  }
  
  /**
   * Has no null check, so it throws if called before setResponse has stored a response.
   */
  public int getCode()
  {
    return this.userInfoResponse.returnCode;
  }
  
  public String getAliUserInfoUserId()
  {
    if (this.userInfoResponse == null) {
      return "";
    }
    return this.userInfoResponse.getAliUserInfoUserId();
  }
  
  public String getAvatar()
  {
    if (this.userInfoResponse == null) {
      return "";
    }
    return this.userInfoResponse.getAvatar();
  }
  
  public String getEmail()
  {
    if (this.userInfoResponse == null) {
      return "";
    }
    return this.userInfoResponse.getEmail();
  }
  
  public String getMobile()
  {
    if (this.userInfoResponse == null) {
      return "";
    }
    return this.userInfoResponse.getMobile();
  }
  
  public String getNickName()
  {
    if (this.userInfoResponse == null) {
      return "";
    }
    return this.userInfoResponse.getNickName();
  }
  
  /**
   * Returns null on success, so callers get a PaymentCodeResponse only for failures. Return codes
   * -1 and -2 map to 300. Any other failure, including a null response, maps to 201. For example,
   * returnCode 5 gives code 201 with message " getSign: 201".
   */
  public PaymentCodeResponse generateAliPaymentCodeResponse()
  {
    AliPaymentCodeResponse localAliPaymentCodeResponse = null;
    if (!isSuccess())
    {
      int i;
      if ((this.userInfoResponse != null) && ((this.userInfoResponse.getReturnCode() == -1) || (this.userInfoResponse.getReturnCode() == -2))) {
        i = 300;
      } else {
        i = 201;
      }
      localAliPaymentCodeResponse = new AliPaymentCodeResponse(i, " getSign: " + i);
    }
    return localAliPaymentCodeResponse;
  }
  
  public String toString()
  {
    StringBuilder localStringBuilder = new StringBuilder();
    // Only the user id, nickname and avatar go into the text; email and mobile are left out.
    localStringBuilder.append("getAliUserInfoUserid: ").append(getAliUserInfoUserId()).append(", getNickName: ").append(getNickName()).append(", getAvatar: ").append(getAvatar());
    return localStringBuilder.toString();
  }
}
