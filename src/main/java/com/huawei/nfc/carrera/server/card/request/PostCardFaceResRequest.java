/*
 * Posts the result of a card face operation. It carries the face id, logical card number, a status
 * with a message, a flag, the face product id, the issuer and the card type.
 */
package com.huawei.nfc.carrera.server.card.request;

public class PostCardFaceResRequest
  extends CardServerBaseRequest
{
  public String cardFaceId;
  /**
   * Starts at -1 rather than 0, so a status that was never set can be told apart from an explicit
   * 0.
   */
  public int status = -1;
  public String resultMsg;
  public String logicCardNo;
  
  public int getStatus()
  {
    return this.status;
  }
  
  public String getResultMsg()
  {
    return this.resultMsg;
  }
  
  public void setStatus(int status)
  {
    this.status = status;
  }
  
  public void setResultMsg(String resultMsg)
  {
    this.resultMsg = resultMsg;
  }
  
  public String getCardFaceId()
  {
    return this.cardFaceId;
  }
  
  public String getLogicCardNo()
  {
    return this.logicCardNo;
  }
  
  public void setCardFaceId(String cardFaceId)
  {
    this.cardFaceId = cardFaceId;
  }
  
  public void setLogicCardNo(String logicCardNo)
  {
    this.logicCardNo = logicCardNo;
  }

  /** What is done with the card face (bind, delete, unbind, ...), as the server numbers it. */
  public int flag;
  public String cardFaceProductId;

  public int getFlag()
  {
    return this.flag;
  }

  /**
   * setFlag and setCardFaceFlag write the same field, and whichever is called last wins. flag
   * itself starts at 0.
   */
  public void setFlag(int flag)
  {
    this.flag = flag;
  }

  public void setCardFaceFlag(int flag)
  {
    this.flag = flag;
  }

  public String getCardFaceProductId()
  {
    return this.cardFaceProductId;
  }

  /**
   * Stored in cardFaceProductId despite the shorter setter name, and getCardFaceProductId reads it
   * back.
   */
  public void setFaceProductId(String cardFaceProductId)
  {
    this.cardFaceProductId = cardFaceProductId;
  }

  /** The issuer of the card whose face is posted, and the card type; each sent only when set. */
  public String issuerId;
  public String cardType;

  public String getIssuerId()
  {
    return this.issuerId;
  }

  public void setIssuerId(String issuerId)
  {
    this.issuerId = issuerId;
  }

  public String getCardType()
  {
    return this.cardType;
  }

  public void setCardType(String cardType)
  {
    this.cardType = cardType;
  }
}
