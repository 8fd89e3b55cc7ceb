/*
 * Collects the outcome of one channel attempt for reporting: the channel and bank, the order,
 * start and end times, whether it succeeded or was served from cache, an error code and a result
 * description. The fields are public and mirrored by getters and setters without checks. The
 * constants give the string values for channel type, report flag and report state.
 */
package com.huawei.pay.model;

public class ShiftCaChannelReport
{
  /**
   * Codes are strings, so they must be compared with equals; for example, "001" and "1" are
   * different values.
   */
  public static final String CHANNEL_TYPE_001 = "001";
  public static final String CHANNEL_TYPE_002 = "002";
  public static final String REPORT_FLAG_1 = "1";
  public static final String REPORT_STATE_0 = "0";
  public static final String REPORT_STATE_1 = "1";
  public static final String REPORT_STATE_2 = "2";
  public static final String UID_PREFIX = "uid_";
  public String appVersion;
  public String bankId;
  /**
   * cacheHit and success default to false, so an untouched report reads as a failed attempt
   * without cache use.
   */
  public boolean cacheHit;
  public String channelId;
  /**
   * Times are kept as strings in whatever format the caller writes.
   */
  public String endTime;
  public String errorCode;
  public String orderId;
  public String resultDesc;
  public String startTime;
  public boolean success;

  public String getAppVersion()
  {
    return this.appVersion;
  }

  public String getBankId()
  {
    return this.bankId;
  }

  public String getChannelId()
  {
    return this.channelId;
  }

  public String getEndTime()
  {
    return this.endTime;
  }

  public String getErrorCode()
  {
    return this.errorCode;
  }

  public String getOrderId()
  {
    return this.orderId;
  }

  public String getResultDesc()
  {
    return this.resultDesc;
  }

  public String getStartTime()
  {
    return this.startTime;
  }

  public boolean isCacheHit()
  {
    return this.cacheHit;
  }

  public boolean isSuccess()
  {
    return this.success;
  }

  public void setAppVersion(String appVersion)
  {
    this.appVersion = appVersion;
  }

  public void setBankId(String bankId)
  {
    this.bankId = bankId;
  }

  public void setCacheHit(boolean cacheHit)
  {
    this.cacheHit = cacheHit;
  }

  public void setChannelId(String channelId)
  {
    this.channelId = channelId;
  }

  public void setEndTime(String endTime)
  {
    this.endTime = endTime;
  }

  public void setErrorCode(String errorCode)
  {
    this.errorCode = errorCode;
  }

  public void setOrderId(String orderId)
  {
    this.orderId = orderId;
  }

  public void setResultDesc(String resultDesc)
  {
    this.resultDesc = resultDesc;
  }

  public void setStartTime(String startTime)
  {
    this.startTime = startTime;
  }

  public void setSuccess(boolean success)
  {
    this.success = success;
  }
}
