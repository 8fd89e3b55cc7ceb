/*
 * Mutable set of fields for one bank-card event, read by BankCardReportUtil.buildAndReportEvent
 * and turned into the reported key map. Each field has a setter, and the block after the plain
 * accessors adds other names that forward to those setters. Several names can therefore write the
 * same field, and the last write wins. Numeric fields stay 0 and strings stay null until set.
 */
package com.huawei.wallet.business.financialcommon.api.report.ops;

public class ReportParam
{
  /**
   * 0 means unset; the reporter then takes the provider from the issuer record.
   */
  public int cardProvider;
  
  /**
   * Used only to find the issuer when issueId is empty or unknown; it is not sent as a field of
   * its own.
   */
  public String cardId;
  
  public String entrance;
  
  /**
   * Sent only when externalErrCodeText is empty; a non-empty text replaces it.
   */
  public int externalErrCode;
  
  public String externalErrCodeText;
  
  public String eventResultDesc;
  
  public String eventName;
  
  public String issueId;
  
  /**
   * Always sent, and it overrides the issuer record's issue type in the event.
   */
  public int issueType;
  
  public int internalErrCode;
  
  public String orderType;
  
  public String originalDesc;
  
  public String sceneName;
  
  public String srcTranId;
  
  /**
   * When true, the scene result is reported even for SUCCESS; FAIL and CANCEL report it whatever
   * this flag is.
   */
  public boolean sceneResultFlag = false;
  
  public ReportParam() {}
  
  public ReportParam(boolean sceneResultFlag)
  {
    this.sceneResultFlag = sceneResultFlag;
  }
  
  public void setEntrance(String entrance)
  {
    this.entrance = entrance;
  }
  
  public String getEntrance()
  {
    return this.entrance;
  }
  
  public void setEventResultDesc(String eventResultDesc)
  {
    this.eventResultDesc = eventResultDesc;
  }
  
  public String getEventResultDesc()
  {
    return this.eventResultDesc;
  }
  
  public String getEventName()
  {
    return this.eventName;
  }
  
  public int getExternalErrCode()
  {
    return this.externalErrCode;
  }
  
  public String getExternalErrCodeText()
  {
    return this.externalErrCodeText;
  }
  
  public int getInternalErrCode()
  {
    return this.internalErrCode;
  }
  
  public int getIssueType()
  {
    return this.issueType;
  }
  
  public String getIssueId()
  {
    return this.issueId;
  }
  
  public String getOrderType()
  {
    return this.orderType;
  }
  
  public String getOriginalDesc()
  {
    return this.originalDesc;
  }
  
  public void setEventName(String eventName)
  {
    this.eventName = eventName;
  }
  
  /**
   * setResultCode still writes through this setter, and so does fillErrorParam.
   */
  @Deprecated
  public void setExternalErrCode(int externalErrCode)
  {
    this.externalErrCode = externalErrCode;
  }
  
  public void setExternalErrCodeText(String externalErrCodeText)
  {
    this.externalErrCodeText = externalErrCodeText;
  }
  
  public void setInternalErrCode(int internalErrCode)
  {
    this.internalErrCode = internalErrCode;
  }
  
  public void setIssueType(int issueType)
  {
    this.issueType = issueType;
  }
  
  public void setIssueId(String issueId)
  {
    this.issueId = issueId;
  }
  
  public void setCardId(String cardId)
  {
    this.cardId = cardId;
  }
  
  public void setSceneResultFlag(boolean sceneResultFlag)
  {
    this.sceneResultFlag = sceneResultFlag;
  }
  
  public void setOrderType(String orderType)
  {
    this.orderType = orderType;
  }
  
  public void setOriginalDesc(String originalDesc)
  {
    this.originalDesc = originalDesc;
  }
  
  public String getCardId()
  {
    return this.cardId;
  }
  
  public String getSceneName()
  {
    return this.sceneName;
  }
  
  public void setSceneName(String sceneName)
  {
    this.sceneName = sceneName;
  }
  
  public int getCardProvider()
  {
    return this.cardProvider;
  }
  
  public void setCardProvider(int cardProvider)
  {
    this.cardProvider = cardProvider;
  }
  
  public void setSrcTranId(String srcTranId)
  {
    this.srcTranId = srcTranId;
  }
  
  public String getSrcTranId()
  {
    return this.srcTranId;
  }
  
  public boolean isSceneResultFlag()
  {
    return this.sceneResultFlag;
  }

  // The names the delete, bind and open-card reports set the same fields by.
  public void setSource(String source)
  {
    setEntrance(source);
  }
  
  /**
   * setRemark, setDescription and setDetail all write originalDesc, which is sent as
   * "original_des".
   */
  public void setRemark(String remark)
  {
    setOriginalDesc(remark);
  }
  
  public void setDescription(String description)
  {
    setOriginalDesc(description);
  }
  
  public void setCardType(int cardType)
  {
    setCardProvider(cardType);
  }
  
  /**
   * Writes the numeric external code, which setOriginalCode's text hides whenever that text is
   * non-empty.
   */
  public void setResultCode(int resultCode)
  {
    setExternalErrCode(resultCode);
  }
  
  public void setErrorCode(int errorCode)
  {
    setInternalErrCode(errorCode);
  }
  
  public void setOriginalCode(String originalCode)
  {
    setExternalErrCodeText(originalCode);
  }
  
  /**
   * setErrorDesc, setErrorMsg and setResultInfo share eventResultDesc, and fillErrorParam also
   * overwrites it.
   */
  public void setErrorDesc(String errorDesc)
  {
    setEventResultDesc(errorDesc);
  }
  
  public void setErrorMsg(String errorMsg)
  {
    setEventResultDesc(errorMsg);
  }
  
  public void setBusinessName(String businessName)
  {
    setSceneName(businessName);
  }
  
  public void setIssuerId(String issuerId)
  {
    setIssueId(issuerId);
  }
  
  public void setIssureId(String issuerId)
  {
    setIssueId(issuerId);
  }
  
  public void setRefId(String refId)
  {
    setCardId(refId);
  }
  
  public void setSrcTranID(String srcTranID)
  {
    setSrcTranId(srcTranID);
  }

  public void setDetail(String detail)
  {
    setOriginalDesc(detail);
  }

  public void setSubErrorCode(int subErrorCode)
  {
    setInternalErrCode(subErrorCode);
  }

  public void setResultInfo(String resultInfo)
  {
    setEventResultDesc(resultInfo);
  }

  /**
   * The card's spi mode is the provider the event reports (see cardProvider).
   */
  public void setSpiMode(int spiMode)
  {
    setCardProvider(spiMode);
  }

  /**
   * Reads the same field that setSpiMode and setCardType write.
   */
  public int getSpiMode()
  {
    return getCardProvider();
  }
  
  public String getSrcTranID()
  {
    return getSrcTranId();
  }
}
