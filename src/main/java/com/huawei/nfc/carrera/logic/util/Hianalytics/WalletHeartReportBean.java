/*
 * Holds the values of one heart-beat report as plain strings. Eighteen numbered slots,
 * reportValue1 to reportValue18, are public and have their own getters and setters. Each slot also
 * has one named getter and setter pair that reads and writes the same field, so a write through
 * either name is seen through both. A further set of private fields is written through their own
 * setters, and those fields are separate from the numbered slots even where the names look alike.
 */
package com.huawei.nfc.carrera.logic.util.Hianalytics;

public class WalletHeartReportBean
{
  /**
   * Any String, including null, is stored as given. No method in the class checks, trims or
   * combines these slots.
   */
  public String reportValue1;
  public String reportValue2;
  public String reportValue3;
  public String reportValue4;
  public String reportValue5;
  public String reportValue6;
  public String reportValue7;
  public String reportValue8;
  public String reportValue9;
  public String reportValue10;
  public String reportValue11;
  public String reportValue12;
  public String reportValue13;
  public String reportValue14;
  public String reportValue15;
  public String reportValue16;
  public String reportValue17;
  public String reportValue18;
  
  /**
   * The numbered accessors below are not in numeric order, and each one touches only the slot with
   * its own number.
   */
  public void setReportValue2(String value)
  {
    this.reportValue2 = value;
  }
  
  public void setReportValue12(String value)
  {
    this.reportValue12 = value;
  }
  
  public void setReportValue15(String value)
  {
    this.reportValue15 = value;
  }
  
  public void setReportValue7(String value)
  {
    this.reportValue7 = value;
  }
  
  public void setReportValue10(String value)
  {
    this.reportValue10 = value;
  }
  
  public void setReportValue9(String value)
  {
    this.reportValue9 = value;
  }
  
  public void setReportValue8(String value)
  {
    this.reportValue8 = value;
  }
  
  public void setReportValue5(String value)
  {
    this.reportValue5 = value;
  }
  
  public void setReportValue6(String value)
  {
    this.reportValue6 = value;
  }
  
  public void setReportValue16(String value)
  {
    this.reportValue16 = value;
  }
  
  public String getReportValue13()
  {
    return this.reportValue13;
  }
  
  public String getReportValue14()
  {
    return this.reportValue14;
  }
  
  public String getReportValue17()
  {
    return this.reportValue17;
  }
  
  public String getReportValue18()
  {
    return this.reportValue18;
  }
  
  public String getReportValue1()
  {
    return this.reportValue1;
  }
  
  public String getReportValue4()
  {
    return this.reportValue4;
  }
  
  public String getReportValue11()
  {
    return this.reportValue11;
  }
  
  public String getReportValue3()
  {
    return this.reportValue3;
  }
  
  public String getReportValue2()
  {
    return this.reportValue2;
  }
  
  public String getReportValue12()
  {
    return this.reportValue12;
  }
  
  public String getReportValue15()
  {
    return this.reportValue15;
  }
  
  public String getReportValue7()
  {
    return this.reportValue7;
  }
  
  public String getReportValue10()
  {
    return this.reportValue10;
  }
  
  public String getReportValue9()
  {
    return this.reportValue9;
  }
  
  public String getReportValue8()
  {
    return this.reportValue8;
  }
  
  public String getReportValue5()
  {
    return this.reportValue5;
  }
  
  public String getReportValue6()
  {
    return this.reportValue6;
  }
  
  public String getReportValue16()
  {
    return this.reportValue16;
  }
  
  public void setReportValue13(String value)
  {
    this.reportValue13 = value;
  }
  
  public void setReportValue14(String value)
  {
    this.reportValue14 = value;
  }
  
  public void setReportValue17(String value)
  {
    this.reportValue17 = value;
  }
  
  public void setReportValue18(String value)
  {
    this.reportValue18 = value;
  }
  
  public void setReportValue1(String value)
  {
    this.reportValue1 = value;
  }
  
  public void setReportValue4(String value)
  {
    this.reportValue4 = value;
  }
  
  public void setReportValue11(String value)
  {
    this.reportValue11 = value;
  }
  
  public void setReportValue3(String value)
  {
    this.reportValue3 = value;
  }

  // Named views of the report values, as the heart-beat report reads them.

