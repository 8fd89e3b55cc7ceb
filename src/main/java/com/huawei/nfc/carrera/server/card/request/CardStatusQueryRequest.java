/*
 * Asks for card status by CPLC, with a query flag and further optional descriptors.
 */
package com.huawei.nfc.carrera.server.card.request;

public class CardStatusQueryRequest
  extends CardServerBaseRequest
{
  public String cplc;
  public String queryFlag;
  /** The query flag under the name some callers set. */
  public String queryType;
  public String flag;
  public String reserved;
  public String appVersion;
  public String aidList;
  public String cardType;
  public String seInfo;
  
  public String getCplc()
  {
    return this.cplc;
  }
  
  public String getFlag()
  {
    return this.flag;
  }
  
  public String getQueryFlag()
  {
    // queryFlag wins when it is set, and only a null queryFlag falls back to queryType. For
    // example, queryFlag null and queryType "A" gives "A", while queryFlag "B" gives "B" whatever
    // queryType holds.
    return this.queryFlag == null ? this.queryType : this.queryFlag;
  }
  
  public String getReserved()
  {
    return this.reserved;
  }
  
  public void setCplc(String cplc)
  {
    this.cplc = cplc;
  }
  
  public void setFlag(String flag)
  {
    this.flag = flag;
  }
  
  /**
   * Writes only queryFlag; queryType is set by assigning the public field.
   */
  public void setQueryFlag(String queryFlag)
  {
    this.queryFlag = queryFlag;
  }
  
  public void setReserved(String reserved)
  {
    this.reserved = reserved;
  }
}
