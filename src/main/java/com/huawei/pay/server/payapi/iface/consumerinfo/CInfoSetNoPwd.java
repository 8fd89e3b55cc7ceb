/*
 * Request for the password-free payment setting, carrying a card number, a token and a timestamp
 * besides the device and session id from ConsumerInfoBase.
 */
package com.huawei.pay.server.payapi.iface.consumerinfo;

import android.text.TextUtils;

public class CInfoSetNoPwd extends ConsumerInfoBase
{

  public String cardNo;

  public String token;

  public long timestamp;

  public CInfoSetNoPwd()
  {
  }

  /**
   * Mind the argument order: the base constructor takes deviceId first, so the two ids are passed
   * up in reverse. An empty or null cardNo leaves the field null, while setCardNo stores any
   * value.
   */
  public CInfoSetNoPwd(String cardNo, String token, long timestamp, String sessionId, String deviceId)
  {
    super(deviceId, sessionId);

    if (!TextUtils.isEmpty(cardNo))
    {
      this.cardNo = cardNo;
    }

    this.token = token;
    this.timestamp = timestamp;
  }

  public String getCardNo()
  {
    return cardNo;
  }

  public String getToken()
  {
    return token;
  }

  public long getTimestamp()
  {
    return timestamp;
  }

  public void setCardNo(String cardNo)
  {
    this.cardNo = cardNo;
  }

  public void setToken(String token)
  {
    this.token = token;
  }

  public void setTimestamp(long timestamp)
  {
    this.timestamp = timestamp;
  }

  private static final long serialVersionUID = 7362450524293721231L;
}
