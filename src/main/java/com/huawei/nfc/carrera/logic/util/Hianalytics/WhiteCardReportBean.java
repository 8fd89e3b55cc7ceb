/*
 * Holds the result fields that WhiteCardHianalyticsUtil.reportScene copies into a scene info
 * before sending.
 */
package com.huawei.nfc.carrera.logic.util.Hianalytics;

public class WhiteCardReportBean
{
  /**
   * The fields are public as well as having accessors, so they can be changed directly without
   * going through the setters.
   */
  public String cardUid;
  public String eventResult;
  public String eventResultDes;
  public String externalErrcode;
  public int internalErrcode;
  public String passTypeId;
  public String sceneResult;
  public String srcPassTypeId;

  /**
   * Sets every field that reportScene reads except srcPassTypeId, which stays null until
   * setSrcPassTypeId is called; reportScene then copies that null into the scene info.
   */
  public WhiteCardReportBean(String eventResult, int internalErrcode, String externalErrcode, String eventResultDes, String sceneResult, String cardUid, String passTypeId)
  {
    this.eventResult = eventResult;
    this.internalErrcode = internalErrcode;
    this.externalErrcode = externalErrcode;
    this.eventResultDes = eventResultDes;
    this.sceneResult = sceneResult;
    this.cardUid = cardUid;
    this.passTypeId = passTypeId;
  }

  public String getCardUid()
  {
    return this.cardUid;
  }

  public String getEventResult()
  {
    return this.eventResult;
  }

  public String getEventResultDes()
  {
    return this.eventResultDes;
  }

  public String getExternalErrcode()
  {
    return this.externalErrcode;
  }

  public int getInternalErrcode()
  {
    return this.internalErrcode;
  }

  public String getPassTypeId()
  {
    return this.passTypeId;
  }

  public String getSceneResult()
  {
    return this.sceneResult;
  }

  public String getSrcPassTypeId()
  {
    return this.srcPassTypeId;
  }

  public void setCardUid(String cardUid)
  {
    this.cardUid = cardUid;
  }

  public void setEventResult(String eventResult)
  {
    this.eventResult = eventResult;
  }

  public void setEventResultDes(String eventResultDes)
  {
    this.eventResultDes = eventResultDes;
  }

  public void setExternalErrcode(String externalErrcode)
  {
    this.externalErrcode = externalErrcode;
  }

  public void setInternalErrcode(int internalErrcode)
  {
    this.internalErrcode = internalErrcode;
  }

  public void setPassTypeId(String passTypeId)
  {
    this.passTypeId = passTypeId;
  }

  public void setSceneResult(String sceneResult)
  {
    this.sceneResult = sceneResult;
  }

  public void setSrcPassTypeId(String srcPassTypeId)
  {
    this.srcPassTypeId = srcPassTypeId;
  }

    private String finalPassType;

    public void setFinalPassType(String finalPassType) {
        this.finalPassType = finalPassType;
    }
}
