/*
 * Describes data to be encrypted dynamically for a card. It carries the card and logical card
 * numbers, a session id, the data itself, and key, type, transformation and parameter settings.
 */
package com.huawei.nfc.carrera.server.card.request;

public class DynamicEncryptionRequest
  extends CardServerBaseRequest
{
  public String cardNo;
  public String logicCardNo;
  /**
   * Defaults to 0 if never set.
   */
  public int encryptType;
  public String data;
  public String sessionId;
  
  public String getCardNo()
  {
    return this.cardNo;
  }
  
  public int getEncryptType()
  {
    return this.encryptType;
  }
  
  public String getSessionId()
  {
    return this.sessionId;
  }
  
  public String getLogicCardNo()
  {
    return this.logicCardNo;
  }
  
  public String getData()
  {
    return this.data;
  }
  
  public void setCardNo(String cardNo)
  {
    this.cardNo = cardNo;
  }
  
  public void setEncryptType(int encryptType)
  {
    this.encryptType = encryptType;
  }
  
  public void setSessionId(String sessionId)
  {
    this.sessionId = sessionId;
  }
  
  public void setLogicCardNo(String logicCardNo)
  {
    this.logicCardNo = logicCardNo;
  }
  
  public void setData(String data)
  {
    this.data = data;
  }

    private String keyIdx;

    public String getKeyIdx() {
        return this.keyIdx;
    }

    /**
     * The setter is named setKeyIndex but writes keyIdx, which getKeyIdx reads back.
     */
    public void setKeyIndex(String keyIndex) {
        this.keyIdx = keyIndex;
    }
    /**
     * extraInfo and encType have getters only, so within this class they stay null.
     */
    private String extraInfo;

    public String getExtraInfo() {
        return this.extraInfo;
    }
    private String encType;

    public String getEncType() {
        return this.encType;
    }
    private String encOption;

    public String getEncOption() {
        return this.encOption;
    }

    // The url's encTransformation travels to the server as encOption.
    public void setEncTransformation(String encTransformation) {
        this.encOption = encTransformation;
    }
    /**
     * Stored and returned as given; it is not parsed here.
     */
    private String dynParams;

    public String getDynParams() {
        return this.dynParams;
    }

    public void setDynParams(String dynParams) {
        this.dynParams = dynParams;
    }
}
