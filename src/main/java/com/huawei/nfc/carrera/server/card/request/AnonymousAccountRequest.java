/*
 * Sends a list of card records to the card server. Each record is an AnonymousCardInfo holding a
 * card number, CPLC, issuer, applet AID and user id. The list is stored by reference and returned
 * as is.
 */
package com.huawei.nfc.carrera.server.card.request;

import java.util.List;

public class AnonymousAccountRequest
  extends CardServerBaseRequest
{
  /**
   * Null until set, and getCardInfoList then returns null.
   */
  public List<AnonymousCardInfo> cardInfoList;
  
  public List<AnonymousCardInfo> getCardInfoList()
  {
    return this.cardInfoList;
  }
  
  public void setCardInfoList(List<AnonymousCardInfo> cardInfoList)
  {
    this.cardInfoList = cardInfoList;
  }
  
  public static class AnonymousCardInfo
  {
    public String cplc;
    public String cardNo;
    public String issuerId;
    public String appletAid;
    
    /**
     * The arguments come in the order cardNo, cplc, issuerId, appletAid, which differs from the
     * field order above. All four are Strings, so swapping two of them compiles without warning.
     * userId is not taken here and must be set afterwards.
     */
    public AnonymousCardInfo(String cardNo, String cplc, String issuerId, String appletAid)
    {
      this.cplc = cplc;
      this.cardNo = cardNo;
      this.issuerId = issuerId;
      this.appletAid = appletAid;
    }
    
    public String getIssuerId()
    {
      return this.issuerId;
    }
    
    public String getAppletAid()
    {
      return this.appletAid;
    }
    
    public String getCplc()
    {
      return this.cplc;
    }
    
    public String getCardNo()
    {
      return this.cardNo;
    }
    
    public void setIssuerId(String issuerId)
    {
      this.issuerId = issuerId;
    }
    
    public void setAppletAid(String appletAid)
    {
      this.appletAid = appletAid;
    }
    
    public void setCplc(String cplc)
    {
      this.cplc = cplc;
    }
    
    public void setCardNo(String cardNo)
    {
      this.cardNo = cardNo;
    }

    private String userId;

    /** The account the card belongs to, sent as "userId". */
    public String getUserId()
    {
      return this.userId;
    }

    public void setUserId(String userId)
    {
      this.userId = userId;
    }
  }

    /**
     * Only a getter is declared for cards, so within this class it stays null.
     */
    private String cards;

    public String getCards() {
        return this.cards;
    }
}