  public String getCardType()
  {
    // Slot 1: setReportValue1 and setCardType write the same field, so the later of the two calls
    // wins.
    return reportValue1;
  }

  /**
   * Unlike HianalyticsSceneInfo.setCardType, which fills issueType, this fills only slot 1 of this
   * bean.
   */
  public void setCardType(String value)
  {
    reportValue1 = value;
  }

  /**
   * Slot 2 holds the issuer id. The issuer id after a switch goes to slot 6, and setTargetIssuerId
   * writes a separate private field.
   */
  public String getIssuerId()
  {
    return reportValue2;
  }

  public void setIssuerId(String value)
  {
    reportValue2 = value;
  }

  public String getDefaultCardType()
  {
    return reportValue3;
  }

  public void setDefaultCardType(String value)
  {
    reportValue3 = value;
  }

  public String getChannel()
  {
    return reportValue4;
  }

  public void setChannel(String value)
  {
    reportValue4 = value;
  }

  /**
   * Slots 5 and 6 pair with slots 1 and 2: card type and issuer id after a switch, next to the
   * values before it.
   */
  public String getSwitchAfterCardType()
  {
    return reportValue5;
  }

  public void setSwitchAfterCardType(String value)
  {
    reportValue5 = value;
  }

  public String getSwitchAfterIssuerId()
  {
    return reportValue6;
  }

  public void setSwitchAfterIssuerId(String value)
  {
    reportValue6 = value;
  }

  /**
   * Slot 7. setTargetPassTypeId and setWhitePassTypeId write private fields, not this slot.
   */
  public String getPassTypeId()
  {
    return reportValue7;
  }

  public void setPassTypeId(String value)
  {
    reportValue7 = value;
  }

  /**
   * Slot 8. setErrorDesc writes the private errorDesc field instead, so the two names do not share
   * a value.
   */
  public String getResultDesc()
  {
    return reportValue8;
  }

  public void setResultDesc(String value)
  {
    reportValue8 = value;
  }

  /**
   * Slot 9. setErrorCode and setResult write private fields, so a value set through them is not
   * visible here.
   */
  public String getResultCode()
  {
    return reportValue9;
  }

  public void setResultCode(String value)
  {
    reportValue9 = value;
  }

  public String getQrCodeType()
  {
    return reportValue10;
  }

  public void setQrCodeType(String value)
  {
    reportValue10 = value;
  }

  /**
   * Slots 11 and 12 hold the current and the left activity, while setActivityName writes a
   * separate private field.
   */
  public String getCurrentActivity()
  {
    return reportValue11;
  }

  public void setCurrentActivity(String value)
  {
    reportValue11 = value;
  }

  public String getLeaveActivity()
  {
    return reportValue12;
  }

  public void setLeaveActivity(String value)
  {
    reportValue12 = value;
  }

  /**
   * Slots 13 and 14 form the action code and description pair. setOperationType and
   * setOperationName write private fields, not these slots.
   */
  public String getActionCode()
  {
    return reportValue13;
  }

  public void setActionCode(String value)
  {
    reportValue13 = value;
  }

  public String getActionDesc()
  {
    return reportValue14;
  }

  public void setActionDesc(String value)
  {
    reportValue14 = value;
  }

  /**
   * Slot 15. setCardId and setCardToken write private fields, not this slot.
   */
  public String getPassId()
  {
    return reportValue15;
  }

  public void setPassId(String value)
  {
    reportValue15 = value;
  }

  /**
   * Slot 16. setUserId writes the private userId field, so uid and userId can hold different
   * values.
   */
  public String getUid()
  {
    return reportValue16;
  }

  public void setUid(String value)
  {
    reportValue16 = value;
  }

  /**
   * Slots 17 and 18 hold the card art id and type, while setArtBefore and setArtAfter write
   * separate private fields.
   */
  public String getCardArtId()
  {
    return reportValue17;
  }

  public void setCardArtId(String value)
  {
    reportValue17 = value;
  }

  public String getCardArtType()
  {
    return reportValue18;
  }

  public void setCardArtType(String value)
  {
    reportValue18 = value;
  }

    /**
     * These six private fields have setters here and share no storage with the numbered slots.
     * They stay null until set.
     */
    private String userId;
    private String stepDesc;
    private String stepCode;
    private String cardKind;
    private String artBefore;
    private String artAfter;

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setStepDesc(String stepDesc) {
        this.stepDesc = stepDesc;
    }

