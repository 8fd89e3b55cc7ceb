/*
 * Holds a card-transfer push: cardMove, cplc, eventId, issuerId, newTerminal, oldCplc, status and
 * userId, plus a private sign. The public fields also have getters and setters that store and
 * return strings unchanged. String constants spell the related key names.
 */
package com.huawei.nfc.carrera.lifecycle.push.data;

public class PushTransferCardMessage
{
  /**
   * Where a constant's value differs from its field only by case, an exact case-sensitive
   * comparison of the two will not match. "eventid" versus eventId, "issuerid" versus issuerId,
   * "userid" versus userId and "cardmove" versus cardMove are all examples of this.
   */
  public static final String CARD_MOVE = "cardmove";
  public static final String CPLC = "cplc";
  public static final String EVENT_ID = "eventid";
  public static final String ISSUER_ID = "issuerid";
  public static final String NEW_TERMINAL = "newTerminal";
  /**
   * OLD_CPLC and CPLC are separate keys held in separate fields, so setting cplc leaves oldCplc
   * unchanged.
   */
  public static final String OLD_CPLC = "oldCplc";
  public static final String SIGN = "sign";
  public static final String STATUS = "status";
  public static final String USER_ID = "userid";
  public String cardMove;
  public String cplc;
  public String eventId;
  public String issuerId;
  public String newTerminal;
  public String oldCplc;
  public String status;
  public String userId;
  
  public String getCardMove()
  {
    return this.cardMove;
  }
  
  public String getEventId()
  {
    return this.eventId;
  }
  
  public String getIssuerId()
  {
    return this.issuerId;
  }
  
  public String getUserId()
  {
    return this.userId;
  }
  
  public String getCplc()
  {
    return this.cplc;
  }
  
  public String getOldCplc()
  {
    return this.oldCplc;
  }
  
  public String getNewTerminal()
  {
    return this.newTerminal;
  }
  
  public String getStatus()
  {
    return this.status;
  }
  
  public void setCardMove(String cardMove)
  {
    this.cardMove = cardMove;
  }
  
  public void setEventId(String eventId)
  {
    this.eventId = eventId;
  }
  
  public void setIssuerId(String issuerId)
  {
    this.issuerId = issuerId;
  }
  
  public void setUserId(String userId)
  {
    this.userId = userId;
  }
  
  public void setCplc(String cplc)
  {
    this.cplc = cplc;
  }
  
  public void setOldCplc(String oldCplc)
  {
    this.oldCplc = oldCplc;
  }
  
  public void setNewTerminal(String newTerminal)
  {
    this.newTerminal = newTerminal;
  }
  
  public void setStatus(String status)
  {
    this.status = status;
  }

    /**
     * sign is private, unlike the fields above, so code outside the class writes it only through
     * setSign.
     */
    private String sign;

    public void setSign(String sign) {
        this.sign = sign;
    }
}
