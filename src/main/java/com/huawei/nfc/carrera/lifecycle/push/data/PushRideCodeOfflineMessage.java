/*
 * Holds a QR code string together with a userId and an accountId. qrCode is a public field, while
 * the other two are private and reached only through their accessors.
 */
package com.huawei.nfc.carrera.lifecycle.push.data;

public class PushRideCodeOfflineMessage
{
  /**
   * USER_ID matches the userId field. accountId and qrCode have no key constant here.
   */
  public static final String USER_ID = "userId";
  public static final String UN_ACTIVE_QRCODE = "unActiveQrcode";
  public String qrCode;
  
  public String getQrCode()
  {
    return this.qrCode;
  }
  
  public void setQrCode(String qrCode)
  {
    this.qrCode = qrCode;
  }

    /**
     * Both fields start as null and are only stored and returned, never checked.
     */
    private String userId;
    private String accountId;

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setAccountId(String accountId) {
        this.accountId = accountId;
    }

    public String getUserId() {
        return this.userId;
    }

    public String getAccountId() {
        return this.accountId;
    }
}
