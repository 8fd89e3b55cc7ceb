/*
 * Carries an HCI data report: card identifiers, a consume CPLC string and two lists of string maps
 * for HCI entries and transaction records. Each field is set and read through its own setter and
 * getter pair, and none is validated, so unset fields remain null.
 */
package com.huawei.nfc.carrera.server.card.request;

import java.util.List;
import java.util.Map;

public class ReportHciDataRequest
  extends CardServerBaseRequest
{
  private String aid;
  private String cardNo;
  private String consumeCplc;
  private List<Map<String, String>> hciInfos;
  private String issueId;
  private List<Map<String, String>> transRecords;
  
  public ReportHciDataRequest() {}
  
  /**
   * The accessor pair for consumeCplc is named getSumbitConsumeCplc/setSumbitConsumeCplc, and the
   * other accessors carry an m prefix that the fields lack, so callers must use these exact names.
   */
  public String getSumbitConsumeCplc()
  {
    return this.consumeCplc;
  }
  
  public String getmAid()
  {
    return this.aid;
  }
  
  public String getmCardNo()
  {
    return this.cardNo;
  }
  
  public List<Map<String, String>> getmHciInfos()
  {
    return this.hciInfos;
  }
  
  public String getmIssueId()
  {
    return this.issueId;
  }
  
  public List<Map<String, String>> getmTransRecords()
  {
    return this.transRecords;
  }
  
  public void setSumbitConsumeCplc(String paramString)
  {
    this.consumeCplc = paramString;
  }
  
  public void setmAid(String paramString)
  {
    this.aid = paramString;
  }
  
  public void setmCardNo(String paramString)
  {
    this.cardNo = paramString;
  }
  
  /**
   * Keeps the passed list by reference, so later changes the caller makes to it show up in this
   * request.
   */
  public void setmHciInfos(List<Map<String, String>> paramList)
  {
    this.hciInfos = paramList;
  }
  
  public void setmIssueId(String paramString)
  {
    this.issueId = paramString;
  }
  
  public void setmTransRecords(List<Map<String, String>> paramList)
  {
    this.transRecords = paramList;
  }
}
