/*
 * Parsed reply of the get.user.authinfo call: the auth code when the return code is 0, or error
 * details that GetUserAuthInfoTask sets otherwise.
 */
package com.huawei.wallet.nfc.bankcard.sfimplode.response;

import com.huawei.nfc.carrera.logic.spi.serveraccess.model.ErrorInfo;
import com.huawei.nfc.carrera.server.card.response.CardServerBaseResponse;

public class GetUserAuthInfoResponse
  extends CardServerBaseResponse
{
  /**
   * Copied from the reply's authCode key.
   */
  public String authCode;
  public ErrorInfo errorInfo;

  public String getAuthCode()
  {
    return this.authCode;
  }

  @Override
  public ErrorInfo getErrorInfo()
  {
    return this.errorInfo;
  }

  public void setAuthCode(String paramString)
  {
    this.authCode = paramString;
  }

  @Override
  public void setErrorInfo(ErrorInfo paramErrorInfo)
  {
    this.errorInfo = paramErrorInfo;
  }
}
