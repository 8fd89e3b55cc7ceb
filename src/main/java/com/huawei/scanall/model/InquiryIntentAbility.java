/*
 * One requested ability inside an intent request. The constructor only builds slots from the
 * content and scan type, so abilityId, apiKey and intentName stay null until set; InquiryIntentReq
 * sets apiKey right after construction for scan types 9 and 8.
 */
package com.huawei.scanall.model;

public class InquiryIntentAbility {
    public String abilityId;
    public String apiKey;
    public String intentName;
    public InquirySlots slots;

    public InquiryIntentAbility(String content, String scanType) {
        this.slots = new InquirySlots(content, scanType);
    }

    public String getAbilityId() {
        return this.abilityId;
    }

    public String getApiKey() {
        return this.apiKey;
    }

    public String getIntentName() {
        return this.intentName;
    }

    public InquirySlots getSlots() {
        return this.slots;
    }

    public void setAbilityId(String abilityId) {
        this.abilityId = abilityId;
    }

    public void setApiKey(String apiKey) {
        this.apiKey = apiKey;
    }

    public void setIntentName(String intentName) {
        this.intentName = intentName;
    }

    public void setSlots(InquirySlots slots) {
        this.slots = slots;
    }
}
