/*
 * Holds the details of one failed traffic-card recharge: issuer, reason, analysis texts, suggested
 * solution, tips, address, button type and a two-stage flag. It can be built empty and filled
 * through setters, or built with issuer id, reason and analysis description given and every other
 * field null or false.
 */
package com.huawei.nfc.carrera.logic.dbmanager;

public class TrafficCardRechargeFailItem {
    public String address;
    public String analyzeDesc;
    public String analyzeSummary;
    public String buttonType;
    public String issuerId;
    public String reason;
    public String solution;
    public String suggestNew;
    public String tips;
    /**
     * Named twoStage here, while TrafficCardOperateFailItem names its flag isTwoStage; both expose
     * isTwoStage() and setTwoStage(), so callers see the same accessors.
     */
    public boolean twoStage = false;

    public TrafficCardRechargeFailItem() {}

    /**
     * Leaves analyzeSummary, solution, suggestNew, tips, address and buttonType null and twoStage
     * false.
     */
    public TrafficCardRechargeFailItem(String issuerId, String reason, String analyzeDesc) {
        this.issuerId = issuerId;
        this.reason = reason;
        this.analyzeDesc = analyzeDesc;
    }

    public String getButtonType() {
        return this.buttonType;
    }

    public String getAnalyzeSummary() {
        return this.analyzeSummary;
    }

    public String getSolution() {
        return this.solution;
    }

    public String getSuggestNew() {
        return this.suggestNew;
    }

    public String getIssuerId() {
        return this.issuerId;
    }

    public String getReason() {
        return this.reason;
    }

    public String getAnalyzeDesc() {
        return this.analyzeDesc;
    }

    public String getTips() {
        return this.tips;
    }

    public String getAddress() {
        return this.address;
    }

    public boolean isTwoStage() {
        return this.twoStage;
    }

    public void setButtonType(String buttonType) {
        this.buttonType = buttonType;
    }

    public void setAnalyzeSummary(String analyzeSummary) {
        this.analyzeSummary = analyzeSummary;
    }

    public void setSolution(String solution) {
        this.solution = solution;
    }

    public void setSuggestNew(String suggestNew) {
        this.suggestNew = suggestNew;
    }

    public void setIssuerId(String issuerId) {
        this.issuerId = issuerId;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public void setAnalyzeDesc(String analyzeDesc) {
        this.analyzeDesc = analyzeDesc;
    }

    public void setTips(String tips) {
        this.tips = tips;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    /**
     * The parameter is named isTwoStage but writes the twoStage field.
     */
    public void setTwoStage(boolean isTwoStage) {
        this.twoStage = isTwoStage;
    }
}
