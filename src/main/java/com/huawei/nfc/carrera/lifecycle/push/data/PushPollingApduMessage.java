/*
 * Holds the six string fields of a polling push: aid, businessId, businessType, cplc, event and
 * issuerId. Next to them are string constants, some of which spell the key names and some of which
 * spell other values. The fields are public and also have plain accessors that do no validation.
 */
package com.huawei.nfc.carrera.lifecycle.push.data;

public class PushPollingApduMessage
{
  /**
   * BACKUP and ASYNC_APDU_PUSH_TYPE hold values that match no field name, unlike BUSINESS_ID, AID,
   * BUSINESS_TYPE, CPLC and EVENT.
   */
  public static final String BACKUP = "backup";
  public static final String BUSINESS_ID = "businessId";
  public static final String ASYNC_APDU_PUSH_TYPE = "asyncApduPush";
  public static final String AID = "aid";
  public static final String BUSINESS_TYPE = "businessType";
  public static final String CPLC = "cplc";
  public static final String EVENT = "event";
  /**
   * The value is all lower-case "issuerid", while the field is issuerId. An exact, case-sensitive
   * comparison of the two strings does not match.
   */
  public static final String ISSUER_ID = "issuerid";
  public String aid;
  public String businessId;
  public String businessType;
  public String cplc;
  public String event;
  public String issuerId;
  /**
   * None of these six constant values is a field name. The event and businessType fields are plain
   * strings, so nothing restricts them to these values.
   */
  public static final String PERSONALIZED = "personalized";
  public static final String RECHARGE = "recharge";
  public static final String RECOVER = "recover";
  public static final String REFUND = "refund";
  public static final String REVIVE = "revive";
  public static final String QUERY_ORDER = "queryorder";
  
  public String getAid()
  {
    return this.aid;
  }
  
  public String getBusinessId()
  {
    return this.businessId;
  }
  
  public String getBusinessType()
  {
    return this.businessType;
  }
  
  public String getCplc()
  {
    return this.cplc;
  }
  
  public String getEvent()
  {
    return this.event;
  }
  
  public String getIssuerId()
  {
    return this.issuerId;
  }
  
  public void setAid(String aid)
  {
    this.aid = aid;
  }
  
  public void setBusinessId(String businessId)
  {
    this.businessId = businessId;
  }
  
  public void setBusinessType(String businessType)
  {
    this.businessType = businessType;
  }
  
  public void setCplc(String cplc)
  {
    this.cplc = cplc;
  }
  
  public void setEvent(String event)
  {
    this.event = event;
  }
  
  public void setIssuerId(String issuerId)
  {
    this.issuerId = issuerId;
  }
}
