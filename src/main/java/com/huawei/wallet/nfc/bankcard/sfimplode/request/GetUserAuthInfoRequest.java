/*
 * Data holder for the user auth-info request. GetUserAuthInfoTask copies its four fields into the
 * request body under the keys operation, terminal, appid and authCodeType.
 */
package com.huawei.wallet.nfc.bankcard.sfimplode.request;

import com.huawei.nfc.carrera.server.card.request.CardServerBaseRequest;

public class GetUserAuthInfoRequest
  extends CardServerBaseRequest
{
  public String appId;
  /**
   * Filled either directly or through setBusinessType.
   */
  public String authCodeType;
  /**
   * operation and terminal must not be empty (as StringUtil.isEmpty judges it), or
   * GetUserAuthInfoTask.prepareRequestStr returns null and builds no request.
   */
  public String operation;
  public String terminal;

  public String getAppId()
  {
    return this.appId;
  }

  public String getAuthCodeType()
  {
    return this.authCodeType;
  }

  public void setAppId(String paramString)
  {
    this.appId = paramString;
  }

  public void setAuthCodeType(String paramString)
  {
    this.authCodeType = paramString;
  }

  public String getOperation()
  {
    return this.operation;
  }

  public String getTerminal()
  {
    return this.terminal;
  }

  public void setOperation(String paramString)
  {
    this.operation = paramString;
  }

  /**
   * The business the auth code is asked for; it is sent as the auth code type.
   */
  public void setBusinessType(String paramString)
  {
    setAuthCodeType(paramString);
  }

  public void setTerminal(String paramString)
  {
    this.terminal = paramString;
  }
}
