/*
 * Query result for one consent type. It extends ConsentInformation, so the type that
 * ConsentBaseManager matches on lives here, and it adds status fields and the latest record.
 */
package com.huawei.server.consent;

public class ConsentRecordWithStatus extends ConsentInformation {
    public String message = "";
    /**
     * Null until set, so readers must check it before use.
     */
    public ConsentRecord record = null;
    /**
     * Separate from the nested record's own signed flag; the two are set independently.
     */
    public boolean signed = false;
    public long updateTime = 0;

    public long getUpdateTime() {
        return this.updateTime;
    }

    public ConsentRecord getRecord() {
        return this.record;
    }

    public String getMessage() {
        return this.message;
    }

    public boolean isSigned() {
        return this.signed;
    }

    public void setUpdateTime(long lastUpdateTime) {
        this.updateTime = lastUpdateTime;
    }

    public void setRecord(ConsentRecord consentRecord) {
        this.record = consentRecord;
    }

    public void setSigned(boolean Signed) {
        this.signed = Signed;
    }

    public void setMessage(String errorMessage) {
        this.message = errorMessage;
    }

    // Region group, the consent version the server matched, and whether a new sign is needed
    public String regionGroup = "";
    public long consentVersionMatched = 0;
    public boolean needSign = false;

    public String getRegionGroup() {
        return regionGroup;
    }

    public void setRegionGroup(String regionGroup) {
        this.regionGroup = regionGroup;
    }

    public long getConsentVersionMatched() {
        return consentVersionMatched;
    }

    public void setConsentVersionMatched(long consentVersionMatched) {
        this.consentVersionMatched = consentVersionMatched;
    }

    public boolean isNeedSign() {
        return needSign;
    }

    public void setNeedSign(boolean needSign) {
        this.needSign = needSign;
    }
}
