/*
 * Checked exception carrying the details of a white card failure: a general error code, a
 * service-provider error code, the step where the error happened, an event id and an optional
 * ErrorInfo, each set after construction through its setter.
 */
package com.huawei.wallet.base.whitecard.exception;

import com.huawei.nfc.carrera.logic.spi.serveraccess.model.ErrorInfo;

public class WhiteCardOperatorException extends Exception
{
  private int errorCode;
  private int spErrorCode;
  private String errorHappenStepCode;
  private String eventId;
  private ErrorInfo errorInfo = null;

  public int getErrorCode()
  {
    return this.errorCode;
  }

  public void setErrorCode(int errorCode)
  {
    this.errorCode = errorCode;
  }

  public int getSpErrorCode()
  {
    return this.spErrorCode;
  }

  public void setSpErrorCode(int spErrorCode)
  {
    this.spErrorCode = spErrorCode;
  }

  public String getErrorHappenStepCode()
  {
    return this.errorHappenStepCode;
  }

  public void setErrorHappenStepCode(String errorHappenStepCode)
  {
    this.errorHappenStepCode = errorHappenStepCode;
  }

  /**
   * The message shows only the service-provider code, so an exception whose spErrorCode was never
   * set reports 0.
   */
  public String getMessage()
  {
    return "oriErrorCd : " + this.spErrorCode;
  }

  public String getEventId() {
    return this.eventId;
  }

  public void setEventId(String eventId) {
    this.eventId = eventId;
  }

  public ErrorInfo getErrorInfo()
  {
    return this.errorInfo;
  }

  public void setErrorInfo(ErrorInfo errorInfo)
  {
    this.errorInfo = errorInfo;
  }
}
