/*
 * Holds the values of one push message as four strings: cplc, sign, source and uid. Each can be
 * read or written either directly, since the fields are public, or through the matching getter and
 * setter.
 */
package com.huawei.nfc.carrera.lifecycle.push.data;

public class PushNullifyAccountMessage
{
  /**
   * DEL_ACCOUNT_TYPE is the only constant whose value names no field. UID, CPLC, SIGN and SOURCE
   * each equal the exact name of a field below.
   */
  public static final String DEL_ACCOUNT_TYPE = "delaccount";
  public static final String UID = "uid";
  public static final String CPLC = "cplc";
  public static final String SIGN = "sign";
  public static final String SOURCE = "source";
  /**
   * Nothing here checks or defaults these fields, so each stays null until it is set.
   */
  public String cplc;
  public String sign;
  public String source;
  public String uid;
  
  public String getCplc()
  {
    return this.cplc;
  }
  
  public String getSign()
  {
    return this.sign;
  }
  
  public String getSource()
  {
    return this.source;
  }
  
  public String getUid()
  {
    return this.uid;
  }
  
  public void setCplc(String cplc)
  {
    this.cplc = cplc;
  }
  
  public void setSign(String sign)
  {
    this.sign = sign;
  }
  
  public void setSource(String source)
  {
    this.source = source;
  }
  
  public void setUid(String uid)
  {
    this.uid = uid;
  }
}
