/*
 * Carries the outcome of a card-binding push: an int result code, an error code and message, and a
 * token id. All four are private fields, reached only through plain getters and setters that do no
 * checks.
 */
package com.huawei.nfc.carrera.lifecycle.push.data;

import com.huawei.wallet.proguard.KeepNotProguard;

@KeepNotProguard
public class PushPetalBindCardResultMsg
{
  /**
   * The value of MSG_TYPE is not the name of any field in this class.
   */
  public static final String MSG_TYPE = "petalBindCardResultPush";
  private String errorCode;
  private String errorMsg;
  /**
   * Because it is a primitive int, a resultCode that was never set reads back as 0, the same as an
   * explicit 0.
   */
  private int resultCode;
  private String tokenId;
  
  public String getErrorCode()
  {
    return this.errorCode;
  }
  
  public String getErrorMsg()
  {
    return this.errorMsg;
  }
  
  public int getResultCode()
  {
    return this.resultCode;
  }
  
  public String getTokenId()
  {
    return this.tokenId;
  }
  
  public void setErrorCode(String errorCode)
  {
    this.errorCode = errorCode;
  }
  
  public void setErrorMsg(String errorMsg)
  {
    this.errorMsg = errorMsg;
  }
  
  public void setResultCode(int resultCode)
  {
    this.resultCode = resultCode;
  }
  
  public void setTokenId(String tokenId)
  {
    this.tokenId = tokenId;
  }
}
