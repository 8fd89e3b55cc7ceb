/*
 * Base for this package's consumer-info requests, holding the device, session, service, channel,
 * account, token and site data they share, plus a result code and a retry flag. It is Serializable
 * and Cloneable; clone is a shallow field copy, and subclasses with mutable members such as lists
 * deep-copy them on top of it. deviceId is guarded against empty input: the two-argument
 * constructor and setDeviceId keep the earlier value when given null or empty text, so neither can
 * clear a device id once it is set.
 */
package com.huawei.pay.server.payapi.iface.consumerinfo;

import android.text.TextUtils;

import java.io.Serializable;

public abstract class ConsumerInfoBase implements Serializable, Cloneable
{
  private static final long serialVersionUID = -7133687401509186429L;

    /**
     * 设备ID
     */
    public String deviceId;

    /**
     * session ID
     */
    public String sessionId;

    /**
     * 服务ID
     */
    public String serviceId;
    public int resultCode;

    public String channel;

    /**
     * retry and needEncrypt both default to false until they are set.
     */
    public boolean retry = false;

    public String accountId;

    /**
     * Whether newPwd still has to be encrypted before it is compared or sent.
     */
    public boolean needEncrypt = false;

    public ConsumerInfoBase()
  {
  }

  public ConsumerInfoBase(String sessionId)
  {
    this.sessionId = sessionId;
  }

  /**
   * Parameter order is deviceId, then sessionId; sessionId is stored even when it is null or
   * empty.
   */
  public ConsumerInfoBase(String deviceId, String sessionId)
  {
    if (!TextUtils.isEmpty(deviceId))
    {
      this.deviceId = deviceId;
    }
    this.sessionId = sessionId;
  }

  /**
   * Narrows the return type so subclasses get a ConsumerInfoBase from super.clone(); fields are
   * copied by reference, not duplicated.
   */
  @Override
  public ConsumerInfoBase clone() throws CloneNotSupportedException
  {
    return (ConsumerInfoBase)super.clone();
  }

  public String getSessionId()
  {
    return this.sessionId;
  }

  public String getDeviceId()
  {
    return this.deviceId;
  }

  public String getServiceId()
  {
    return this.serviceId;
  }



  public int getResultCode()
  {
    return this.resultCode;
  }

  public String getChannel()
  {
    return this.channel;
  }

  public boolean isRetry() {
    return this.retry;
  }

  public void setSessionId(String sessionId)
  {
    this.sessionId = sessionId;
  }

  public void setDeviceId(String deviceId)
  {
    if (!TextUtils.isEmpty(deviceId))
    {
      this.deviceId = deviceId;
    }
  }

  public void setRetry(boolean retry) {
    this.retry = retry;
  }

  public void setServiceId(String serviceId)
  {
    this.serviceId = serviceId;
  }

  public void setResultCode(int resultCode)
  {
    this.resultCode = resultCode;
  }

  public void setChannel(String channel) {
    this.channel = channel;
  }

  /** The new password's first entry (deviceId, the new_pwd that ParamsEncryptUtil guards), handed to the screen that confirms it. */
  public String getNewPwd() {
    return this.deviceId;
  }

  public boolean isNeedEncrypt() {
    return this.needEncrypt;
  }

  public void setNeedEncrypt(boolean needEncrypt) {
    this.needEncrypt = needEncrypt;
  }

  public String getAccountId() {
    return this.accountId;
  }

  public void setAccountId(String accountId) {
    this.accountId = accountId;
  }

  public void setNewPwd(String newPwd) {
    this.deviceId = newPwd;
  }

    /** The user id that the consumer info's own code sets and reads as a field. */
    public String userId;

    /** The account's user id: the account id. */
    public String getUserId() {
        return accountId;
    }

    public void setUserId(String userId) {
        this.accountId = userId;
    }

    public String serviceToken;

    public String getServiceToken() {
        return serviceToken;
    }

    public void setServiceToken(String serviceToken) {
        this.serviceToken = serviceToken;
    }

    /**
     * An int, so it reads 0 until set.
     */
    public int siteId;

    public int getSiteId() {
        return siteId;
    }

    public void setSiteId(int siteId) {
        this.siteId = siteId;
    }
}
