/*
 * Carries the four add-card fields on top of the base request's fields. Setters store values as
 * given, and AddPrivateCardTask leaves out of the JSON body any field that StringUtil reports
 * empty.
 */
package com.huawei.wallet.pass.oversea.loyalty.server.request;

import com.huawei.server.uniwallet.request.BaseLibCardServerBaseRequest;

public class AddPrivateCardRequest extends BaseLibCardServerBaseRequest
{
  private String data;
  /**
   * OverseaPassTaskServer always sets this to "1"; it is sent under "operType".
   */
  private String operType;
  /**
   * Sent in the JSON under the key "issuerId".
   */
  private String passIssuerId;
  private String pushToken;

  public String getData()
  {
    return this.data;
  }

  public String getOperType()
  {
    return this.operType;
  }

  public String getPassIssuerId()
  {
    return this.passIssuerId;
  }

  public String getPushToken()
  {
    return this.pushToken;
  }

  public void setData(String paramString)
  {
    this.data = paramString;
  }

  public void setOperType(String paramString)
  {
    this.operType = paramString;
  }

  public void setPassIssuerId(String paramString)
  {
    this.passIssuerId = paramString;
  }

  public void setPushToken(String paramString)
  {
    this.pushToken = paramString;
  }
}
