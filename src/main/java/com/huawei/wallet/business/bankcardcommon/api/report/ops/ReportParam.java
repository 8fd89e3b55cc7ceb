/*
 * Mutable bag of values for one bank-card report, read field by field when BankCardReportUtil
 * builds its event map. The no-argument constructor leaves reportFlag false, so successes omit
 * scene results unless asked. Integer fields default to 0, which for cardProvider means the
 * provider should be taken from the issuer record.
 */
package com.huawei.wallet.business.bankcardcommon.api.report.ops;

public class ReportParam {
    /**
     * Used only as a fallback: the card's issuer is looked up when issueId is empty or finds
     * nothing.
     */
    private String cardId;
    /**
     * 0 lets resolveIssuerType take the provider from the issuer record; any nonzero value is sent
     * as is.
     */
    private int cardProvider;
    private String entrance;
    private String eventName;
    private String eventResultDes;
    /**
     * Can hold Integer.MIN_VALUE when fillErrorInfo cannot parse a server code.
     */
    private int externalErrcode;
    private int internalErrcode;
    private String issueId;
    private String originalDes;
    /**
     * When true, a successful event still reports sceneResult_flag "1" and scene_result "0".
     */
    private boolean reportFlag;
    private String sceneName;
    private String srcTranId;

    public ReportParam(boolean reportFlag) {
        this.reportFlag = reportFlag;
    }

    public ReportParam() {
        this.reportFlag = false;
    }

    public String getCardId() {
        return this.cardId;
    }

    public void setCardId(String cardId) {
        this.cardId = cardId;
    }

    public String getEntrance() {
        return this.entrance;
    }

    public void setEntrance(String entrance) {
        this.entrance = entrance;
    }

    public String getIssueId() {
        return this.issueId;
    }

    public void setIssueId(String issueId) {
        this.issueId = issueId;
    }

    public int getInternalErrcode() {
        return this.internalErrcode;
    }

    public void setInternalErrcode(int internalErrcode) {
        this.internalErrcode = internalErrcode;
    }

    public int getExternalErrcode() {
        return this.externalErrcode;
    }

    public void setExternalErrcode(int externalErrcode) {
        this.externalErrcode = externalErrcode;
    }

    public String getEventResultDes() {
        return this.eventResultDes;
    }

    public void setEventResultDes(String eventResultDes) {
        this.eventResultDes = eventResultDes;
    }

    public int getCardProvider() {
        return this.cardProvider;
    }

    public void setCardProvider(int cardProvider) {
        this.cardProvider = cardProvider;
    }

    public boolean isReportFlag() {
        return this.reportFlag;
    }

    public void setReportFlag(boolean reportFlag) {
        this.reportFlag = reportFlag;
    }

    public String getSrcTranId() {
        return this.srcTranId;
    }

    /**
     * A null or empty value keeps srcTranID out of the report entirely.
     */
    public void setSrcTranIdValue(String srcTranId) {
        this.srcTranId = srcTranId;
    }

    public String getSceneName() {
        return this.sceneName;
    }

    public void setSceneName(String sceneName) {
        this.sceneName = sceneName;
    }

    public String getEventName() {
        return this.eventName;
    }

    public void setEventName(String eventName) {
        this.eventName = eventName;
    }

    public String getOriginalDes() {
        return this.originalDes;
    }

    public void setOriginalDes(String originalDes) {
        this.originalDes = originalDes;
    }
}
