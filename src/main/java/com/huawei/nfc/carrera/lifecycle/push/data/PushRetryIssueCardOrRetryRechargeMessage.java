/*
 * Holds aid, cplc, issueId and retryType for a retry push. Two constants give the retry kinds, and
 * retryType holds one of them as plain text. Like the other key constants, AID, CPLC and ISSUE_ID
 * match their field names exactly.
 */
package com.huawei.nfc.carrera.lifecycle.push.data;

public class PushRetryIssueCardOrRetryRechargeMessage
{
  public static final String AID = "aid";
  public static final String CPLC = "cplc";
  public static final String ISSUE_ID = "issueId";
  /**
   * These two values are what retryType can be compared against with String.equals.
   */
  public static final String ISSUE_CARD_RETRY = "retry.issuecard";
  public static final String RECHARGE_RETRY = "retry.rechagre";
  public String aid;
  public String cplc;
  public String issueId;
  public String retryType;
  
  public String getAid()
  {
    return this.aid;
  }
  
  public String getCplc()
  {
    return this.cplc;
  }
  
  public String getIssueId()
  {
    return this.issueId;
  }
  
  public String getRetryType()
  {
    return this.retryType;
  }
  
  public void setAid(String aid)
  {
    this.aid = aid;
  }
  
  public void setCplc(String cplc)
  {
    this.cplc = cplc;
  }
  
  public void setIssueId(String issueId)
  {
    this.issueId = issueId;
  }
  
  /**
   * Any string, including null, is stored as given. No check limits it to ISSUE_CARD_RETRY or
   * RECHARGE_RETRY.
   */
  public void setRetryType(String retryType)
  {
    this.retryType = retryType;
  }

    private String msgType;

    public void setMsgType(String msgType) {
        this.msgType = msgType;
    }
}
