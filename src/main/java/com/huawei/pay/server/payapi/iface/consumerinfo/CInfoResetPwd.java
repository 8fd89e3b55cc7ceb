/*
 * Carries a pay-password reset request: mobile, old and new password, user id, ID number, card
 * expiry, card number and an authorization code, on top of the device and session data in
 * ConsumerInfoBase. Each setter stores its argument as given, with no emptiness check, so a null
 * or empty value overwrites what was set before.
 */
package com.huawei.pay.server.payapi.iface.consumerinfo;

public class CInfoResetPwd extends ConsumerInfoBase
{

  /**
   * Labels for the two verification paths; IConsumerInfoFace offers resetPwdWithSms and
   * resetPwdWithAuth, and both take this class.
   */
  public static final String VERIFY_SMS = "SMS";
  public static final String VERIFY_AUTH = "AUTH";
  /**
   * MSISDN
   */
  public String mobile;
  /**
   * 旧密码
   */
  public String oldPassword;
  /**
   * 新密码
   */
  public String newPassword;
  /**
   * 用户ID
   */
  public String userId;
  /**
   * 证件号码
   */
  public String idNumber;
  /**
   * 卡片有效期
   */
  public String cardExpiry;
  /**
   * 卡号
   */
  public String cardNo;
  /**
   * 授权码
   */
  public String authCode;

  public void setAuthCode(String authCode)
  {
    this.authCode = authCode;
  }

  public void setMobile(String mobile)
  {
    this.mobile = mobile;
  }

  public void setOldPassword(String oldPassword)
  {
    this.oldPassword = oldPassword;
  }

  public void setNewPassword(String newPassword)
  {
    this.newPassword = newPassword;
  }

  public String getCardNo() {
    return this.cardNo;
  }

  public String getCardExpiry() {
    return this.cardExpiry;
  }

  public String getIdNumber() {
    return this.idNumber;
  }

  public String getAuthCode() {
    return this.authCode;
  }

  public void setUserId(String userId) {
    this.userId = userId;
  }

  public String getMobile() {
    return this.mobile;
  }

  public String getOldPassword() {
    return this.oldPassword;
  }

  public String getNewPassword() {
    return this.newPassword;
  }

  /**
   * Overrides the base getUserId, which reads accountId; here the value comes from this class's
   * own userId field, written by the setUserId above.
   */
  public String getUserId() {
    return this.userId;
  }

  public void setCardNo(String cardNo) {
    this.cardNo = cardNo; }

  public void setCardExpiry(String cardExpiry)
  {
    this.cardExpiry = cardExpiry;
  }

  public void setIdNumber(String idNumber)
  {
    this.idNumber = idNumber;
  }

  private static final long serialVersionUID = -3021395254167828652L;
}