    public void setStepCode(String stepCode) {
        this.stepCode = stepCode;
    }

    public void setCardKind(String cardKind) {
        this.cardKind = cardKind;
    }

    public void setArtBefore(String artBefore) {
        this.artBefore = artBefore;
    }

    public void setArtAfter(String artAfter) {
        this.artAfter = artAfter;
    }

    /**
     * Another group of private fields with setters. Several names look like the named slot views
     * above but are separate fields.
     */
    private String className;
    private String whitePassTypeId;
    private String targetPassTypeId;
    private String targetIssuerId;
    private String targetCardType;
    private String serviceType;
    private String scene;
    private String result;
    private String reqType;
    private String reportType;
    private String remainLength;
    private String reason;
    private String productId;
    private String power;
    private String pageName;
    private String operationType;
    private String operationName;
    private String logIndex;
    private String functionMacroName;
    private String flag;
    private String fingerprint;
    private String errorDesc;
    private String errorCode;
    private String currentMode;
    private String content;
    private String clockType;
    private String cardToken;
    private String cardNfcStatus;
    private String businessType;
    private String activityName;
    private String cardId;
    private String targetProductType;
    private String productCategory;

    public void setTargetProductType(String targetProductType) {
        this.targetProductType = targetProductType;
    }

    public void setProductCategory(String productCategory) {
        this.productCategory = productCategory;
    }

    /**
     * Writes the private cardId field, which is apart from slot 15 (passId) and slot 2 (issuerId).
     */
    public void setCardId(String cardId) {
        this.cardId = cardId;
    }

    public void setClassName(String className) {
        this.className = className;
    }

    public void setWhitePassTypeId(String whitePassTypeId) {
        this.whitePassTypeId = whitePassTypeId;
    }

    public void setTargetPassTypeId(String targetPassTypeId) {
        this.targetPassTypeId = targetPassTypeId;
    }

    public void setTargetIssuerId(String targetIssuerId) {
        this.targetIssuerId = targetIssuerId;
    }

    public void setTargetCardType(String targetCardType) {
        this.targetCardType = targetCardType;
    }

    public void setServiceType(String serviceType) {
        this.serviceType = serviceType;
    }

    public void setScene(String scene) {
        this.scene = scene;
    }

    /**
     * Writes the private result field, while getResultCode reads slot 9, so the two do not reflect
     * each other.
     */
    public void setResult(String result) {
        this.result = result;
    }

    public void setReqType(String reqType) {
        this.reqType = reqType;
    }

    public void setReportType(String reportType) {
        this.reportType = reportType;
    }

    public void setRemainLength(String remainLength) {
        this.remainLength = remainLength;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public void setPower(String power) {
        this.power = power;
    }

    public void setPageName(String pageName) {
        this.pageName = pageName;
    }

    public void setOperationType(String operationType) {
        this.operationType = operationType;
    }

    public void setOperationName(String operationName) {
        this.operationName = operationName;
    }

    public void setLogIndex(String logIndex) {
        this.logIndex = logIndex;
    }

    public void setFunctionMacroName(String functionMacroName) {
        this.functionMacroName = functionMacroName;
    }

    public void setFlag(String flag) {
        this.flag = flag;
    }

    public void setFingerprint(String fingerprint) {
        this.fingerprint = fingerprint;
    }

    public void setErrorDesc(String errorDesc) {
        this.errorDesc = errorDesc;
    }

    /**
     * Writes the private errorCode field and leaves slot 9, returned by getResultCode, unchanged.
     */
    public void setErrorCode(String errorCode) {
        this.errorCode = errorCode;
    }

    public void setCurrentMode(String currentMode) {
        this.currentMode = currentMode;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setClockType(String clockType) {
        this.clockType = clockType;
    }

    public void setCardToken(String cardToken) {
        this.cardToken = cardToken;
    }

    public void setCardNfcStatus(String cardNfcStatus) {
        this.cardNfcStatus = cardNfcStatus;
    }

    public void setBusinessType(String businessType) {
        this.businessType = businessType;
    }

    /**
     * Writes the private activityName field and leaves slots 11 and 12, read by getCurrentActivity
     * and getLeaveActivity, unchanged.
     */
    public void setActivityName(String activityName) {
        this.activityName = activityName;
    }
}
