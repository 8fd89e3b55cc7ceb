/*
 * Base class for parsed responses: subclasses fill their fields from the body and header map in
 * parseResponse, while the response code and return code are stored here.
 */
package com.huawei.wallet.jssdk.service.http.bean;

import java.util.Map;

public abstract class ResponseBean
{
  private int rtnCode;
  /**
   * Starts at -1 until setResponseCode is called, while rtnCode starts at 0.
   */
  private int responseCode = -1;

  public String[] getHeaders()
  {
    return new String[0];
  }

  public int getResponseCode()
  {
    return this.responseCode;
  }

  public int getRtnCode()
  {
    return this.rtnCode;
  }

  public abstract void parseResponse(String response, Map<String, String> headers);

  public void setResponseCode(int responseCode)
  {
    this.responseCode = responseCode;
  }

  public void setRtnCode(int rtnCode)
  {
    this.rtnCode = rtnCode;
  }
}
