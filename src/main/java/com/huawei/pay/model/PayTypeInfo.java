/*
 * Holds one payment option that Gson maps to and from JSON: its pay type, the bank and issuer
 * behind it, a description, seven free extension strings, and two flags for whether it may be used
 * and whether it is the current choice. All state sits in private fields. Gson reads and writes
 * those fields directly under their own names, except valid, which it maps to the key isValid.
 * Callers reach the fields only through the getters and setters.
 */
package com.huawei.pay.model;

import com.google.gson.annotations.SerializedName;
import com.huawei.wallet.proguard.KeepNotProguard;

@KeepNotProguard
public class PayTypeInfo
{
  /**
   * Type and channel values are plain strings. BANKCARD_TYPE and NFC_CHANNEL share the value
   * BANKCARD, so a string check alone cannot tell which of the two was meant.
   */
  public static final String BANKCARD_TYPE = "BANKCARD";
  public static final String COIN_TYPE = "COIN";
  public static final String MFUND_TYPE = "MFUND";
  public static final String NFC_CHANNEL = "BANKCARD";
  public static final String ONLINE_CHANNEL = "ONLINE";
  public static final String QRCODE_CHANNEL = "QRCODE";
  /**
   * Both booleans start false by Java default, so an option is neither usable nor selected until a
   * setter or Gson sets it.
   */
  private boolean able;
  private String bankId;
  private String desc;
  private String extend1;
  private String extend2;
  private String extend3;
  private String extend4;
  private String extend5;
  private String extend6;
  private String extend7;
  private String issuerId;
  private String payType;
  private boolean selected;

  /**
   * Gson reads and writes this field under the JSON key isValid. It stays a String, so callers
   * compare its text rather than test a boolean, and it is null when the key is absent.
   */
  @SerializedName("isValid")
  private String valid;

  public String getBankId()
  {
    return this.bankId;
  }

  public String getDesc()
  {
    return this.desc;
  }

  public String getExtend1()
  {
    return this.extend1;
  }

  public String getExtend2()
  {
    return this.extend2;
  }

  public String getExtend3()
  {
    return this.extend3;
  }

  public String getExtend4()
  {
    return this.extend4;
  }

  public String getExtend5()
  {
    return this.extend5;
  }

  public String getExtend6()
  {
    return this.extend6;
  }

  public String getExtend7()
  {
    return this.extend7;
  }

  public String getIssuerId()
  {
    return this.issuerId;
  }

  public String getPayType()
  {
    return this.payType;
  }

  public String getValid()
  {
    return this.valid;
  }

  public boolean isAble()
  {
    return this.able;
  }

  public boolean isSelected()
  {
    return this.selected;
  }

  public void setAble(boolean able)
  {
    this.able = able;
  }

  public void setBankId(String bankId)
  {
    this.bankId = bankId;
  }

  public void setDesc(String desc)
  {
    this.desc = desc;
  }

  public void setExtend1(String extend1)
  {
    this.extend1 = extend1;
  }

  public void setExtend2(String extend2)
  {
    this.extend2 = extend2;
  }

  public void setExtend3(String extend3)
  {
    this.extend3 = extend3;
  }

  public void setExtend4(String extend4)
  {
    this.extend4 = extend4;
  }

  public void setExtend5(String extend5)
  {
    this.extend5 = extend5;
  }

  public void setExtend6(String extend6)
  {
    this.extend6 = extend6;
  }

  public void setExtend7(String extend7)
  {
    this.extend7 = extend7;
  }

  public void setIssuerId(String issuerId)
  {
    this.issuerId = issuerId;
  }

  public void setPayType(String payType)
  {
    this.payType = payType;
  }

  public void setSelected(boolean selected)
  {
    this.selected = selected;
  }

  public void setValid(String valid)
  {
    this.valid = valid;
  }
}
