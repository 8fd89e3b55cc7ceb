/*
 * Holds four strings from a personalization push: cplc, enrollmentId, token and tokenRefId. They
 * are exposed both as public fields and through accessors that store and return values unchanged.
 */
package com.huawei.nfc.carrera.lifecycle.push.data;

public class PushUMPSPersonalizedMessage
{
  public static final String CPLC = "cplc";
  public static final String ENROLLMENT_ID = "enrollmentId";
  public static final String TOKEN = "token";
  public static final String TOKEN_REF_ID = "tokenRefId";
  /**
   * UPI_PERSONIZED_PUSH matches no field. CPLC, ENROLLMENT_ID, TOKEN and TOKEN_REF_ID each match
   * their fields exactly.
   */
  public static final String UPI_PERSONIZED_PUSH = "UPIpersonizedPush";
  /**
   * None of these fields has a default, so each reads as null until set.
   */
  public String cplc;
  public String enrollmentId;
  public String token;
  public String tokenRefId;
  
  public String getEnrollmentId()
  {
    return this.enrollmentId;
  }
  
  public String getCplc()
  {
    return this.cplc;
  }
  
  public String getTokenRefId()
  {
    return this.tokenRefId;
  }
  
  public String getToken()
  {
    return this.token;
  }
  
  public void setEnrollmentId(String enrollmentId)
  {
    this.enrollmentId = enrollmentId;
  }
  
  public void setCplc(String cplc)
  {
    this.cplc = cplc;
  }
  
  public void setTokenRefId(String tokenRefId)
  {
    this.tokenRefId = tokenRefId;
  }
  
  public void setToken(String token)
  {
    this.token = token;
  }
}
