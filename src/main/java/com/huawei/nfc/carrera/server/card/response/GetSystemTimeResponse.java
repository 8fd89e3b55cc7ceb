/*
 * Extends ServerAccessBaseResponse with a numeric systemTime and a text timeString; they are
 * separate fields, and setting one leaves the other unchanged.
 */
package com.huawei.nfc.carrera.server.card.response;

public class GetSystemTimeResponse
  extends ServerAccessBaseResponse
{
  public long systemTime;
  public String timeString;

  public long getSystemTime()
  {
    return this.systemTime;
  }

  public String getTimeString()
  {
    return this.timeString;
  }

  public void setSystemTime(long paramLong)
  {
    this.systemTime = paramLong;
  }

  public void setTimeString(String paramString)
  {
    this.timeString = paramString;
  }
}
