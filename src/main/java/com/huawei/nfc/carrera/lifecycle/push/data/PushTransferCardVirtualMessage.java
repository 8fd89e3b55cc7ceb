/*
 * Holds a virtual-card transfer push: aid, cplc, cutover, event and issuerId as public strings,
 * plus a private sign1. Plain getters and setters store and return each value without checks.
 */
package com.huawei.nfc.carrera.lifecycle.push.data;

public class PushTransferCardVirtualMessage
{
  public static final String AID = "aid";
  public static final String CPLC = "cplc";
  public static final String CUTOVER = "cutover";
  public static final String EVENT = "event";
  /**
   * ISSUER_ID is lower-case "issuerid", while the field is issuerId, so a case-sensitive
   * comparison of the two fails.
   */
  public static final String ISSUER_ID = "issuerid";
  /**
   * Both SIGN and SIGN1 are defined, but only SIGN1 has a matching field in this class.
   */
  public static final String SIGN = "sign";
  public static final String SIGN1 = "sign1";
  public String aid;
  public String cplc;
  public String cutover;
  public String event;
  public String issuerId;
  
  public String getCutover()
  {
    return this.cutover;
  }
  
  public String getEvent()
  {
    return this.event;
  }
  
  public String getIssuerId()
  {
    return this.issuerId;
  }
  
  public String getAid()
  {
    return this.aid;
  }
  
  public String getCplc()
  {
    return this.cplc;
  }
  
  public void setCutover(String cutover)
  {
    this.cutover = cutover;
  }
  
  public void setEvent(String event)
  {
    this.event = event;
  }
  
  public void setIssuerId(String issuerId)
  {
    this.issuerId = issuerId;
  }
  
  public void setAid(String aid)
  {
    this.aid = aid;
  }
  
  public void setCplc(String cplc)
  {
    this.cplc = cplc;
  }

    /**
     * sign1 is private, so setSign1 and getSign1 are the only way to reach it, unlike the public
     * fields above.
     */
    private String sign1;

    public String getSign1() {
        return this.sign1;
    }

    public void setSign1(String sign1) {
        this.sign1 = sign1;
    }
}
